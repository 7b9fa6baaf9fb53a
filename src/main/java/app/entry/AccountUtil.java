package app.entry;

import com.bravano.vvportal.BaseApplication;

import app.db.Account;
import app.db.DbSessionManager;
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

    /**
     * The guest type, 2 as for User.isGuest: with page show type 0 it is stored as type 5.
     */
    public static boolean isGuest(int appType) {
        return appType == 2;
    }

    /**
     * The activation-code app type (4), which is never stored as the app's type.
     */
    public static boolean isActivationCode(int appType) {
        return appType == 4;
    }

    /**
     * Only the guest type reads a sub-type (resolveUserType), so only it needs one.
     */
    public static boolean needsSubType(int templateType) {
        return isGuest(templateType);
    }

    /**
     * Pages of a book (kind 1) or series (kind 2) are named by "rel_page_name"; all others by
     * "page_name".
     */
    public static boolean usesPageName(int kind) {
        return kind != 1 && kind != 2;
    }

    /**
     * Pages of this app (filter 1684744963, the app id every page load passes) are asked for by
     * their page id alone; other filters send "appId,pageId". A guess: that id is the only filter
     * the tree passes.
     */
    public static boolean usesPageIdOnly(int filterType) {
        return filterType == 1684744963;
    }

    /**
     * When a screen is rebuilt without a current user (the process was restarted), the stored
     * user is restored from the local database as at start-up.
     */
    public static void loadAccount() {
        if (BaseApplication.instance.getCurrentUser() != null) {
            return;
        }
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            AppInitHelper.restoreSession(account, null, null, false);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * The scan entry is shown (app info scan_show_state 1); the bottom bar's width depends on it.
     * A guess: nothing in the tree names this entry, and the scan entry is the nearest app-info
     * switch.
     */
    public static boolean isEntryEnabled() {
        return AppPreferences.getScanShowState() == 1;
    }

    /**
     * A micro-library app, opened by activation code: its type is stored as Integer.MIN_VALUE
     * (resolveUserType). A guess: nothing else in the tree names the micro-library type.
     */
    public static boolean isMicroLibApp() {
        return AppPreferences.getAppType() == Integer.MIN_VALUE;
    }

    /**
     * A limited app: the guest type whose pages are not shown, stored as 5 (resolveUserType). A
     * guess: nothing else in the tree names the limited type.
     */
    public static boolean isLimitedApp() {
        return AppPreferences.getAppType() == 5;
    }

    /**
     * A single-book app: server app type 1. A guess: the one server app type (1 to 4) the tree
     * leaves unnamed (2 guest, 3 the default, 4 activation code).
     */
    public static boolean isSingleBook() {
        return AppPreferences.getAppType() == 1;
    }

    /**
     * The app opens a package of books: the micro-library app, whose activation code unlocks a
     * set of books. A guess: nothing in the tree names a package account.
     */
    public static boolean hasPackage() {
        return isMicroLibApp();
    }

    /**
     * VIP is offered in every app but the micro-library one, whose personal page shows no VIP
     * colours (PersonalFragment). A guess: nothing else in the tree limits VIP by app.
     */
    public static boolean isVipSupported() {
        return !isMicroLibApp();
    }
}
