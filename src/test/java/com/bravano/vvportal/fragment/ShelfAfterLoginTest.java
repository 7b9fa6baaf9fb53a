/*
 * Checks that the shelf tab picks up a login. The shelf is opened once as a guest, the user then
 * logs in on the personal tab, and back on the shelf the adapter must come to hold book 202.
 * Whatever the outcome, the activity is unregistered from EventBus and the server that TestBackend
 * started is stopped.
 */
package com.bravano.vvportal.fragment;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.personal.PersonalPages;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import bookshelf.BookshelfAdapter;
import cn.touchv.aV2Goa2.R;
import com.bravano.vvportal.webapp.activity.MainScreen;
import standin.StandInServer;
import standin.TestBackend;

/**
 * 书架 shown once as a guest, then a login on 我的: back on 书架 the shelf lists the user's books
 * (xiaoming holds book 202 on the server's shelf).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfAfterLoginTest {

    @Test
    public void shelfShowsTheUsersBooksAfterALogin() throws Exception {
        StandInServer server = TestBackend.start();
        webAppMianActivity main = null;
        try {
            main = PersonalPages.startMain();
            // The shelf is opened before the login, so it already exists as the guest's shelf when
            // the user logs in, and the check below needs it to change with the login rather than
            // simply load once.
            main.findViewById(R.id.btn_two).performClick();
            PersonalPages.idle();
            main.findViewById(R.id.btn_five).performClick();
            PersonalPages.idle();
            PersonalPages.login(main, "xiaoming", "xm123456");
            main.findViewById(R.id.btn_two).performClick();
            webAppMianActivity shown = main;
            // shown is an effectively final copy of main that the lambda can read. The poll passes
            // once the adapter is set and one of its entries' items has id 202.
            assertTrue(MainScreen.waitFor(() -> {
                RecyclerView shelf = shown.findViewById(R.id.rv_book_shelf);
                return shelf.getAdapter() != null && ((BookshelfAdapter) shelf.getAdapter()).getItems().stream()
                        .anyMatch(entry -> entry.item.id == 202);
            }));
            MainScreen.savePng(main, "shelf/shelf-after-login");
        } finally {
            if (main != null) {
                // The default EventBus outlives the test, so the activity is unregistered even
                // after a failed assertion.
                org.greenrobot.eventbus.EventBus.getDefault().unregister(main);
            }
            TestBackend.stop(server);
        }
    }
}
