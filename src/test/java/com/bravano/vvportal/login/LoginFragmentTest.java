/*
 * Exercises the login window opened from the personal tab's header, which is found as the
 * FRAG_LOGIN fragment. Every test submits through type(), which fills the account and password,
 * clears the message line and taps the one submit button, so each wait on the message sees only
 * the reply to that tap. Results are checked on both sides: the current user in BaseApplication
 * and the window closing, or the server's own user table and the codes it sent.
 */
package com.bravano.vvportal.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.personal.PersonalPages;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The login window from the personal tab's header: an empty field is refused, a wrong password
 * shows the server's message, the right one logs the user in and the personal page shows them; its
 * change-password step sets a new password; its register and forgotten-password steps check the
 * code the server sent, then register and log in, or set the new password.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LoginFragmentTest {

    @Test
    public void logsInFromThePersonalTab() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            // personal_normal opens the login window, and idle lets the fragment transaction run
            // before the fragment is looked up.
            main.findViewById(R.id.personal_normal).performClick();
            PersonalPages.idle();
            FragmentManager fm = main.getSupportFragmentManager();
            LoginFragment login = (LoginFragment) fm.findFragmentByTag("FRAG_LOGIN");
            View window = login.requireView();
            TextView message = window.findViewById(R.id.login_message);
            // The guest's id is kept to show that a wrong password leaves the current user
            // unchanged.
            int guest = BaseApplication.instance.getCurrentUser().id;

            type(window, "xiaoming", "");
            // This is asserted with no wait, so the empty password is refused in the window before
            // any request is made.
            assertEquals(main.getString(R.string.login_empty), message.getText().toString());

            type(window, "xiaoming", "wrong");
            PersonalPages.waitFor(() -> message.getText().length() > 0);
            // The message line shows the server's text as sent.
            assertEquals("账号或密码错误", message.getText().toString());
            assertEquals(guest, BaseApplication.instance.getCurrentUser().id);
            PersonalPages.screenshot(login.getDialog().getWindow().getDecorView(), "login-wrong-password");

            type(window, "xiaoming", "xm123456");
            // Success closes the window, so FRAG_LOGIN is gone. User 1001 is then current and the
            // personal header shows its nick name.
            PersonalPages.waitFor(() -> fm.findFragmentByTag("FRAG_LOGIN") == null);
            assertNull(fm.findFragmentByTag("FRAG_LOGIN"));
            assertEquals(1001, BaseApplication.instance.getCurrentUser().id);
            TextView name = main.findViewById(R.id.personal_tv_userlogo2);
            assertEquals("王小明", name.getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "login-personal");
        } finally {
            TestBackend.stop(server);
        }
    }

    @Test
    public void changesThePassword() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            main.findViewById(R.id.personal_normal).performClick();
            PersonalPages.idle();
            View window = main.getSupportFragmentManager().findFragmentByTag("FRAG_LOGIN").requireView();
            TextView message = window.findViewById(R.id.login_message);
            // In the change-password step, the account and old password go in the usual fields and
            // the new password goes in login_new_password.
            window.findViewById(R.id.login_change_password).performClick();
            ((EditText) window.findViewById(R.id.login_new_password)).setText("teacher2");
            type(window, "teacher", "teacher1");
            PersonalPages.waitFor(() -> message.getText().length() > 0);
            assertEquals(main.getString(R.string.login_password_changed), message.getText().toString());
            // The new password is read from the server's user table for 1003, and then it must log
            // in.
            assertEquals("teacher2", server.users().get(1003).get("password").getAsString());

            type(window, "teacher", "teacher2");
            // The changed password logs user 1003 in, which closes the window.
            PersonalPages.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAG_LOGIN") == null);
            assertEquals(1003, BaseApplication.instance.getCurrentUser().id);
        } finally {
            TestBackend.stop(server);
        }
    }

    @Test
    public void registersWithACodeAndLogsIn() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            main.findViewById(R.id.personal_normal).performClick();
            PersonalPages.idle();
            FragmentManager fm = main.getSupportFragmentManager();
            LoginFragment login = (LoginFragment) fm.findFragmentByTag("FRAG_LOGIN");
            View window = login.requireView();
            TextView message = window.findViewById(R.id.login_message);
            window.findViewById(R.id.login_register).performClick();
            type(window, "newbie", "nb123456");
            // There is no wait here: a register attempt without a code is refused in the window
            // itself.
            assertEquals(main.getString(R.string.login_empty_code), message.getText().toString());

            window.findViewById(R.id.login_get_code).performClick();
            PersonalPages.waitFor(() -> message.getText().length() > 0);
            assertEquals(main.getString(R.string.login_code_sent), message.getText().toString());
            PersonalPages.screenshot(login.getDialog().getWindow().getDecorView(), "login-register");
            ((EditText) window.findViewById(R.id.login_code)).setText(server.codes.get("newbie"));
            type(window, "newbie", "nb123456");
            PersonalPages.waitFor(() -> fm.findFragmentByTag("FRAG_LOGIN") == null);
            assertNull(fm.findFragmentByTag("FRAG_LOGIN"));
            assertEquals("newbie", BaseApplication.instance.getCurrentUser().nickName);
        } finally {
            TestBackend.stop(server);
        }
    }

    @Test
    public void resetsAForgottenPasswordWithACode() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            main.findViewById(R.id.personal_normal).performClick();
            PersonalPages.idle();
            View window = main.getSupportFragmentManager().findFragmentByTag("FRAG_LOGIN").requireView();
            TextView message = window.findViewById(R.id.login_message);
            window.findViewById(R.id.login_forgot).performClick();
            ((EditText) window.findViewById(R.id.login_account)).setText("lihua");
            window.findViewById(R.id.login_get_code).performClick();
            PersonalPages.waitFor(() -> message.getText().length() > 0);
            ((EditText) window.findViewById(R.id.login_code)).setText("000000".equals(server.codes.get("lihua")) ? "000001" : "000000");
            type(window, "lihua", "lh654321");
            PersonalPages.waitFor(() -> message.getText().length() > 0);
            assertEquals("验证码错误", message.getText().toString());

            window.findViewById(R.id.login_get_code).performClick();
            // A fresh code is requested, and its value is read only once the server holds a code
            // for the account.
            PersonalPages.waitFor(() -> server.codes.containsKey("lihua"));
            ((EditText) window.findViewById(R.id.login_code)).setText(server.codes.get("lihua"));
            type(window, "lihua", "lh654321");
            // Success shows the password-changed message, and the server's table for 1002 then
            // holds the new password.
            PersonalPages.waitFor(() -> message.getText().toString().equals(main.getString(R.string.login_password_changed)));
            assertEquals("lh654321", server.users().get(1002).get("password").getAsString());
        } finally {
            TestBackend.stop(server);
        }
    }

    /**
     * Clearing the message before the tap matters, because callers wait for any text there, and
     * without the clear that text could be the previous reply.
     */
    private static void type(View window, String account, String password) {
        ((EditText) window.findViewById(R.id.login_account)).setText(account);
        ((EditText) window.findViewById(R.id.login_password)).setText(password);
        ((TextView) window.findViewById(R.id.login_message)).setText(null);
        window.findViewById(R.id.login_button).performClick();
    }
}
