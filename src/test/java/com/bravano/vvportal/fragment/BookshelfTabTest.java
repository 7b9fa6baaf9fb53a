/*
 * Fills the bookshelf from two sources before the 书架 tab opens. Book 202 goes on the test server's
 * shelf for the current user, and paid book 201 is written to the local account database through
 * AppStore.addBook. After btn_two is clicked, the test waits for the adapter items and the cover
 * at position 2, checks the order of the items, and then taps them. The free, synced book goes to
 * ViewerLoadingActivity and then BookActivity. The unbought paid one starts nothing and shows the
 * pay_first toast.
 */
package com.bravano.vvportal.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BookActivity;
import com.bravano.vvportal.loading.ViewerLoadingActivity;
import com.bravano.vvportal.webapp.activity.MainScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.book.model.Book;
import app.db.Account;
import app.db.DbSessionManager;
import bookshelf.BookshelfAdapter;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;
import store.AppStore;

/**
 * The 书架 tab (page show type 2) is the native bookshelf: it shows the user's books, those the
 * server's shelf holds (synced, stored through getMoreBookInfo) and those put on the shelf here; a tap opens a readable book in
 * the reader, and an unbought paid one asks for payment instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookshelfTabTest {

    @Test
    public void shelfShowsTheUsersBooksAndOpensOnlyReadableOnes() throws Exception {
        StandInServer server = TestBackend.start();
        ActivityController<webAppMianActivity> screen = null;
        try {
            screen = MainScreen.open();
            webAppMianActivity main = screen.get();
            // On the server's shelf: the free book 202; on the shelf here: the paid book 201, not bought.
            server.shelf.add(BaseApplication.instance.getCurrentUser().id, 202, System.currentTimeMillis() / 1000);
            Book paid = new Book();
            paid.id = 201;
            paid.identifier = "b201";
            paid.name = "小学英语三年级上册";
            paid.price = 19.9;
            // A price with chargeType 2 and no purchase is what makes the later tap ask for
            // payment.
            paid.chargeType = 2;
            paid.cover = server.getBaseUrl() + "/covers/201.png";
            Account account = DbSessionManager.getInstance().openDatabase();
            AppStore.getInstance().addBook(account, null, paid);
            // Each openDatabase is paired with closeDatabase once the book is written.
            DbSessionManager.getInstance().closeDatabase();

            main.findViewById(R.id.btn_two).performClick();
            RecyclerView shelf = main.findViewById(R.id.rv_book_shelf);
            // Three adapter items for two books. getItems() entries 0 and 1 are 201 and 202, while
            // the taps below open 202 at position 2 and 201 at position 1, so adapter positions
            // run one ahead of getItems indices.
            assertTrue(MainScreen.waitFor(() -> shelf.getAdapter() != null && shelf.getAdapter().getItemCount() == 3));
            // Waiting for the cover drawable means the screenshot shows the loaded image.
            assertTrue(MainScreen.waitFor(() -> ((ImageView) shelf.findViewHolderForAdapterPosition(2).itemView
                    .findViewById(R.id.iv_bookshelf_item_cover)).getDrawable() != null));
            MainScreen.savePng(main, "shelf/shelf-tab");
            BookshelfAdapter adapter = (BookshelfAdapter) shelf.getAdapter();
            assertEquals(201, adapter.getItems().get(0).item.id);
            assertEquals(202, adapter.getItems().get(1).item.id);

            shelf.findViewHolderForAdapterPosition(2).itemView.performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(ViewerLoadingActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(202, opened.getIntExtra("KEY_BOOK_ID", -1));
            // Only on the server's shelf, the book was stored by the sync: the loading screen opens it.
            ViewerLoadingActivity loading = Robolectric.buildActivity(ViewerLoadingActivity.class, opened).setup().get();
            // The loading screen finishes after handing the book on; if it started nothing, viewer
            // is null and the class name compared is null.
            assertTrue(MainScreen.waitFor(loading::isFinishing));
            Intent viewer = shadowOf(loading).getNextStartedActivity();
            assertEquals(BookActivity.class.getName(), viewer == null ? null : viewer.getComponent().getClassName());

            // The unbought paid book must start nothing, so getNextStartedActivity returns null
            // and only the toast appears.
            shelf.findViewHolderForAdapterPosition(1).itemView.performClick();
            assertNull(shadowOf(main).getNextStartedActivity());
            assertEquals(main.getString(R.string.pay_first), ShadowToast.getTextOfLatestToast());
        } finally {
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            TestBackend.stop(server);
        }
    }
}
