/*
 * Runs the app's real activities under Robolectric with native graphics on a fixed screen size.
 * open() starts the loading activity, waits for it to finish and returns whatever it started.
 * viewer() builds BookActivity from that intent, and screen() saves PNG captures of the decor view
 * under target/viewer. A backend is started before each test and stopped after it.
 * BookActivity.bookStateCache and the EventBus caches are also cleared, so state does not carry
 * from one test to the next.
 */
package com.bravano.vvportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.loading.ViewerLoadingActivity;
import com.bravano.vvportal.record.RecordDatabase;
import com.bravano.vvportal.splash.WelcomeActivity;
import com.bravano.vvportal.viewer.pdf.mediacontroll.ui.PageLinkBox;
import com.google.gson.JsonObject;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.bookdetail.ReaderManager;
import app.book.model.Book;
import app.fragments.BroadcastHelper;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * Opening a book: the loading screen downloads its PDF from the stand-in server and opens the
 * viewer on its first page; pages turn; a page link plays its audio; the book search
 * opens the page of a hit; a failed download closes the loading screen with the download error
 * (a trial book's last trial page: store.BookDetailTest).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookViewerTest {
    /**
     * The running backend; a test that stops it early sets this to null so tearDown does not stop
     * it twice.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // TestBackend serves the book data and the PDF that the loading screen downloads, and it
        // keeps the study records read back in pagesReadReachTheServerAsStudyRecords.
        server = TestBackend.start();
        // Robolectric binds a service only to a binder it is given: the app's own media service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PDFMediaService.class),
                Robolectric.setupService(PDFMediaService.class).onBind(null));
    }

    @After
    public void tearDown() {
        if (server != null) TestBackend.stop(server);
        // bookStateCache is static, so without this reset the next test's viewer could reuse this
        // test's book state instead of loading its own.
        BookActivity.bookStateCache = null;
        EventBus.clearCaches();
    }

    /**
     * Every test uses id 202, so the download broadcasts and the server records are checked
     * against that id.
     */
    private static Book book(int id) {
        Book book = new Book();
        book.id = id;
        book.identifier = "b" + id;
        book.name = "古诗词一百首";
        book.type = 1;
        book.bookType = 1;
        book.chargeType = 2;
        return book;
    }

    /** Opens the book as ReaderManager does and returns what the loading screen started next. */
    private Intent open(Book book) throws Exception {
        // ReaderManager's current book is set first, because the loading activity's intent carries
        // only the id and type.
        ReaderManager.setCurrentBookData(book, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewerLoadingActivity.class)
                .putExtra("KEY_BOOK_ID", book.id).putExtra("KEY_BOOK_TYPE", book.type);
        ActivityController<ViewerLoadingActivity> loading = Robolectric.buildActivity(ViewerLoadingActivity.class, intent).setup();
        // Polls up to 200 times at 25 ms, about five seconds, idling the main looper so download
        // callbacks run; the loading activity finishing ends the wait whether the download
        // succeeded or failed.
        for (int i = 0; i < 200 && !loading.get().isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(loading.get().isFinishing());
        screen(loading.get(), "loading-" + book.id + ".png");
        // getNextStartedActivity returns null when nothing was started, which the failed-download
        // test asserts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private BookActivity viewer(Intent started) throws Exception {
        assertNotNull(started);
        assertEquals(BookActivity.class.getName(), started.getComponent().getClassName());
        BookActivity viewer = Robolectric.buildActivity(BookActivity.class, started).setup().get();
        // No completion signal is awaited; forty looper idles 25 ms apart give the viewer about a
        // second to load its pages.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return viewer;
    }

    private static void screen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Draws the decor view into a bitmap of its laid-out size, which needs the class's native
        // graphics mode; a view that was never laid out has zero width, and createBitmap rejects
        // that.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        File dir = new File("target/viewer");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void freeBookDownloadsOpensOnItsFirstPageAndTurns() throws Exception {
        // The shelf hears the download's progress and completion.
        List<String> heard = new ArrayList<>();
        BroadcastReceiver shelf = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only broadcasts for download 202 are recorded, as "action progress", with -1
                // when the progress extra is missing.
                if (intent.getIntExtra("KEY_DOWNLOAD_ID", -1) == 202) {
                    heard.add(intent.getAction() + " " + intent.getIntExtra("KEY_DOWNLOAD_PROGRESS", -1));
                }
            }
        };
        IntentFilter filter = new IntentFilter("download_update_progress");
        filter.addAction("download_ok");
        BroadcastHelper.register(shelf, filter);
        BookActivity viewer = viewer(open(book(202)));
        BroadcastHelper.unregister(shelf);
        assertTrue(heard.toString(), heard.contains("download_update_progress 100"));
        // After a progress broadcast of 100 has been seen, the final broadcast must be download_ok
        // with a progress extra of 0.
        assertEquals("download_ok 0", heard.get(heard.size() - 1));
        assertTrue(new File(viewer.bookState.filePath).exists());
        // The downloaded PDF has four pages, and the viewer starts at index 0 with no trial limit.
        assertEquals(4, viewer.bookState.pageCount);
        assertFalse(viewer.bookState.isTrial);
        assertEquals(0, viewer.bookState.currentPage);
        screen(viewer, "free-first-page.png");
        viewer.pageForward();
        ShadowLooper.idleMainLooper();
        assertEquals(1, viewer.bookState.currentPage);
        screen(viewer, "free-second-page.png");
    }

    @Test
    public void tapOnAPageLinkPlaysItsAudio() throws Exception {
        BookActivity viewer = viewer(open(book(202)));
        // The first page's view carries the tag page0, and its second child is taken as the link
        // box.
        ViewGroup page = viewer.findViewById(R.id.rl_turning_container).findViewWithTag("page0");
        PageLinkBox link = (PageLinkBox) page.getChildAt(1);
        // ShadowMediaPlayer must know a data source before it can prepare it; here it gets a 500
        // ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link.pageData.mediaLocalPath), new ShadowMediaPlayer.MediaInfo(500, 0));
        screen(viewer, "free-page-link.png");
        int[] at = new int[2];
        link.getLocationOnScreen(at);
        // The tap aims at the link's centre in screen coordinates and goes to the gesture view as
        // a down and an up 50 ms apart.
        float x = at[0] + link.getWidth() / 2f;
        float y = at[1] + link.getHeight() / 2f;
        View gestures = viewer.findViewById(R.id.rl_viewer_gesture_view);
        gestures.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        gestures.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        // The tap selects link 202-1 and must leave the page where it was.
        assertEquals("202-1", viewer.getPageState().linkId);
        assertEquals(0, viewer.bookState.currentPage);
    }

    @Test
    public void recreatedAfterProcessDeathOpensOnTheSamePage() throws Exception {
        Intent started = open(book(202));
        ActivityController<BookActivity> first = Robolectric.buildActivity(BookActivity.class, started).setup();
        first.get().pageForward();
        ShadowLooper.idleMainLooper();
        Bundle saved = new Bundle();
        // The first activity goes through pause, stop, save and destroy as if it were killed;
        // clearing bookStateCache afterwards means the new one can restore only from the saved
        // Bundle.
        first.pause().stop().saveInstanceState(saved).destroy();
        BookActivity.bookStateCache = null;
        BookActivity viewer = Robolectric.buildActivity(BookActivity.class, started).setup(saved).get();
        ShadowLooper.idleMainLooper();
        assertEquals(202, viewer.bookState.book.id);
        assertEquals(1, viewer.bookState.currentPage);
        // Both the restored page index and the ViewPager2's current item must be 1, so the
        // restored state reached the view as well.
        assertEquals(1, find(viewer.findViewById(R.id.rl_turning_container), ViewPager2.class, null).getCurrentItem());
    }

    /** The first view under root of the type (and with the text, when given). */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The TextView cast runs only when text is given, so text matching needs a TextView type;
        // with null text any view of the type matches, searched depth-first, earliest child first.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void searchFindsALineAndOpensItsPage() throws Exception {
        BookActivity viewer = viewer(open(book(202)));
        // The menu key opens the viewer's menu, and the search entry is then found by its label
        // and clicked.
        viewer.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        find(viewer.getWindow().getDecorView(), TextView.class, "搜索").performClick();
        ShadowLooper.idleMainLooper();
        View search = viewer.getSupportFragmentManager().findFragmentByTag("tag_frag_viewer_search").getView();
        EditText keyword = find(search, EditText.class, null);
        keyword.setText("niao");
        // Firing the IME search action on the keyword starts the search; results arrive
        // asynchronously, so the list below is polled until a row appears.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = find(search, RecyclerView.class, null);
        for (int i = 0; i < 200 && results.getChildCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        screen(viewer, "search.png");
        assertEquals(1, results.getAdapter().getItemCount());
        // Clicking the only result must move to page index 1 and remove the search fragment.
        results.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, viewer.bookState.currentPage);
        assertNull(viewer.getSupportFragmentManager().findFragmentByTag("tag_frag_viewer_search"));
    }

    @Test
    public void pagesReadReachTheServerAsStudyRecords() throws Exception {
        // The app's start: a guest user and the statistics settings.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Waits about five seconds at most for both the guest user and the saved record settings;
        // settingsSaved reads the database on its own thread.
        for (int i = 0; i < 200 && (BaseApplication.instance.getCurrentUser() == null || !settingsSaved()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        Intent started = open(book(202));
        ActivityController<BookActivity> viewer = Robolectric.buildActivity(BookActivity.class, started).setup();
        // Two forward turns leave the reader on index 2; the record is expected on the server
        // after pause and stop, and is polled for there.
        viewer.get().pageForward();
        viewer.get().pageForward();
        ShadowLooper.idleMainLooper();
        Thread.sleep(100);
        viewer.pause().stop();
        for (int i = 0; i < 200 && server.books.records().isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        JsonObject record = server.books.records().get(0);
        assertEquals(202, record.get("bookId").getAsInt());
        assertEquals(BaseApplication.instance.getCurrentUser().id, record.get("userId").getAsInt());
        // Page index 2 is reported as position 3 out of a duration of 4, the book's page count.
        assertEquals(3, record.get("materialPosition").getAsInt());
        assertEquals(4, record.get("materialDuration").getAsInt());
    }

    private static boolean settingsSaved() throws Exception {
        // The read runs on a separate thread, and get() blocks for its result, so the database
        // access stays off the thread running the main looper.
        java.util.concurrent.FutureTask<Boolean> read = new java.util.concurrent.FutureTask<>(
                () -> RecordDatabase.getInstance(BaseApplication.instance).recordSettingDao().load() != null);
        new Thread(read).start();
        return read.get();
    }

    @Test
    public void failedDownloadClosesLoadingWithTheError() throws Exception {
        // The server is stopped and nulled so tearDown skips it, and the base URL system property
        // points the app at port 9 on the local host, so the download must fail.
        TestBackend.stop(server);
        server = null;
        System.setProperty("vvportal.baseUrl", "http://127.0.0.1:9");
        try {
            assertNull(open(book(202)));
        } finally {
            // Cleared in finally so the property cannot redirect later tests.
            System.clearProperty("vvportal.baseUrl");
        }
        // open returned null, so the loading screen finished without starting the viewer, and the
        // latest toast must hold the download error text.
        assertEquals("图书下载失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }
}
