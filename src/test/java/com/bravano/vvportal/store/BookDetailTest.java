/*
 * Covers the store's book detail page against StandInServer accounts and books, on a fresh main
 * screen per test. Search opens a detail, and assertions then read its price, buy and read
 * buttons. The purchase and trial cases log a user in on the fifth tab first, so the detail and
 * the reader see that user's records. viewer() follows a read tap through ViewerLoadingActivity to
 * BookActivity and returns it, whose bookState the tests check for the trial flag and the page
 * counts.
 */
package com.bravano.vvportal.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.activity.BookActivity;
import com.bravano.vvportal.personal.PersonalPages;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.bravano.vvportal.loading.ViewerLoadingActivity;
import app.db.DbSessionManager;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;
import store.AppStore;

/**
 * A book found by the search and tapped opens its detail page, loaded from the server: a paid book
 * nobody bought offers buy and not read, a free one read, which opens the reader; a paid book the
 * user bought offers read, and opened from the shelf it reads in full; a paid book with a trial
 * offers read beside buy to a non-buyer, and reads its trial pages only.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookDetailTest {
    /**
     * Started before and stopped after every test, so each test reads its books and accounts from
     * a server of its own.
     */
    private StandInServer server;
    private webAppMianActivity main;

    @Before
    public void start() throws Exception {
        server = TestBackend.start();
        // Each test on a fresh install (PersonalPages.startMain: the account databases are singletons).
        main = PersonalPages.startMain();
    }

    @After
    public void stop() {
        // main registered itself on the process-wide default EventBus; unregistering it keeps this
        // finished activity from receiving events that the next test posts.
        EventBus.getDefault().unregister(main);
        TestBackend.stop(server);
    }

    @Test
    public void paidUnboughtBookOffersBuyFreeBookReadAndOpensTheReader() throws Exception {
        View paid = StoreScreen.openFromSearch(main, "三年级下册", "小学英语三年级下册");
        // The detail loads from the server after the page is shown, so the price is waited on; the
        // checks that follow read the same loaded page.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(paid, "¥19.90")));
        StoreScreen.save(main, "book-detail-paid");
        assertTrue(StoreScreen.shows(paid, "小学英语三年级下册"));
        assertTrue(StoreScreen.shows(paid, "购买"));
        // A paid book with no purchase and no trial offers buy only.
        assertTrue(!StoreScreen.shows(paid, "阅读"));

        View free = StoreScreen.openFromSearch(main, "一百首", "古诗词一百首");
        // Both the publisher and the read button must show before the read button is tapped.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(free, "中华书局") && StoreScreen.shows(free, "阅读")));
        StoreScreen.save(main, "book-detail-free");
        // A plain PDF book (kind 1) opens in the reader's loading screen.
        free.findViewById(R.id.book_detail_read).performClick();
        // Only the next started activity's class is checked here; the loading screen itself is not
        // run in this test.
        assertEquals(ViewerLoadingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * lihua holds the paid book 201 (her purchase record): opened from 书架 it reads all its pages, and
     * its detail offers read and not buy.
     */
    @Test
    public void boughtBookReadsAllItsPagesAndItsDetailOffersRead() throws Exception {
        // The login runs from the fifth tab, so that tab is opened and the looper idled first.
        main.findViewById(R.id.btn_five).performClick();
        PersonalPages.idle();
        PersonalPages.login(main, "lihua", "lh123456");
        // btn_two opens the shelf, which fills once lihua's records have synced.
        main.findViewById(R.id.btn_two).performClick();
        RecyclerView shelf = main.findViewById(R.id.rv_book_shelf);
        // The record sync stores the book (getMoreBookInfo) after the shelf lists it: the reader finds it stored.
        assertTrue(StoreScreen.waitFor(() -> shelf.getAdapter() != null && shelf.getAdapter().getItemCount() == 2 && stored(201)));
        // Position 1 is the bought book 201, whose stored record the reader needs.
        shelf.findViewHolderForAdapterPosition(1).itemView.performClick();
        BookActivity viewer = viewer();
        // A bought book is no trial: all 5 of its pages are readable.
        assertFalse(viewer.bookState.isTrial);
        assertEquals(5, viewer.bookState.pageCount);
        assertEquals(5, viewer.bookState.readablePageCount);
        viewer.finish();

        View bought = StoreScreen.openFromSearch(main, "三年级上册", "小学英语三年级上册");
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(bought, "¥19.90")));
        StoreScreen.save(main, "book-detail-bought");
        assertTrue(StoreScreen.shows(bought, "阅读"));
        // A bought book shows read and never buy.
        assertTrue(!StoreScreen.shows(bought, "购买"));
    }

    /**
     * xiaoming has not bought 201 (2 of its 5 pages a trial): its detail offers read beside buy, buying
     * ends unpaid, and the reader turns through the trial pages to the last one, where it shows the trial tip.
     */
    @Test
    public void unboughtBookReadsItsTrialPagesAndStopsAtTheLastWithTheTip() throws Exception {
        main.findViewById(R.id.btn_five).performClick();
        PersonalPages.idle();
        PersonalPages.login(main, "xiaoming", "xm123456");
        View detail = StoreScreen.openFromSearch(main, "三年级上册", "小学英语三年级上册");
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(detail, "阅读") && StoreScreen.shows(detail, "购买")));
        StoreScreen.save(main, "book-detail-trial");
        // Without payment, the buy tap ends in the 请先购买 toast.
        detail.findViewById(R.id.book_detail_buy).performClick();
        assertEquals("请先购买", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.book_detail_read).performClick();
        BookActivity viewer = viewer();
        assertTrue(viewer.bookState.isTrial);
        // Only 2 of the book's 5 pages are readable in the trial.
        assertEquals(2, viewer.bookState.readablePageCount);
        View pages = viewer.findViewById(R.id.rl_viewer_gesture_view);
        // Two taps on the page's right third, then one in its middle for the tool bar (试读, 2 / 2).
        for (float x : new float[]{pages.getWidth() * 0.9f, pages.getWidth() * 0.9f, pages.getWidth() / 2f}) {
            // A down at time 0 and an up at time 50 at the same point make a short tap; draining
            // the looper after each lets a page turn finish before the next tap.
            pages.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, pages.getHeight() / 2f, 0));
            pages.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, pages.getHeight() / 2f, 0));
            ShadowLooper.idleMainLooper();
        }
        // currentPage is zero-based: the first right-third tap turns from index 0 to 1, the last
        // trial page, and the second cannot pass it, so it shows the trial tip.
        assertEquals(1, viewer.bookState.currentPage);
        assertEquals("试读结束：试读只有前 2 页，购买后可阅读全书", ShadowToast.getTextOfLatestToast());
        assertTrue(StoreScreen.shows(viewer.getWindow().getDecorView(), "2 / 2"));
        StoreScreen.save(viewer, "trial-last-page");
    }

    /** The reader the tapped book's loading screen opens (after downloading the book). */
    private BookActivity viewer() throws InterruptedException {
        // The read tap started ViewerLoadingActivity; its intent carries which book to load.
        Intent loading = shadowOf(main).getNextStartedActivity();
        // Robolectric binds a service only to a binder it is given: the viewer's own media service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PDFMediaService.class),
                Robolectric.setupService(PDFMediaService.class).onBind(null));
        // The loader downloads the book and finishes itself once it has started the reader, so the
        // wait is on isFinishing.
        ViewerLoadingActivity loader = Robolectric.buildActivity(ViewerLoadingActivity.class, loading).setup().get();
        assertTrue(StoreScreen.waitFor(loader::isFinishing));
        // The reader is built from the intent the loader started, so it opens with the book state
        // that the loader prepared.
        return Robolectric.buildActivity(BookActivity.class, shadowOf(loader).getNextStartedActivity()).setup().get();
    }

    /** Whether the book is in the app's store. */
    private static boolean stored(int bookId) {
        try {
            // The shared session is opened for one lookup and always closed in finally, so the
            // wait loop that polls this method opens and closes it on every call.
            return AppStore.getInstance().getBook(DbSessionManager.getInstance().openDatabase(), null, bookId) != null;
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
