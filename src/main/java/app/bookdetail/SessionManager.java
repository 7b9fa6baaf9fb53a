/*
 * The user-type checks read appInfo.userType and return false when the application instance is
 * null. login queues doLogin, which parses the login reply and posts LoginResponseEvent carrying
 * the username and password, with the status replaced according to loginType. notifyLogin and
 * notifyLogout delete any pending download, then announce the change by local broadcast and bus
 * event; notifyLogin also sets or clears the viewer-login flags.
 */
package app.bookdetail;

import android.content.Intent;
import android.util.Log;

import com.bravano.vvportal.BaseApplication;

import app.json.ApiResult;
import app.json.ResponseParser;
import app.download.DownloadTaskManager;
import app.holder.LogoutEvent;
import app.holder.ViewerLoginEvent;
import app.fragments.BroadcastHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.db.Account;
import app.db.DbSessionManager;

import event.LoginResponseEvent;

import event.LoginNotifyEvent;

import app.log.Logger;

/**
 * Login state and flows; results go out as bus events posted through EventBus and as local broadcasts.
 */
public class SessionManager {

    public static boolean isUserType3() {
        return BaseApplication.instance != null && BaseApplication.instance.appInfo.userType == 3;
    }

    /**
     * True for any userType other than 1, 2 or 3, for example 0 or 4.
     */
    public static boolean isUnknownUserType() {
        return BaseApplication.instance != null
                && (BaseApplication.instance.appInfo.userType != 2 && BaseApplication.instance.appInfo.userType != 3 && BaseApplication.instance.appInfo.userType != 1);
    }

    public static boolean isUserType1() {
        return BaseApplication.instance != null && BaseApplication.instance.appInfo.userType == 1;
    }

    public static boolean isUserType2() {
        return BaseApplication.instance != null && BaseApplication.instance.appInfo.userType == 2;
    }

    public static void login(Map<String, String> loginMap, String urlString, String username, String password) {
        BaseApplication.instance.executor.execute(() -> doLogin(urlString, loginMap, username, password));
    }

    /**
     * The log line reads getCurrentUser() without a null check, so a missing user throws and is reported
     * as a login failure.
     */
    private static void doLogin(String urlString, Map<String, String> loginMap, String username, String password) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            Log.i("首次登录", "更新本地数据 游客Id==" + BaseApplication.instance.getCurrentUser().id);
            ApiResult apiResult = ResponseParser.parseLogin(account, urlString, loginMap);
            // loginType 2 replaces the parsed status with -999 and loginType 1 with -998; any
            // other loginType keeps the parsed status.
            if (BaseApplication.instance.loginType == 2) {
                apiResult.status = -999;
            } else if (BaseApplication.instance.loginType == 1) {
                apiResult.status = -998;
            }
            postLoginSuccess(apiResult, username, password);
        } catch (Exception e) {
            Logger.d(e);
            postLoginFail();
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    private static void postLoginFail() {
        // The failure event carries code 0 and no username or password.
        LoginResponseEvent eventUserInfo = new LoginResponseEvent(new ApiResult(0));
        EventBus.getDefault().post(eventUserInfo);
    }

    private static void postLoginSuccess(ApiResult apiResult, String username, String password) {
        LoginResponseEvent eventUserInfo = new LoginResponseEvent(apiResult);
        eventUserInfo.username = username;
        eventUserInfo.password = password;
        EventBus.getDefault().post(eventUserInfo);
    }

    /**
     * 登录成功后通知
     */
    public static void notifyLogin() {
        if (BaseApplication.instance == null) {
            return;
        }
        Intent intent = new Intent();

        // Only a positive pendingDownloadId triggers deletion; the field itself is not reset here.
        if (BaseApplication.instance.pendingDownloadId > 0) {
            DownloadTaskManager.deleteDownloadAsync(BaseApplication.instance.pendingDownloadId);
        }

        // 阅读器登录就发阅读器广播
        if (BaseApplication.instance.loginFromViewer) {
            intent.setAction("viewer_login_notify");
            // viewerLoggedIn records which path ran, and loginFromViewer is cleared on both paths,
            // so a later login goes the global way unless the flag is set again.
            BaseApplication.instance.viewerLoggedIn = true;
            BaseApplication.instance.loginFromViewer = false;

            // Viewer logins also post ViewerLoginEvent; both paths then send the broadcast and
            // LoginNotifyEvent.
            EventBus.getDefault().post(new ViewerLoginEvent());
        } else {
            // 其他页面情况
            intent.setAction("global_login_notify");

            BaseApplication.instance.viewerLoggedIn = false;
            BaseApplication.instance.loginFromViewer = false;
        }

        BroadcastHelper.sendLocalBroadcast(intent);
        EventBus.getDefault().post(new LoginNotifyEvent());
    }

    public static void notifyLogout() {
        // The broadcast and LogoutEvent below are sent even when the application instance is null;
        // only the download cleanup is skipped.
        if (BaseApplication.instance != null && BaseApplication.instance.pendingDownloadId > 0) {
            DownloadTaskManager.deleteDownloadAsync(BaseApplication.instance.pendingDownloadId);
        }

        Intent intent = new Intent("logout_success");
        BroadcastHelper.sendLocalBroadcast(intent);

        EventBus.getDefault().post(new LogoutEvent());
    }

}
