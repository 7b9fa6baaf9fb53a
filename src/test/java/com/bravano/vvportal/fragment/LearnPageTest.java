/*
 * Sets both app-info switches on the test server before the main screen opens, logs in, and
 * selects the 书架 tab. The learn list then replaces the bookshelf list, which becomes GONE. Once at
 * least one training is in the adapter, the scan button must start ScanActivity for a result.
 */
package com.bravano.vvportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.personal.PersonalPages;
import com.bravano.vvportal.webapp.activity.MainScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.touchv.aV2Goa2.R;
import examtools.ScanActivity;
import standin.StandInServer;
import standin.TestBackend;

/**
 * With the app info's learn page switched on (learn_page_status and the organisation switch
 * org_status), a logged-in user's 书架 tab is the learn page: the user's trainings and a scan button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LearnPageTest {

    @Test
    public void loggedInShelfIsTheLearnPage() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            // Both switches go in before the screen opens; the learn page needs both of them and a
            // logged-in user.
            server.setAppInfo("org_status", 1);
            server.setAppInfo("learn_page_status", 1);
            webAppMianActivity main = PersonalPages.openPersonalTab();
            PersonalPages.login(main, "xiaoming", "xm123456");
            main.findViewById(R.id.btn_two).performClick();
            RecyclerView learn = main.findViewById(R.id.rv_book_shelf_learn);
            // The trainings arrive asynchronously, so the visibility checks wait until the adapter
            // holds at least one.
            PersonalPages.waitFor(() -> learn.getAdapter() != null && learn.getAdapter().getItemCount() > 0);
            assertEquals(View.VISIBLE, main.findViewById(R.id.group_book_shelf_learn).getVisibility());
            assertEquals(View.GONE, main.findViewById(R.id.rv_book_shelf).getVisibility());
            assertTrue(learn.getAdapter().getItemCount() > 0);
            MainScreen.savePng(main, "shelf/learn-page");

            main.findViewById(R.id.btn_learn_page_scan).performClick();
            // getNextStartedActivityForResult returns null if the button used plain startActivity,
            // so reading the intent would then throw.
            assertEquals(ScanActivity.class.getName(),
                    shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        } finally {
            TestBackend.stop(server);
        }
    }
}
