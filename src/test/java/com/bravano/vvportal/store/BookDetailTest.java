package com.bravano.vvportal.store;

import static org.junit.Assert.assertTrue;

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

import app.book.model.Book;
import app.holder.ItemRef;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * A book tapped in a list (the ItemRef the bookcase and reading record post) opens its detail
 * page, loaded from the server: a paid book nobody bought offers buy and not read, a free one read.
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

    private static Book book(int id) {
        Book book = new Book();
        book.id = id;
        book.identifier = "b" + id;
        book.companyId = 1;
        book.companyIdentifier = "c1";
        book.type = 1;
        return book;
    }

    @Test
    public void paidUnboughtBookOffersBuyFreeBookRead() throws Exception {
        EventBus.getDefault().post(new ItemRef(book(201)));
        View page = main.findViewById(R.id.container_fullscreen_pertsonal);
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "¥19.90")));
        StoreScreen.save(main, "book-detail-paid");
        assertTrue(StoreScreen.shows(page, "小学英语三年级上册"));
        assertTrue(StoreScreen.shows(page, "购买"));
        assertTrue(!StoreScreen.shows(page, "阅读"));

        EventBus.getDefault().post(new ItemRef(book(202)));
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "古诗词一百首") && StoreScreen.shows(page, "阅读")));
        StoreScreen.save(main, "book-detail-free");
    }
}
