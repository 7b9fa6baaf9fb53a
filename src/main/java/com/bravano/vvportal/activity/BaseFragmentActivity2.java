/*
 * Holds no state of its own and defines the contract a personal-centre page relies on: abstract
 * queries about the host and abstract navigation actions that each concrete screen implements.
 * openLogin is the one concrete member, and it posts a LoginEvent through BaseActivity2.toLogin.
 */
package com.bravano.vvportal.activity;

/**
 * Base of the screens that host the personal centre (PersonalFragment): what the page asks of its
 * host. Each host answers for itself: whether it has a side menu, is embedded or is a tab host,
 * what the app is (pure micro-library, teacher role, web pages open), and the pages it opens.
 */
public abstract class BaseFragmentActivity2 extends BaseActivity {

    /**
     * These queries are answered per screen with no stored state, so each call may give a fresh
     * answer.
     */
    public abstract boolean hasMenu();

    public abstract boolean isEmbedded();

    public abstract boolean isTabHost();

    public abstract boolean isPureMicroLib();

    public abstract boolean hasTeacherRole();

    public abstract boolean hasWebPageOpen();

    /** Opens the login page. */
    public void openLogin() {
        // Opens nothing here itself; it depends on an EventBus subscriber handling LoginEvent.
        toLogin();
    }

    /** Opens the recharge page for coins. */
    public abstract void openRecharge();

    /** Opens url in a web page. */
    public abstract void openWebUrl(String url);

    /** Reloads the baby's information. */
    public abstract void refreshBabyInfo();

    public abstract void changeBabyStage(boolean a, boolean b);

    /** Tells the user the account was logged in on another device. */
    public abstract void showKickedDialog();

    /** Goes back to the home page. */
    public abstract void backToHome();

    /** Logs the user out after the session expired or was kicked. */
    public abstract void handleLogout();
}
