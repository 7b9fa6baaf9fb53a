package com.bravano.vvportal.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import com.bravano.vvportal.loading.ViewerLoadingActivity;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * A book found by the search and tapped opens its detail page, loaded from the server: a paid book
 * nobody bought offers buy and not read, a free one read, which opens the reader.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookDetailTest {
    private StandInServer server;
    private webAppMianActivity main;

    @Before
    public void start() throws Exception {
        server = TestBackend.start();
        main = StoreScreen.startMain();
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(main);
        TestBackend.stop(server);
    }

    @Test
    public void paidUnboughtBookOffersBuyFreeBookReadAndOpensTheReader() throws Exception {
        View paid = StoreScreen.openFromSearch(main, "三年级上册", "小学英语三年级上册");
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(paid, "¥19.90")));
        StoreScreen.save(main, "book-detail-paid");
        assertTrue(StoreScreen.shows(paid, "小学英语三年级上册"));
        assertTrue(StoreScreen.shows(paid, "购买"));
        assertTrue(!StoreScreen.shows(paid, "阅读"));

        View free = StoreScreen.openFromSearch(main, "一百首", "古诗词一百首");
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(free, "中华书局") && StoreScreen.shows(free, "阅读")));
        StoreScreen.save(main, "book-detail-free");
        // A plain PDF book (kind 1) opens in the reader's loading screen.
        free.findViewById(R.id.book_detail_read).performClick();
        assertEquals(ViewerLoadingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
