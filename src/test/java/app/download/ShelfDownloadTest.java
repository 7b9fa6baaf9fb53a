/*
 * Drives the web-app main screen against TestBackend's server. Book 202 is added to the server's
 * shelf, the shelf tab is opened, and the test waits for the list and for the book to be stored.
 * It then clicks download and records the broadcasts registered through BroadcastHelper. It checks
 * the downloaded file, the cell's text and a screenshot, then opens the book and checks it goes
 * through ViewerLoadingActivity to BookActivity with no new broadcasts. The finally block always
 * unregisters the receiver, tears down the screen and stops the server.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import app.db.DbSessionManager;
import app.fragments.BroadcastHelper;
import app.fragments.CachePathUtil;
import cn.touchv.aV2Goa2.R;
import store.AppStore;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The shelf's download button queues a book the server's shelf holds (the sync stored it); the download worker (PdfDownloadThread, run by
 * DownloadLocks) fetches its PDF from the stand-in, and the shelf hears the progress and the end; the cell reads 已下载
 * and the book opens from the file, not downloaded again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfDownloadTest {

    /** Whether the book is in the app's store. */
    private static boolean stored(int bookId) {
        // Opens the account database for a single lookup and closes it in finally, even if getBook
        // throws.
        try {
            return AppStore.getInstance().getBook(DbSessionManager.getInstance().openDatabase(), null, bookId) != null;
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    @Test
    public void downloadButtonFetchesTheBookThroughTheWorker() throws Exception {
        StandInServer server = TestBackend.start();
        ActivityController<webAppMianActivity> screen = null;
        // Each broadcast is kept as "action progress", for example "download_update_progress 100";
        // -1 stands for a missing progress extra.
        List<String> heard = new ArrayList<>();
        BroadcastReceiver shelfHears = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction() + " " + intent.getIntExtra("KEY_DOWNLOAD_PROGRESS", -1));
            }
        };
        // One filter takes both the progress action and the finishing action.
        IntentFilter filter = new IntentFilter("download_update_progress");
        filter.addAction("download_ok");
        try {
            // The controller is kept outside try so that finally can pause, stop and destroy the
            // activity.
            screen = MainScreen.open();
            webAppMianActivity main = screen.get();
            // Only on the server's shelf: the free book 202 (the shelf sync stores it, getMoreBookInfo).
            server.shelf.add(BaseApplication.instance.getCurrentUser().id, 202, System.currentTimeMillis() / 1000);
            main.findViewById(R.id.btn_two).performClick();
            RecyclerView shelf = main.findViewById(R.id.rv_book_shelf);
            // Two cells are expected; the rest of the test works on the cell at position 1.
            assertTrue(MainScreen.waitFor(() -> shelf.getAdapter() != null && shelf.getAdapter().getItemCount() == 2));
            // The sync stores the book (getMoreBookInfo) after the shelf lists its record: its download needs it stored.
            assertTrue(MainScreen.waitFor(() -> stored(202)));
            // The receiver is registered only once the book is stored, so the list holds only the
            // broadcasts of this download.
            BroadcastHelper.register(shelfHears, filter);
            shelf.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_bookshelf_item_download).performClick();
            // The end is told as the file is put in its place: both are waited for.
            assertTrue(heard.toString(), MainScreen.waitFor(() -> heard.contains("download_ok 0")
                    && CachePathUtil.getBookFile(202, "b202.pdf").exists()));
            // Progress 100 must also have been heard, in addition to the finishing broadcast.
            assertTrue(heard.toString(), heard.contains("download_update_progress 100"));
            // The cell no longer shows a download state.
            assertTrue(heard.toString() + " " + ((TextView) shelf.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.tv_bookshelf_item_state)).getText(), MainScreen.waitFor(() -> shelf.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.tv_bookshelf_item_state).getVisibility() == View.GONE));
            View cell = shelf.findViewHolderForAdapterPosition(1).itemView;
            assertEquals(main.getString(R.string.bookshelf_downloaded),
                    ((TextView) cell.findViewById(R.id.btn_bookshelf_item_download)).getText().toString());
            // A PNG of the screen is saved under the name "shelf/shelf-downloaded".
            MainScreen.savePng(main, "shelf/shelf-downloaded");
            // Opened from the shelf, the book is read from the downloaded file: nothing is downloaded again.
            int told = heard.size();
            cell.performClick();
            // Robolectric records the started intent instead of starting it, so the test builds
            // ViewerLoadingActivity itself from that intent.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(ViewerLoadingActivity.class.getName(), opened.getComponent().getClassName());
            ViewerLoadingActivity loading = Robolectric.buildActivity(ViewerLoadingActivity.class, opened).setup().get();
            // Once loading finishes, the next activity it started must be BookActivity.
            assertTrue(MainScreen.waitFor(loading::isFinishing));
            assertEquals(BookActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
            // An unchanged count means no download broadcast fired while the book was opened.
            assertEquals(heard.toString(), told, heard.size());
        } finally {
            BroadcastHelper.unregister(shelfHears);
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            TestBackend.stop(server);
        }
    }
}
