/*
 * Drives a shelf book's long-press menu on the main screen. Both tests share openMenu, which puts
 * book 202 on the current user's server shelf, opens the shelf tab and long-presses the book's
 * cell until its menu stays open. Each test then taps one menu button and waits for that button's
 * effect. The activity is stepped down and the server stopped in finally, whatever fails.
 */
package com.bravano.vvportal.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.store.StoreScreen;
import com.bravano.vvportal.webapp.activity.MainScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * A shelf book's long-press menu: 详情 opens the book's detail page over the shelf, which shows the
 * book as on the shelf (已在书架), not 加入书架; 保存到书架 says the book is saved.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfItemMenuTest {

    @Test
    public void detailOfTheItemMenuOpensTheBooksDetail() throws Exception {
        StandInServer server = TestBackend.start();
        ActivityController<webAppMianActivity> screen = null;
        try {
            screen = MainScreen.open();
            webAppMianActivity main = screen.get();
            // The detail page opens in the fullscreen container over the shelf. The test waits for
            // the book's introduction to show, then checks the on-shelf label without waiting
            // again.
            openMenu(server, main).findViewById(R.id.btn_bookshelf_item_detail).performClick();
            View page = main.findViewById(R.id.container_fullscreen_pertsonal);
            assertTrue(MainScreen.waitFor(() -> StoreScreen.shows(page, "一百首古诗词，附注释与赏析。")));
            // On the user's shelf: the detail does not offer 加入书架.
            assertTrue(StoreScreen.shows(page, main.getString(R.string.store_on_shelf)));
            MainScreen.savePng(main, "shelf/shelf-item-detail");
        } finally {
            if (screen != null) {
                // The controller steps the activity down in lifecycle order: pause, then stop,
                // then destroy.
                screen.pause().stop().destroy();
            }
            TestBackend.stop(server);
        }
    }

    /** 保存到书架 on a book of the user's server shelf says it is saved. */
    @Test
    public void saveOfTheItemMenuSaysSaved() throws Exception {
        StandInServer server = TestBackend.start();
        ActivityController<webAppMianActivity> screen = null;
        try {
            screen = MainScreen.open();
            webAppMianActivity main = screen.get();
            openMenu(server, main).findViewById(R.id.btn_bookshelf_item_save).performClick();
            // Only the latest toast is compared, and it is polled until it equals the sts_19027
            // string.
            assertTrue(MainScreen.waitFor(() -> main.getString(R.string.sts_19027).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            TestBackend.stop(server);
        }
    }

    /** Book 202 put on the user's server shelf, the shelf tab shown and the book's menu opened: its cell. */
    private static View openMenu(StandInServer server, webAppMianActivity main) throws Exception {
        // The timestamp is in seconds since the epoch. The book is added before the shelf tab is
        // tapped.
        server.shelf.add(BaseApplication.instance.getCurrentUser().id, 202, System.currentTimeMillis() / 1000);
        main.findViewById(R.id.btn_two).performClick();
        RecyclerView shelf = main.findViewById(R.id.rv_book_shelf);
        // Two adapter items and a bound holder at position 1 must exist before that cell can be
        // long-pressed.
        assertTrue(MainScreen.waitFor(() -> shelf.getAdapter() != null && shelf.getAdapter().getItemCount() == 2
                && shelf.findViewHolderForAdapterPosition(1) != null));
        // The shelf's later refreshes close an open menu: long-press until the menu stays open.
        assertTrue(MainScreen.waitFor(() -> {
            View menu = shelf.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout_bookshelf_item_menu);
            // The poll returns true when the menu is visible. Otherwise it long-presses again, and
            // the poll also ends if that long-press was not handled.
            return menu.getVisibility() == View.VISIBLE || !shelf.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        }));
        // The caller looks up the menu's buttons in this cell.
        return shelf.findViewHolderForAdapterPosition(1).itemView;
    }
}
