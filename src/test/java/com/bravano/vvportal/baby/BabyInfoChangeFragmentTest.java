/*
 * Fills in and saves the child-information form in Robolectric against the backend that
 * TestBackend starts. A logged-in user's main screen gets the form added through
 * FragmentNavigator. The test sets the name, sex, birthday and blood type, then taps save. It
 * checks the toast and the values that BaseApplication.instance.babyInfo now holds. The server is
 * started before the screen opens and is stopped in finally, so a failed assertion still stops it.
 */
package com.bravano.vvportal.baby;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.personal.PersonalPages;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.fragments.FragmentNavigator;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/** The child's information as the personal page's 宝宝档案 opens it: saved and kept. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BabyInfoChangeFragmentTest {

    @Test
    public void savesTheChild() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            PersonalPages.login(main, "lihua", "lh123456");
            // What the personal page's 宝宝档案 (shown in apps with the baby function) opens.
            FragmentNavigator.addBabyInfoChangeFragment(main.getSupportFragmentManager(), "FRAG_BABY_INFO", main.getContainerId());
            PersonalPages.idle();
            // The tag must be the one given to addBabyInfoChangeFragment. requireView throws if
            // the fragment has no view yet, so this lookup comes after the idle step.
            View page = main.getSupportFragmentManager().findFragmentByTag("FRAG_BABY_INFO").requireView();
            ((EditText) page.findViewById(R.id.baby_name)).setText("小宝");
            // Clicking the girl option is what makes babySex read 2 in the final assertion.
            page.findViewById(R.id.baby_girl).performClick();
            ((EditText) page.findViewById(R.id.baby_birthday)).setText("2022-05-01");
            ((EditText) page.findViewById(R.id.baby_blood_type)).setText("A");
            PersonalPages.screenshot(main.getWindow().getDecorView(), "baby-info");
            page.findViewById(R.id.baby_save).performClick();
            // The save result arrives later, so this polls until any toast exists before its text
            // is compared with sts_15001.
            PersonalPages.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(main.getString(R.string.sts_15001), ShadowToast.getTextOfLatestToast());
            assertEquals("小宝", BaseApplication.instance.babyInfo.babyName);
            assertEquals(2, BaseApplication.instance.babyInfo.babySex);
        } finally {
            TestBackend.stop(server);
        }
    }
}
