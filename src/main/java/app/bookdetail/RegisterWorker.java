/*
 * Every public execute method maps to one private worker that calls a single ResponseParser
 * request and posts a typed event. Most workers post the same event type with new ApiResult(0) on
 * an exception, so a subscriber always hears back; fetchWithNotify and parseUserToken post nothing
 * when they fail. parseUserToken stores the token and its time in AppPreferences before posting
 * LoginSuccessEvent. Callers choose the outcome they want by subscribing to the matching event
 * class.
 */
package app.bookdetail;

import android.text.TextUtils;
import android.util.Log;

import app.holder.TextHolder;

import com.bravano.vvportal.BaseApplication;

import app.json.ApiResult;
import app.json.ResponseParser;
import app.prefs.AppPreferences;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.db.Account;
import app.db.DbSessionManager;

import event.LoginSuccessEvent;

import event.AssignmentItem;
import event.AuthStatusEvent;
import event.BookVersion;
import event.DataResultEvent;
import event.DataTypeFourEvent;
import event.DataTypeThreeEvent;
import event.IdaasAuthEvent;
import event.MessageEvent;
import event.MessageResultEvent;
import event.PasswordChangeEvent;
import event.PayloadEvent;
import event.PhoneKeyEvent;
import event.UserInfoEvent;

import app.log.Logger;
import com.alibaba.fastjson.JSON;

/**
 * Each execute method runs one request on the executor and posts the result as a bus event through
 * EventBus; every worker opens the Account session and closes it in finally.
 */
public class RegisterWorker {

    public static void executeUserFlag(boolean bool, String urlString, Map<String, String> map) {
        // bool is not used by the request; it is carried unchanged into UserInfoEvent on both the
        // success and failure paths.
        BaseApplication.instance.executor.execute(() -> postUserResult(urlString, map, bool));
    }

    public static void executePasswordChange(String urlString, Map<String, String> map) {
        BaseApplication.instance.executor.execute(() -> postPasswordChange(urlString, map));
    }

    public static void executeFetch(String urlString, Map<String, String> map, boolean bool) {
        // bool decides only whether a TextHolder event is posted; the request runs either way.
        BaseApplication.instance.executor.execute(() -> fetchWithNotify(urlString, map, bool));
    }

    public static void executePhoneKey(String urlString, Map<String, String> map) {
        BaseApplication.instance.executor.execute(() -> postPhoneKey(urlString, map));
    }

    public static void executeByType(String urlString, Map<String, String> map, int type) {
        // type picks the event class: 3 posts DataTypeThreeEvent, 4 DataTypeFourEvent, 5
        // AssignmentItem; for example type 4 matches typeB. Any other type runs the request and
        // posts nothing, even on failure.
        BaseApplication.instance.executor.execute(() -> postResultByType(urlString, map, type, 3, 4, 5));
    }

    public static void executeIdaasAuth(String urlString, Map<String, String> map) {
        BaseApplication.instance.executor.execute(() -> postIdaasAuth(urlString, map));
    }

    public static void executeBookVersion(String urlString, Map<String, String> map) {
        BaseApplication.instance.executor.execute(() -> postBookVersion(urlString, map));
    }

    public static void executePayload(String urlString, Map<String, String> map) {
        BaseApplication.instance.executor.execute(() -> postPayload(urlString, map));
    }

    public static void executeMessage(String urlString, Map<String, String> map) {
        BaseApplication.instance.executor.execute(() -> postMessage(urlString, map));
    }

    public static void executeMessageResult(String urlString, Map<String, String> map) {
        BaseApplication.instance.executor.execute(() -> postMessageResult(urlString, map));
    }

    public static void executeParseToken(String urlString, Map<String, String> map, boolean bool) {
        // bool changes only which log line is written; the token handling is the same.
        BaseApplication.instance.executor.execute(() -> parseUserToken(urlString, map, bool));
    }

    public static void executeDataResult(String urlString, Map<String, String> map) {
        BaseApplication.instance.executor.execute(() -> postDataResult(urlString, map));
    }

    public static void executeAuthStatus(String urlString, Map<String, String> map) {
        BaseApplication.instance.executor.execute(() -> postAuthStatus(urlString, map));
    }

    private static void postUserResult(String urlString, Map map, boolean bool) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.loadUserInfo(account, urlString, map);
            EventBus.getDefault().post(new UserInfoEvent(result, bool));
        } catch (Exception e) {
            Logger.d(e);
            EventBus.getDefault().post(new UserInfoEvent(new ApiResult(0), bool));
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void postPasswordChange(String urlString, Map map) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.requestPasswordChange(account, urlString, map);
            EventBus.getDefault().post(new PasswordChangeEvent(result));
        } catch (Exception e) {
            EventBus.getDefault().post(new PasswordChangeEvent(new ApiResult(0)));
            Logger.d(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void fetchWithNotify(String urlString, Map map, boolean bool) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.requestData(account, urlString, map);
            // When bool is false, or when the request throws, no event reaches subscribers at all.
            if (bool) {
                EventBus.getDefault().post(new TextHolder(result.data));
            }
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void postPhoneKey(String urlString, Map map) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.fetchPhoneKeyResult(account, urlString, map);
            EventBus.getDefault().post(new PhoneKeyEvent(result));
        } catch (Exception e) {
            Logger.d(e);
            EventBus.getDefault().post(new PhoneKeyEvent(new ApiResult(0)));
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void postResultByType(String urlString, Map map, int type, int typeA, int typeB, int typeC) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.requestData(account, urlString, map);
            // typeA, typeB and typeC are the constants 3, 4 and 5 passed by executeByType.
            if (type == typeA) {
                EventBus.getDefault().post(new DataTypeThreeEvent(result));
            } else if (type == typeB) {
                EventBus.getDefault().post(new DataTypeFourEvent(result));
            } else if (type == typeC) {
                EventBus.getDefault().post(new AssignmentItem(result));
            }
        } catch (Exception e) {
            Logger.d(e);
            // Failures here and in several methods below post a code-0 result in their own event
            // type, so subscribers of those types get a failure notice.
            if (type == typeA) {
                EventBus.getDefault().post(new DataTypeThreeEvent(new ApiResult(0)));
            } else if (type == typeB) {
                EventBus.getDefault().post(new DataTypeFourEvent(new ApiResult(0)));
            } else if (type == typeC) {
                EventBus.getDefault().post(new AssignmentItem(new ApiResult(0)));
            }
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void postIdaasAuth(String urlString, Map map) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.syncServerToken(account, urlString, map);
            EventBus.getDefault().post(new IdaasAuthEvent(result));
        } catch (Exception e) {
            Logger.d(e);
            EventBus.getDefault().post(new IdaasAuthEvent(new ApiResult(0)));
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void postBookVersion(String urlString, Map map) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            // Same parser call as postPayload; the two differ only in the event class posted.
            ApiResult result = ResponseParser.requestPayload(account, urlString, map);
            EventBus.getDefault().post(new BookVersion(result));
        } catch (Exception e) {
            Logger.d(e);
            EventBus.getDefault().post(new BookVersion(new ApiResult(0)));
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void postPayload(String urlString, Map map) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.requestPayload(account, urlString, map);
            EventBus.getDefault().post(new PayloadEvent(result));
        } catch (Exception e) {
            Logger.d(e);
            EventBus.getDefault().post(new PayloadEvent(new ApiResult(0)));
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void postMessage(String urlString, Map map) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.requestMessage(account, urlString, map);
            EventBus.getDefault().post(new MessageEvent(result));
        } catch (Exception e) {
            Logger.d(e);
            EventBus.getDefault().post(new MessageEvent(new ApiResult(0)));
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void postMessageResult(String urlString, Map map) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.requestMessageResult(account, urlString, map);
            EventBus.getDefault().post(new MessageResultEvent(result));
        } catch (Exception e) {
            Logger.d(e);
            EventBus.getDefault().post(new MessageResultEvent(new ApiResult(0)));
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void parseUserToken(String urlString, Map map, boolean bool) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.fetchTimedData(account, urlString, map);
            Log.v("RegisterWoker", " <parseUserToken> time==" + result.time);
            Log.e("RegisterWoker", bool ? " ========置换Token=========" : " ========请求Token=========");
            // A null or empty data leaves the stored token unchanged, while the token time below
            // is stored regardless.
            if (!TextUtils.isEmpty(result.data)) {
                // fastjson's getString returns null when the key is absent, and that null is then
                // stored; data that is not a JSON object throws, so no LoginSuccessEvent is
                // posted.
                String token = JSON.parseObject(result.data).getString("token");
                AppPreferences.setUserToken(token);
            }
            // result.time is narrowed by an int cast before storage.
            AppPreferences.setUserTokenTime((int) result.time);
            Log.d("RegisterWoker", " tokenTime= " + result.time);
            // Posted with true for both the first request and the swap, as long as nothing above
            // threw.
            EventBus.getDefault().post(new LoginSuccessEvent(true));
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void postDataResult(String urlString, Map map) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.fetchDataResult(account, urlString, map);
            EventBus.getDefault().post(new DataResultEvent(result));
        } catch (Exception e) {
            Logger.d(e);
            EventBus.getDefault().post(new DataResultEvent(new ApiResult(0)));
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void postAuthStatus(String urlString, Map map) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult result = ResponseParser.checkApiResult(account, urlString, map);
            EventBus.getDefault().post(new AuthStatusEvent(result));
        } catch (Exception e) {
            Logger.d(e);
            // Like most siblings, the failure posts the same event type with code 0.
            EventBus.getDefault().post(new AuthStatusEvent(new ApiResult(0)));
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
