package app.entry;

import com.bravano.vvportal.BaseApplication;

import app.prefs.AppPreferences;

/**
 * Account and login-mode rules read from the current user and the stored app info.
 */
public final class AccountUtil {

    /**
     * A real account is in use: the current user is not the guest the app installs when nobody
     * is logged in.
     */
    public static boolean isLoggedIn() {
        return !BaseApplication.instance.getCurrentUser().isGuest();
    }

    /**
     * The app's H5 pages log in by token (app info token_status 1): the user token is kept in the
     * pages' storage and the web-app host refreshes it.
     */
    public static boolean needTokenRefresh() {
        return AppPreferences.getTokenStatus() == 1;
    }
}
