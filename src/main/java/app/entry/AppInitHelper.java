/*
 * Runs app start-up and account setup as chains of background steps on
 * BaseApplication.instance.initExecutor, and each step reports its outcome as a local broadcast
 * whose action is a fixed prefix plus a caller-supplied tag. The app-info chain is initApp →
 * initAppAsync → fetchAppInfo → requestToken. A guest login runs fetchUserInfo → loginUser, and
 * activation runs activateUser → registerUser. In each chain a network callback passes its url and
 * params to the next step as a new executor task. Every step that calls ResponseParser opens the
 * DbSessionManager account first and closes it in finally, and the current and backup users on
 * BaseApplication.instance are read and replaced by several steps.
 */
package app.entry;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.OrgBean;

import app.bookdetail.SocialLoginHelper;

import app.json.ApiClient;
import app.json.ApiCallback;
import app.json.ResponseParser;

import app.book.model.User;

import app.fragments.AssetUtils;
import app.fragments.BroadcastHelper;

import app.prefs.AppPreferences;
import app.prefs.FunctionSettings;

import java.util.Map;
import java.util.UUID;

import model.ShareUrlFailEvent;
import model.ShareUrlSuccessEvent;

import store.AppServiceLocator;


import app.db.Account;
import app.db.DbSessionManager;

import app.log.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * app.entry.AppInitHelper —— 应用初始化辅助工具类
 * <p>
 * - fetchAppInfo / fetchDownloadUrl / loginUser / registerUser / activateUser / fetchUserInfo
 * - initAppAsync / initApp / subscribeInit / sendXxx 广播类方法
 * - startSignedRequest / restoreSession 等初始化流程辅助方法
 */
public final class AppInitHelper {

    /**
     * 异步初始化（作为 Runnable 的二次封装）
     */
    @SuppressLint("CheckResult")
    public static void initAppAsync(final String guestUrl, final String tag) {
        // The two tasks are queued independently, so the app-info chain and the statistics-config
        // fetch do not wait for each other, and the executor decides which finishes first.
        BaseApplication.instance.initExecutor.execute(() -> fetchAppInfo(guestUrl, tag));
        BaseApplication.instance.initExecutor.execute(() -> subscribeInit());
    }

    /**
     * 发送 AppInfo 获取失败广播
     */
    private static void sendAppInfoFail(final String type) {
        // A null or empty tag suppresses the broadcast entirely, so a caller that passes no tag
        // gets no failure signal.
        if (!TextUtils.isEmpty(type)) {
            Intent i = new Intent("app_get_app_info_fail" + type);
            BroadcastHelper.sendBroadcast(i);
        }
    }

    /**
     * 发送 AppInfo 获取成功广播
     */
    private static void sendAppInfoSuccess(final String type) {
        // With an empty tag, neither the web-app token notification nor the broadcast happens. The
        // notification runs before the broadcast, and only when a refresh is needed and the
        // current user is a guest.
        if (!TextUtils.isEmpty(type)) {
            Intent i = new Intent("app_get_app_info_success" + type);

            Log.d("TokenHepler" ," <获取AppInfo 成功> " );
            if (AccountUtil.needTokenRefresh()) {
                Log.d("TokenHepler" ," <通知webApp获取Token> " );
                if (BaseApplication.instance.getCurrentUser().isGuest()){
                    // 通知 webApp 获取 Token
                    SocialLoginHelper.notifyWebAppToken();
                }
            }

            BroadcastHelper.sendBroadcast(i);
        }
    }

    /**
     * 发送网络失败广播
     */
    private static void sendNetFail(final String type) {
        // Unlike the app-info senders, this and the other APP_INIT_* senders do not check the tag,
        // so a null tag produces the action "APP_INIT_NET_FAILnull" through string concatenation.
        Intent i = new Intent("APP_INIT_NET_FAIL" + type);
        BroadcastHelper.sendBroadcast(i);
    }

    public static void requestAppLink(String url) {
        // The share link is not returned. The outcome arrives later as a ShareUrlSuccessEvent or
        // ShareUrlFailEvent on the default EventBus.
        BaseApplication.instance.initExecutor.execute(() -> fetchDownloadUrl(url));
    }

    /**
     * 发送服务器失败广播
     */
    private static void sendServerFail(final String type) {
        Intent i = new Intent("APP_INIT_SERVER_FAIL" + type);
        BroadcastHelper.sendBroadcast(i);
    }

    /**
     * 发送 Token 获取成功广播
     */
    private static void sendTokenSuccess(final String type) {
        Intent i = new Intent("APP_INIT_TOKEN_SUCCESS" + type);
        BroadcastHelper.sendBroadcast(i);
    }

    /**
     * 发送用户信息获取成功广播（member 更新完成）
     */
    private static void sendMemberSuccess(final String type) {
        Intent i = new Intent("APP_INIT_MEMBER_SUCCESS" + type);
        BroadcastHelper.sendBroadcast(i);
    }

    /**
     * 异步请求 Token（作为 Runnable 的二次封装）
     */
    private static void requestTokenAsync(final String guestUrl, final String tag, final Map<String, String> params) {
        // This is reached from fetchAppInfo's success callback, and the url and params that
        // callback received become the arguments of requestToken, which runs as a new initExecutor
        // task.
        BaseApplication.instance.initExecutor.execute(() -> requestToken(guestUrl, params, tag));
    }

    /**
     * 处理用户类型
     * <p>
     * 访客类型且 indentifier 为 0 → 5
     * 激活码类型 → Integer.MIN_VALUE
     * 其他 → 原值
     */
    public static int resolveUserType(int type, int indentifier) {
        // The guest test runs first, so a guest type with identifier 0 gives 5 even if the type
        // would also count as an activation code. A guest with any other identifier falls through
        // to the activation-code test.
        if (AccountUtil.isGuest(type) && indentifier == 0) {
            return 5;
        } else if (AccountUtil.isActivationCode(type)) {
            return Integer.MIN_VALUE;
        } else {
            return type;
        }
    }

    private static void loginAsync(final String guestUrl, final String tag, final Map<String, String> entry) {
        BaseApplication.instance.initExecutor.execute(() -> loginUser(guestUrl, entry, tag));
    }

    private static void registerAsync(final Map<String, String> entry, final String member_key, final String userId, final String user_type, final String member_type, final String tag) {
        // The url from setToken's success callback arrives here as member_key, and registerUser
        // passes it on to ResponseParser as the member key.
        BaseApplication.instance.initExecutor.execute(() -> registerUser(entry, member_key, userId, user_type, member_type, tag));
    }

    private static void activateAsync(final String token, final String userId, final String user_type, final String member_type, final String tag) {
        // The parameters are reordered for activateUser, which takes user_type first and token
        // third.
        BaseApplication.instance.initExecutor.execute(() -> activateUser(user_type, userId, token, member_type, tag));
    }

    private static void fetchUserInfoAsync(final String member_key, final String tag) {
        // Success later continues into loginAsync through fetchUserInfo's callback, so the current
        // user is set only after two more executor hops.
        BaseApplication.instance.initExecutor.execute(() -> fetchUserInfo(member_key, tag));
    }

    /**
     * 应用初始化主流程
     * <p>
     * 1. 检查网络可用性
     * 2. 检查标志位和时间间隔（超过1小时才重新请求）
     * 3. 调用 initAppAsync 执行异步初始化
     */
    public static void initApp(String guestUrl, String tag) {
        // Being offline produces the same app-info failure broadcast as a failed fetch.
        if (!ApiClient.isNetworkAvailable()) {
            // 没有网络时直接发送失败广播
            sendAppInfoFail(tag);
        } else {
            // A set flag bypasses the one-hour throttle once and is then cleared, so the following
            // call goes back to the time check.
            if (FunctionSettings.isFlagThirteen()) {
                // 标志位已设置时清除标志并直接重新请求
                FunctionSettings.setFlagThirteen(false);
            } else {
                // 超过1h重新请求
                long last_time = AppPreferences.getAppInfoTime();
                // Both values are compared as seconds. With a saved time of 1000 and a current
                // time of 4000, the gap of 3000 is under 3600, so the call ends with a failure
                // broadcast. At 4700 the gap is 3700 and the fetch proceeds.
                long current_time = System.currentTimeMillis() / 1000;
                if (current_time - last_time < 3600) {
                    sendAppInfoFail(tag);
                    return;
                }
            }
            initAppAsync(guestUrl, tag);
        }
    }

    /**
     * 发起签名请求（生成两段摘要后激活）
     */
    public static void startSignedRequest(String code, long expire, String requestType) {
        // Each string joins the package name, a random UUID and the current millisecond time. The
        // second string also gets a fixed numeric suffix, and both are passed through
        // AssetUtils.digest.
        String token = BaseApplication.instance.getPackageName() + UUID.randomUUID().toString() + System.currentTimeMillis();
        String signed = BaseApplication.instance.getPackageName() + UUID.randomUUID().toString() + System.currentTimeMillis() + "1684744963";
        String encryptedToken = AssetUtils.digest(token);
        String signedToken = AssetUtils.digest(signed);
        if (code != null && requestType != null) {
            // By position, code is sent as the token, the first digest as userId, the second as
            // user_type, expire as member_type and requestType as the broadcast tag. Nothing is
            // queued when code or requestType is null.
            activateAsync(code, encryptedToken, signedToken, String.valueOf(expire), requestType);
        }
    }

    /**
     * 获取当前企业配置的 ID
     * <p>
     * 当前用户存在且 isGuest() 为 false 时，从机构信息中获取 enterpriseId，
     * 否则返回 -1。
     */
    public static int getCurrentEnterpriseId() {
        // Returns -1 in three cases: no current user, a guest user, or a signed-in user with no
        // org loaded.
        User user = BaseApplication.instance.getCurrentUser();
        if (user != null && !user.isGuest()) {
            OrgBean orgBean = BaseApplication.instance.getOrg();
            return orgBean != null ? orgBean.getEnterpriseId() : -1;
        }
        return -1;
    }

    /**
     * 恢复用户会话
     * <p>
     * - fromObserver=true 且 userKey、guestUrl 均非空: 重新获取用户信息
     * - 否则从本地 DB 恢复用户；恢复失败且 userKey、guestUrl 均非空时重新获取用户信息
     * - 未恢复成功: 返回 false
     *
     * @return true=成功恢复用户，false=未恢复
     */
    public static boolean restoreSession(Account account, String userKey, String guestUrl, boolean fromObserver) {
        if (fromObserver && userKey != null && guestUrl != null) {
            // On this path the user is fetched asynchronously, but the method still falls through
            // to clear the current user and return false. The user is set later, in loginUser, if
            // that fetch succeeds.
            fetchUserInfoAsync(userKey, guestUrl);
        } else {
            // loadUsers returns two slots. Slot 0 is preferred as the current user and slot 1 is
            // the fallback, and slot 1 is stored as backupUser even when it is null.
            User[] mData = AppServiceLocator.getInstance().loadUsers(account);
            if (mData[0] != null || mData[1] != null) {
                BaseApplication.instance.setCurrentUser(mData[0] != null ? mData[0] : mData[1]);
                BaseApplication.instance.backupUser = mData[1];
                // Orgs are refreshed only after a successful local restore.
                SocialLoginHelper.refreshUserOrgs(false);
                return true;
            }
            // Nothing usable was stored locally, so a remote fetch is queued when both keys are
            // present, and the method still returns false right away.
            if (userKey != null && guestUrl != null) {
                fetchUserInfoAsync(userKey, guestUrl);
            }
        }
        BaseApplication.instance.setCurrentUser(null);
        return false;
    }

    /**
     * 订阅统计配置，结果交给 handleInitPair 处理
     */
    @SuppressLint("CheckResult")
    private static void subscribeInit() {
        try {
            // The returned subscription is not kept, hence the CheckResult suppression. The catch
            // covers only exceptions thrown while setting up the call, not errors delivered to the
            // callback.
            ApiClient.fetchStatConfig()
                    .subscribe((pair, throwable) -> {
                        handleInitPair(pair, throwable);
                    });
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 处理 init 配置返回的 Pair（内部 lambda 调用）
     */
    private static void handleInitPair(Pair re, Throwable throwable) {
        // The throwable is not inspected. Only a non-null pair is saved, and no broadcast is sent
        // in either case.
        if (re != null) {
            ResponseParser.saveRecordSettings(re);
        }
    }

    /**
     * 请求 AppInfo 结果（在后台线程执行）
     */
    private static void requestToken(String guestUrl, Map entry, String tag) {
        // The session opened here is closed in finally, so every path, including a thrown
        // exception, releases it.
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            if (ResponseParser.fetchAppInfo(account, guestUrl, entry).isSuccess()) {
                // The success broadcast is sent before refreshUserOrgs is called.
                sendAppInfoSuccess(tag);
                SocialLoginHelper.refreshUserOrgs(false);
            } else {
                sendAppInfoFail(tag);
            }
        } catch (Exception e) {
            Logger.logException(e);
            sendAppInfoFail(tag);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * 获取下载地址（在后台线程执行）
     * <p>
     * 获取结果通过事件通知（ShareUrlFailEvent / ShareUrlSuccessEvent）
     */
    private static void fetchDownloadUrl(String periodId) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            String result = ResponseParser.getShareUrl(account, periodId);
            if (!TextUtils.isEmpty(result)) {
                // The result is prefixed as serverConfig.shareUrlBase + "/" + result. An empty
                // result and any exception both post ShareUrlFailEvent(-1).
                result = BaseApplication.instance.serverConfig.shareUrlBase + "/" + result;
                EventBus.getDefault().post(new ShareUrlSuccessEvent(result));
            } else {
                EventBus.getDefault().post(new ShareUrlFailEvent(-1));
            }
        } catch (Exception e) {
            EventBus.getDefault().post(new ShareUrlFailEvent(-1));
            Logger.logException(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * 用户登录（在后台线程执行）
     */
    private static void loginUser(String guestUrl, Map entry, String tag) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            User user = ResponseParser.loadUser(account, guestUrl, entry);
            // The parsed user, which may be null, replaces the current user, and backupUser takes
            // whatever getCurrentUser returns afterwards. A null result leads to the
            // server-failure broadcast.
            BaseApplication.instance.setCurrentUser(user);
            BaseApplication.instance.backupUser = BaseApplication.instance.getCurrentUser();
            if (BaseApplication.instance.getCurrentUser() == null) {
                sendServerFail(tag);
            } else {
                sendMemberSuccess(tag);
            }
        } catch (Exception e) {
            Logger.logException(e);
            sendServerFail(tag);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * 用户注册（在后台线程执行）
     */
    private static void registerUser(Map entry, String member_key, String userId, String user_type, String member_type, String tag) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            int status = ResponseParser.fetchAppInfo(account, entry, member_key, userId, user_type, member_type);
            // Only status 1 counts as success. It sets the not-version-22 preference before the
            // token-success broadcast, and any other status gives the server-failure broadcast.
            if (status == 1) {
                AppPreferences.setNotVersion22(true);
                sendTokenSuccess(tag);
            } else {
                sendServerFail(tag);
            }
        } catch (Exception e) {
            Logger.logException(e);
            sendServerFail(tag);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * 匿名用户激活（在后台线程执行）
     */
    private static void activateUser(final String user_type, final String userId, final String token, final String member_type, final String tag) {
        try {
            // Being offline, a setToken error callback and a thrown exception all end in the same
            // net-failure broadcast.
            if (ApiClient.isNetworkAvailable()) {
                ApiClient.setToken(user_type, userId, token, new ApiCallback() {
                    @Override
                    public void onSuccess(String url, Map<String, String> params) {
                        // Success continues the chain as a new initExecutor task instead of
                        // registering inside the callback.
                        AppInitHelper.registerAsync(params, url, userId, user_type, member_type, tag);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logException(throwable);
                        sendNetFail(tag);
                    }
                });
            } else {
                sendNetFail(tag);
            }
        } catch (Exception e) {
            Logger.logException(e);
            sendNetFail(tag);
        }
    }

    /**
     * 获取用户信息（在后台线程执行）
     */
    private static void fetchUserInfo(final String member_key, final String tag) {
        try {
            // As in activateUser, being offline, a callback error and an exception all map to the
            // net-failure broadcast. On success, the callback's url becomes loginUser's guestUrl.
            if (ApiClient.isNetworkAvailable()) {
                ApiClient.fetchGuestUserId(member_key, new ApiCallback() {
                    @Override
                    public void onSuccess(String url, Map<String, String> params) {
                        AppInitHelper.loginAsync(url, tag, params);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        Logger.logException(throwable);
                        sendNetFail(tag);
                    }
                });
            } else {
                sendNetFail(tag);
            }
        } catch (Exception e) {
            Logger.logException(e);
            sendNetFail(tag);
        }
    }

    /**
     * 获取 AppInfo（在后台线程执行）
     */
    private static void fetchAppInfo(final String guestUrl, final String tag) {
        try {
            // guestUrl only starts the request. The url handed to onSuccess, not the original, is
            // what requestToken uses.
            ApiClient.fetchAppInfo(guestUrl, new ApiCallback() {
                @Override
                public void onSuccess(String url, Map<String, String> params) {
                    requestTokenAsync(url, tag, params);
                }

                @Override
                public void onError(Throwable throwable) {
                    Logger.logMessage("<sendGetAppInfoFail>");
                    sendAppInfoFail(tag);
                }
            });
        } catch (Exception e) {
            // A thrown exception and a callback error both end in the app-info failure broadcast,
            // which is sent only when the tag is non-empty.
            Logger.logException(e);
            Logger.logMessage("<requestAppInfoError>");
            sendAppInfoFail(tag);
        }
    }
}
