/*
 * Logs in a member of an organisation and walks from the settings page to account and safety, then
 * on to the deletion page. It confirms the deletion in its dialog and checks the result on screen,
 * on the server and in the app. Each page is found by fragment tag in the activity's fragment
 * manager, except the confirm dialog, which lives in the deletion fragment's child manager. The
 * guest's entries are read before login and must match again at the end. A tap on personal_normal
 * must then open the login page.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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

/**
 * Account deletion from the settings page's account and safety page: the server deletes the user,
 * who is logged out, and 我的 shows the guest's entries.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AccountSafeFragmentTest {

    @Test
    public void deletesTheAccount() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            // The guest baseline is read only once the organisation data has loaded, so the list
            // is complete.
            PersonalPages.waitFor(() -> BaseApplication.instance.getOrgData().getValue() != null);
            List<Object> guest = PersonalPages.entries(main);
            // A member of an organisation: 我的 shows its entry (17), named after it.
            PersonalPages.login(main, "xiaoming", "xm123456");
            ArrayList<View> named = new ArrayList<>();
            // Polls until the view tagged 17 contains the text VV 演示学校. named collects matches
            // across polls, and a non-empty list also shows the login finished.
            PersonalPages.waitFor(() -> {
                View org = main.getWindow().getDecorView().findViewWithTag(17);
                if (org != null) {
                    org.findViewsWithText(named, "VV 演示学校", View.FIND_VIEWS_WITH_TEXT);
                }
                return !named.isEmpty();
            });
            assertFalse(named.isEmpty());
            // The baseline must lack 17; otherwise the final comparison could not show that the
            // member's entry went away.
            assertFalse(guest.contains(17));
            main.findViewById(R.id.personal_ib_setting2).performClick();
            PersonalPages.idle();
            FragmentManager fm = main.getSupportFragmentManager();
            // Each tap is followed by idle() so the fragment transaction has run before the next
            // findFragmentByTag. Without it the lookup would return null.
            fm.findFragmentByTag("FRAG_SETTING").requireView().findViewById(R.id.setting_account_safe).performClick();
            PersonalPages.idle();
            fm.findFragmentByTag("FRAG_ACCOUNT_SAFE").requireView().findViewById(R.id.btn_account_safe_user_cancel).performClick();
            PersonalPages.idle();
            Fragment cancel = fm.findFragmentByTag("FRAG_USER_CANCEL");
            // The deletion's description: the app info's user_cancel_url.
            WebView description = (WebView) ((ViewGroup) cancel.requireView().findViewById(R.id.container_user_cancel_web)).getChildAt(0);
            // The description WebView is the container's first child. Its last loaded URL is
            // fetched from the server again, and the page must hold that heading.
            assertTrue(TestBackend.page(shadowOf(description).getLastLoadedUrl()).contains("<h1>注销说明</h1>"));
            cancel.requireView().findViewById(R.id.btn_user_cancel_next).performClick();
            PersonalPages.idle();
            // The confirm dialog was added to the deletion fragment's child manager, so fm would
            // not find it.
            DialogFragment confirm = (DialogFragment) cancel.getChildFragmentManager().findFragmentByTag("ALERT_USER_CANCEL");
            ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TextView result = cancel.requireView().findViewById(R.id.tv_user_cancel_result);
            // The result label stays empty until the server answers the deletion.
            PersonalPages.waitFor(() -> result.getText().length() > 0);
            assertEquals(main.getString(R.string.user_cancel_success), result.getText().toString());
            PersonalPages.screenshot(main.getWindow().getDecorView(), "account-deleted");
            // The server's users map no longer holds key 1001, so the deletion reached the server,
            // not only the screen.
            assertFalse(server.users().containsKey(1001));
            assertTrue(BaseApplication.instance.getCurrentUser().isGuest());
            // Back home as after a logout; 我的 shows the guest, whose header asks to log in.
            main.findViewById(R.id.btn_five).performClick();
            PersonalPages.idle();
            // fragment_vp_five being shown means the personal tab is in front.
            assertTrue(main.findViewById(R.id.fragment_vp_five).isShown());
            assertEquals(main.getString(R.string.sts_12006), ((TextView) main.findViewById(R.id.personal_tv_userlogo2)).getText().toString());
            // The guest's entries, as on a fresh start (none of the member's).
            PersonalPages.waitFor(() -> guest.equals(PersonalPages.entries(main)));
            assertEquals(guest, PersonalPages.entries(main));
            PersonalPages.screenshot(main.getWindow().getDecorView(), "account-deleted-back");
            // As a guest, a tap on personal_normal must open FRAG_LOGIN, which the final assert
            // checks.
            main.findViewById(R.id.personal_normal).performClick();
            PersonalPages.idle();
            assertTrue(fm.findFragmentByTag("FRAG_LOGIN") != null);
        } finally {
            TestBackend.stop(server);
        }
    }
}
