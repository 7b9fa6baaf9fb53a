/*
 * Opens the about-us page from the settings page and waits until the company name the server sends
 * is filled in. It then checks that name and the service phone line.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/** About us from the settings page: the company's information from the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserInfoFragmentTest {

    @Test
    public void showsTheCompany() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            // The settings button on the personal tab; its page is found by the tag FRAG_SETTING.
            main.findViewById(R.id.personal_ib_setting2).performClick();
            PersonalPages.idle();
            main.getSupportFragmentManager().findFragmentByTag("FRAG_SETTING").requireView()
                    .findViewById(R.id.setting_about_us).performClick();
            PersonalPages.idle();
            View page = main.getSupportFragmentManager().findFragmentByTag("FRAG_ABOUT_US").requireView();
            TextView name = page.findViewById(R.id.about_us_name);
            // The name arrives from the server, so it is polled until it is non-empty. waitFor
            // never fails on its own, so the assertion below does.
            PersonalPages.waitFor(() -> name.getText().length() > 0);
            assertEquals("VV 教育", name.getText().toString());
            assertEquals("客服电话：400-000-0000", ((TextView) page.findViewById(R.id.about_us_tel)).getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "about-us");
        } finally {
            TestBackend.stop(server);
        }
    }
}
