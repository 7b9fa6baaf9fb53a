/*
 * Logs a member in from the personal tab, opens the settings page and checks that its cache size
 * ends in M. It then logs out there and checks that the header and the 我的 entries return to what
 * the guest saw before login. The guest's entry list is read first and kept as the baseline the
 * end of the test compares with.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.util.List;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/** The settings page from the personal tab: its rows and the cache size, and logout (back to the guest's 我的). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountManageFragmentTest {

    @Test
    public void logsOutFromTheSettingsPage() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            // The baseline is read only after the organisation data has loaded, so it reflects the
            // guest's full list.
            PersonalPages.waitFor(() -> BaseApplication.instance.getOrgData().getValue() != null);
            List<Object> guest = PersonalPages.entries(main);
            PersonalPages.login(main, "xiaoming", "xm123456");
            // Entry 17 appears only for the member, so its presence shows the login has finished.
            PersonalPages.waitFor(() -> PersonalPages.entries(main).contains(17));
            main.findViewById(R.id.personal_ib_setting2).performClick();
            PersonalPages.idle();
            View page = main.getSupportFragmentManager().findFragmentByTag("FRAG_SETTING").requireView();
            // Only the unit suffix M is checked, not the figure before it.
            assertTrue(((TextView) page.findViewById(R.id.setting_cache_size)).getText().toString().endsWith("M"));
            PersonalPages.screenshot(main.getWindow().getDecorView(), "settings");

            page.findViewById(R.id.setting_logout).performClick();
            TextView header = main.findViewById(R.id.personal_tv_userlogo2);
            // Logout is asynchronous: the header text changing to sts_12006 is the sign it
            // completed. The asserts after it check the user and the header once more.
            PersonalPages.waitFor(() -> header.getText().toString().equals(main.getString(R.string.sts_12006)));
            assertTrue(BaseApplication.instance.getCurrentUser().isGuest());
            assertEquals(main.getString(R.string.sts_12006), header.getText().toString());
            // 我的 shows the guest's entries again, none of the member's (17, the organisation).
            main.findViewById(R.id.btn_five).performClick();
            // The wait and the assert compare with the list read before login, so any member entry
            // left behind fails the test.
            PersonalPages.waitFor(() -> guest.equals(PersonalPages.entries(main)));
            assertEquals(guest, PersonalPages.entries(main));
        } finally {
            // Stopped in finally so a failed assertion does not leave the server running into the
            // next test.
            TestBackend.stop(server);
        }
    }
}
