package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.webapp.activity.MainScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import app.book.model.Book;
import app.db.Account;
import app.db.DbSessionManager;
import app.fragments.BroadcastHelper;
import app.fragments.CachePathUtil;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;
import store.AppStore;

/**
 * The shelf's download button queues the book; the download worker (PdfDownloadThread, run by
 * DownloadLocks) fetches its PDF from the stand-in, and the shelf hears the progress and the end.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ShelfDownloadTest {

    @Test
    public void downloadButtonFetchesTheBookThroughTheWorker() throws Exception {
        StandInServer server = TestBackend.start();
        ActivityController<webAppMianActivity> screen = null;
        List<String> heard = new ArrayList<>();
        BroadcastReceiver shelfHears = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction() + " " + intent.getIntExtra("KEY_DOWNLOAD_PROGRESS", -1));
            }
        };
        IntentFilter filter = new IntentFilter("download_update_progress");
        filter.addAction("download_ok");
        try {
            screen = MainScreen.open();
            webAppMianActivity main = screen.get();
            // On the shelf here (stored, as its detail page stores it): the free book 202.
            Book free = new Book();
            free.id = 202;
            free.identifier = "b202";
            free.name = "古诗词一百首";
            free.type = 1;
            free.bookType = 1;
            free.cover = server.getBaseUrl() + "/covers/202.png";
            Account account = DbSessionManager.getInstance().openDatabase();
            AppStore.getInstance().addBook(account, null, free);
            DbSessionManager.getInstance().closeDatabase();
            main.findViewById(R.id.btn_two).performClick();
            RecyclerView shelf = main.findViewById(R.id.rv_book_shelf);
            assertTrue(MainScreen.waitFor(() -> shelf.getAdapter() != null && shelf.getAdapter().getItemCount() == 2));
            BroadcastHelper.register(shelfHears, filter);
            shelf.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_bookshelf_item_download).performClick();
            assertTrue(MainScreen.waitFor(() -> heard.contains("download_ok 0")));
            assertTrue(heard.toString(), heard.contains("download_update_progress 100"));
            assertTrue(CachePathUtil.getBookFile(202, "b202.pdf").exists());
            // The cell no longer shows a download state.
            assertTrue(MainScreen.waitFor(() -> shelf.findViewHolderForAdapterPosition(1).itemView
                    .findViewById(R.id.tv_bookshelf_item_state).getVisibility() == View.GONE));
            MainScreen.savePng(main, "shelf/shelf-downloaded");
        } finally {
            BroadcastHelper.unregister(shelfHears);
            if (screen != null) {
                screen.pause().stop().destroy();
            }
            TestBackend.stop(server);
        }
    }
}
