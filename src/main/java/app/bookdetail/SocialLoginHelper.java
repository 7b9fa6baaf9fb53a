/*
 * Records what a login leaves in the app. saveAccount writes the user to the account database
 * through AppServiceLocator and then makes it BaseApplication's current user. refreshUserOrgs
 * fills BaseApplication's shared organisation data from an ApiClient request, and
 * notifyWebAppToken posts a sticky TokenRefreshRequest on the default EventBus. The methods keep
 * no state of their own; all of it lives in BaseApplication and the locator.
 */
package app.bookdetail;

import android.annotation.SuppressLint;

import com.bravano.vvportal.BaseApplication;

import org.greenrobot.eventbus.EventBus;

import app.book.model.User;
import app.db.Account;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.log.Logger;
import event.TokenRefreshRequest;
import store.AppServiceLocator;

/**
 * What a login leaves behind: the user kept in the account database and made current, the user's
 * organisations, and the web app's token request.
 */
public class SocialLoginHelper {

    /**
     * Stores the user in place of its earlier copy and makes it the current user.
     */
    public static void saveAccount(Account account, User user) {
        AppServiceLocator.getInstance().saveUser(account, user);
        BaseApplication.instance.setCurrentUser(user);
    }

    /**
     * Loads the current user's organisations into BaseApplication.getOrgData; with clear, the
     * ones shown before are dropped first (the user changed). 我的 follows the list as it arrives.
     */
    @SuppressLint("CheckResult")
    public static void refreshUserOrgs(boolean clear) {
        if (clear) {
            // Observers get null before the new list arrives, so the previous user's organisations
            // are not shown in the meantime.
            BaseApplication.instance.getOrgData().postValue(null);
        }
        try {
            ApiClient.fetchEnterpriseByUser()
                    .subscribe((pair, throwable) -> {
                        // The callback's throwable is never read: a failed request leaves the
                        // organisation data as it was, or null when clear was set.
                        if (pair != null) {
                            BaseApplication.instance.getOrgData().postValue(ResponseParser.parseOrgList(pair));
                        }
                    });
        } catch (Exception e) {
            // Only exceptions thrown while building or subscribing to the request land here and
            // are logged.
            Logger.logException(e);
        }
    }

    /**
     * Asks the web app host to fetch the user's token (webAppMianActivity.getUserToken); sticky,
     * so a host started later still gets it.
     */
    public static void notifyWebAppToken() {
        // EventBus keeps one sticky event per class, so each call replaces the last request and a
        // host that registers later gets only the latest one.
        EventBus.getDefault().postSticky(new TokenRefreshRequest());
    }
}
