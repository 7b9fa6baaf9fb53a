/*
 * Opens the settings page from the personal tab, then opens the privacy policy and the user
 * agreement from it, each in the web view of the agreement fragment. The test checks the loaded
 * URL against the server's base URL, and TestBackend.page fetches the content so the heading can
 * be checked. Tapping the first child of the agreement page's title bar removes the fragment, and
 * the settings page is then used again for the second link.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/** The privacy policy and the agreement from the settings page: the app info's pages, served; closed by the return button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalSettingFragmentTest {

    @Test
    public void showsAndClosesThePrivacyPolicy() throws Exception {
        // One server for the whole test, stopped in finally even when an assertion fails.
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            main.findViewById(R.id.personal_ib_setting2).performClick();
            PersonalPages.idle();
            FragmentManager fm = main.getSupportFragmentManager();
            // Fragments are found by tag, and each must already have a view or requireView throws.
            fm.findFragmentByTag("FRAG_SETTING").requireView().findViewById(R.id.setting_privacy).performClick();
            PersonalPages.idle();
            WebView web = fm.findFragmentByTag("FRAG_AGREEMENT").requireView().findViewById(R.id.agreement_web);
            // Checks the last URL the web view was asked to load, not a page it rendered.
            assertEquals(server.getBaseUrl() + "/h5/privacy", shadowOf(web).getLastLoadedUrl());
            assertTrue(TestBackend.page(shadowOf(web).getLastLoadedUrl()).contains("<h1>隐私政策</h1>"));
            PersonalPages.screenshot(main.getWindow().getDecorView(), "privacy");

            ViewGroup title = fm.findFragmentByTag("FRAG_AGREEMENT").requireView().findViewById(R.id.pft_agreement);
            // The title bar's first child acts as the return button; if the tap leaves the page
            // open, the assertion below fails.
            title.getChildAt(0).performClick();
            PersonalPages.idle();
            assertNull(fm.findFragmentByTag("FRAG_AGREEMENT"));

            // The settings fragment is still there after the agreement page closes, so the second
            // link is tapped on it.
            fm.findFragmentByTag("FRAG_SETTING").requireView().findViewById(R.id.setting_agreement).performClick();
            PersonalPages.idle();
            web = fm.findFragmentByTag("FRAG_AGREEMENT").requireView().findViewById(R.id.agreement_web);
            assertTrue(TestBackend.page(shadowOf(web).getLastLoadedUrl()).contains("<h1>用户协议</h1>"));
        } finally {
            TestBackend.stop(server);
        }
    }
}
