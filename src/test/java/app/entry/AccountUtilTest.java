/*
 * Checks AccountUtil's two answers: isLoggedIn against the current user's type, and
 * needTokenRefresh against the token_status preference.
 */
package app.entry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bravano.vvportal.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.book.model.User;
import app.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AccountUtilTest {

    private static User user(int userType) {
        // Every field is zero or empty except id 7 and the given user type.
        return new User(7, userType, 0, 0, 0, "", "", "", "", "", "", "", 0, 0, 0, 0, "", 0, 0, 0, "", 0);
    }

    @Test
    public void guestIsNotLoggedInAndAMemberIs() {
        // User type 2 must count as not logged in, and type 1 as logged in.
        BaseApplication.instance.setCurrentUser(user(2));
        assertFalse(AccountUtil.isLoggedIn());
        BaseApplication.instance.setCurrentUser(user(1));
        assertTrue(AccountUtil.isLoggedIn());
    }

    @Test
    public void tokenIsRefreshedOnlyWhenTheAppInfoTurnsTokensOn() {
        // commit() writes synchronously, so the next call already reads the new value; 0 turns
        // refresh off and 1 turns it on.
        AppPreferences.prefs.edit().putInt("token_status", 0).commit();
        assertFalse(AccountUtil.needTokenRefresh());
        AppPreferences.prefs.edit().putInt("token_status", 1).commit();
        assertTrue(AccountUtil.needTokenRefresh());
    }
}
