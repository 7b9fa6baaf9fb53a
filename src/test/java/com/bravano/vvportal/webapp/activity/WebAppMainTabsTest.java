/*
 * Two Robolectric tests of webAppMianActivity's bottom bar against a TestBackend server. The first
 * repeats the launcher start by hand, clicks each visible tab button, and checks that the fragment
 * tagged for it is visible, expecting four of the five tabs to be shown. The second logs a user in
 * through PersonalPages, opens tab three, and fires its WebView client's onPageFinished. It then
 * checks that the page was handed the user's token and token time through localStorage.
 */
package com.bravano.vvportal.webapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.bravano.vvportal.personal.PersonalPages;
import com.bravano.vvportal.splash.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.prefs.AppPreferences;
import app.prefs.FunctionSettings;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The main screen the launcher opens after the init: each tab the bottom bar shows opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAppMainTabsTest {

    @Test
    public void eachShownTabShowsItsPage() throws Exception {
        StandInServer server = TestBackend.start();
        // An earlier test's init in this JVM left its fetch time in the (static) preferences; a
        // fresh install fetches the app info at once, as this flag makes the init do.
        FunctionSettings.setFlagThirteen(true);
        try {
            ActivityController<WelcomeActivity> started = Robolectric.buildActivity(WelcomeActivity.class).setup();
            Activity launcher = started.get();
            Intent next = null;
            // Up to 200 polls of 50 ms each, idling the looper so the init's posted callbacks run;
            // the intent the launcher starts is the one the main screen is built from.
            for (int i = 0; i < 200 && next == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
                next = shadowOf(launcher).getNextStartedActivity();
            }
            assertNotNull(next);
            // Finished, the launcher goes as on a device, with the receivers it registered.
            started.destroy();
            webAppMianActivity main = Robolectric.buildActivity(webAppMianActivity.class, next).setup().get();
            // buttons and pages are parallel arrays: the tag at index i belongs to the button at
            // index i, and the fifth tab is tagged webViewFragment.
            int[] buttons = {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four, R.id.btn_five};
            String[] pages = {"PAGE_FLAG_ONE", "PAGE_FLAG_TWO", "PAGE_FLAG_THREE", "PAGE_FLAG_FOUR", "webViewFragment"};
            int shown = 0;
            for (int i = 0; i < buttons.length; i++) {
                View button = main.findViewById(buttons[i]);
                // Tabs that the bar hides are skipped, not failed, and shown counts only the tabs
                // that were checked.
                if (button.getVisibility() != View.VISIBLE) {
                    continue;
                }
                button.performClick();
                // Idling runs the fragment transaction that the click posted, before the lookup by
                // tag.
                ShadowLooper.idleMainLooper();
                Fragment page = main.getSupportFragmentManager().findFragmentByTag(pages[i]);
                assertTrue(pages[i], page != null && page.isVisible());
                shown++;
            }
            // With the backend's app info, exactly four of the five tabs must be shown.
            assertTrue(shown == 4);
        } finally {
            TestBackend.stop(server);
        }
    }

    @Test
    public void aLoggedInUsersTabPageGetsTheTokenWhenItFinishesLoading() throws Exception {
        StandInServer server = TestBackend.start();
        // The app's pages log in by token: the app asks the server for the user's token after a login.
        server.setAppInfo("token_status", 1);
        try {
            webAppMianActivity main = PersonalPages.startMain();
            main.findViewById(R.id.btn_five).performClick();
            PersonalPages.idle();
            // The token from before the login, kept to tell a new token from one left by an
            // earlier test.
            String before = AppPreferences.getUserToken();
            PersonalPages.login(main, "xiaoming", "xm123456");
            PersonalPages.waitFor(() -> AppPreferences.getUserToken() != null && !AppPreferences.getUserToken().equals(before));
            // 课程 (tab 3) opened after the login loads its page; the page finishing gets the user's token.
            main.findViewById(R.id.btn_three).performClick();
            PersonalPages.idle();
            WebView page = main.getSupportFragmentManager().findFragmentByTag("PAGE_FLAG_THREE").requireView().findViewById(R.id.home_webview);
            // Robolectric loads no page, so the finish is fired by hand through the client the
            // fragment installed.
            shadowOf(page).getWebViewClient().onPageFinished(page, server.getBaseUrl() + "/h5/course");
            // Both values are set in one evaluation, token first and then token_time, and are read
            // back from AppPreferences after the login.
            assertEquals("window.localStorage.setItem('token','" + AppPreferences.getUserToken() + "');"
                    + "window.localStorage.setItem('token_time','" + AppPreferences.getUserTokenTime() + "');",
                    shadowOf(page).getLastEvaluatedJavascript());
        } finally {
            TestBackend.stop(server);
        }
    }
}
