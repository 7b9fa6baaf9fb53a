/*
 * Logs a user in, opens the edit page through the header, and saves a new nickname and real name.
 * The test waits until both the current user in BaseApplication and the header text carry the new
 * values. It then reads the nickname back from the server's user table, the stored user and the
 * header.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

/** Editing my information from the personal tab's header: the saved nickname reaches the server and the header. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsFragmentTest {

    @Test
    public void savesTheNickname() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            // Once logged in, the header's personal_normal view opens the edit page rather than
            // the login window.
            PersonalPages.login(main, "xiaoming", "xm123456");
            main.findViewById(R.id.personal_normal).performClick();
            PersonalPages.idle();
            View page = main.getSupportFragmentManager().findFragmentByTag("FRAG_EDIT_INFO").requireView();
            EditText nickname = page.findViewById(R.id.edit_info_nickname);
            // The field starts with the nickname the server holds for this user.
            assertEquals("王小明", nickname.getText().toString());
            nickname.setText("小明同学");
            ((EditText) page.findViewById(R.id.edit_info_real_name)).setText("王明");
            PersonalPages.screenshot(main.getWindow().getDecorView(), "edit-info");
            // The save is answered asynchronously, so the new values are polled below.
            page.findViewById(R.id.edit_info_save).performClick();
            TextView header = main.findViewById(R.id.personal_tv_userlogo2);
            PersonalPages.waitFor(() -> "王明".equals(BaseApplication.instance.getCurrentUser().realName)
                    && "小明同学".equals(header.getText().toString()));
            // server.users() is keyed by user id; 1001 is the account logged in above, and its
            // nickname field holds the saved value.
            assertEquals("小明同学", server.users().get(1001).get("user_nickname").getAsString());
            assertEquals("小明同学", BaseApplication.instance.getCurrentUser().nickName);
            assertEquals("小明同学", header.getText().toString());
        } finally {
            TestBackend.stop(server);
        }
    }
}
