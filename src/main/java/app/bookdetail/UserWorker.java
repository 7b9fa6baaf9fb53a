/*
 * Runs user edit and logout requests in the background and reports them as local broadcasts.
 * saveInfo queues a RetryTask, whose callback hands a successful reply to editInfo; doEditInfo
 * then parses it through the Account session and broadcasts edit_info_success or edit_info_fail.
 * Flag 50 marks that path and adds the requestCode to the intent. logout parses the check response
 * and broadcasts setting_logout_success with the ApiResult or setting_logout_fail with an error
 * code.
 */
package app.bookdetail;

import android.content.Intent;

import com.bravano.vvportal.BaseApplication;

import app.json.ApiResult;
import app.json.ResponseParser;
import app.fragments.BroadcastHelper;

import java.io.Serializable;
import java.util.Map;

import app.db.Account;
import app.db.DbSessionManager;

import app.log.Logger;

public class UserWorker {

    public static void saveInfo(int requestCode, Object object) {
        BaseApplication.instance.executor.execute(new RetryTask(requestCode, object));
    }

    /**
     * Package-visible so RetryCallback can call it after saveUserInfo succeeds; flag and
     * requestCode pass through to the broadcast unchanged.
     */
    static void editInfo(int flag, String action, int requestCode, Map<String, String> queryMap) {
        BaseApplication.instance.executor.execute(() -> doEditInfo(action, queryMap, flag, requestCode));
    }

    public static void logout(String action, Map<String, String> query) {
        BaseApplication.instance.executor.execute(() -> doLogout(action, query));
    }

    private static void doEditInfo(String action, Map queryMap, int flag, int requestCode) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            // Any exception here, including one from the parser, becomes edit_info_fail with error
            // code 0.
            Object result = ResponseParser.parseLoginResult(account, action, queryMap);
            sendEditInfoSuccess(result, flag, requestCode);
        } catch (Exception e) {
            Logger.d(e);
            sendEditInfoFail(0, flag, requestCode);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void doLogout(String action, Map query) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ApiResult apiResult = ResponseParser.parseCheckResponse(account, action, query);
            sendLogoutSuccess(apiResult);
        } catch (Exception e) {
            Logger.d(e);
            sendLogoutFail(0);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    public static void sendEditInfoFail(int errorCode, int flag, int requestCode) {
        Intent intent = new Intent();
        intent.setAction("edit_info_fail");
        intent.putExtra("KEY_WORKER_ERROR_CODE", errorCode);
        intent.putExtra("KEY_WORKER_FLAG", flag);
        // Only flag 50 carries the request code; with any other flag KEY_WORKER_DATA_2 is absent
        // from the intent.
        if (flag == 50) {
            intent.putExtra("KEY_WORKER_DATA_2", requestCode);
        }
        BroadcastHelper.sendLocalBroadcast(intent);
    }

    public static void sendEditInfoSuccess(Object object, int flag, int requestCode) {
        Intent intent = new Intent();
        intent.setAction("edit_info_success");
        // The result must be Serializable or null, or the cast throws.
        intent.putExtra("KEY_WORKER_DATA", (Serializable) object);
        intent.putExtra("KEY_WORKER_FLAG", flag);
        if (flag == 50) {
            intent.putExtra("KEY_WORKER_DATA_2", requestCode);
        }
        BroadcastHelper.sendLocalBroadcast(intent);
    }

    private static void sendLogoutFail(int errorCode) {
        Intent intent = new Intent();
        intent.setAction("setting_logout_fail");
        // KEY_WORKER_DATA holds an int here but an ApiResult on success, so receivers must check
        // the action before reading it.
        intent.putExtra("KEY_WORKER_DATA", errorCode);
        BroadcastHelper.sendLocalBroadcast(intent);
    }

    private static void sendLogoutSuccess(ApiResult apiResult) {
        Intent intent = new Intent();
        intent.setAction("setting_logout_success");
        intent.putExtra("KEY_WORKER_DATA", apiResult);
        BroadcastHelper.sendLocalBroadcast(intent);
    }
}
