/*
 * Both tests reach the detail pages without tapping through the store. One hands main.openDetail a
 * BannerTarget built by hand. The other adds the more-column fragment with a BannerSection built
 * by hand that holds a single PayInfo. Each page then loads from TestBackend's server, and
 * StoreScreen.waitFor polls until the expected titles and prices are shown, with screenshots taken
 * along the way.
 */
package com.bravano.vvportal.store;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.book.model.BannerTarget;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * A series the personal page hands to its host (openDetail) opens its detail page with the
 * series' books from the server; a book tapped there opens the book's detail. A section's more
 * page lists its series, and one opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SeriesDetailTest {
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
    public void seriesShowsItsBooksAndABookTapOpensIt() throws Exception {
        // 302, "s302", companyId 1 and "c1" are the same values the PayInfo carries in the other
        // test, so both paths open the same series and expect the same book.
        BannerTarget series = new BannerTarget(302, 2);
        series.identifier = "s302";
        series.companyId = 1;
        series.companyIdentifier = "c1";
        series.name = "英语阅读套装";
        main.openDetail(series, "test");
        View page = main.findViewById(R.id.container_fullscreen_pertsonal);
        // The book title only appears after the server has answered for the series, so its
        // presence proves the series' books were loaded.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "英语绘本精选")));
        StoreScreen.save(main, "series-detail");
        // Checked after the wait, so the page is already filled; the PayInfo of the other test
        // lists the same 49.9 as its prices.
        assertTrue(StoreScreen.shows(page, "¥49.90"));

        RecyclerView books = main.findViewById(R.id.series_detail_books);
        // getChildAt counts the views currently attached, not adapter positions, so index 2 is the
        // third row only while the list is unscrolled.
        books.getChildAt(2).performClick();
        // The book's detail opens in the same full-screen container, so the same page view is
        // searched for the book's price.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "¥9.90")));
        StoreScreen.save(main, "series-book-detail");
    }

    @Test
    public void moreOfASeriesSectionListsItsSeriesAndOneOpens() throws Exception {
        java.util.List<app.book.model.PayInfo> series = new java.util.ArrayList<>();
        // Of the many constructor arguments only the id, identifier, company, name, the two 49.9
        // prices, the description and an empty list are filled in; the rest are zero, null or
        // false.
        series.add(new app.book.model.PayInfo(302, "s302", 1, "c1", "英语阅读套装", 0, null, null, 1, 49.9, 49.9, null,
                null, null, null, 0, null, 0, 0, 0, "三年级英语同步教材与绘本。", 0, null, new java.util.ArrayList<>(), false,
                null, 0, 0, 0, null));
        // Section 601 carries the title the more page shows and, in its series argument, the
        // single PayInfo above.
        app.book.model.BannerSection section = new app.book.model.BannerSection(601, 1, "c1", null, 2, "精选套装", 0, 0, 0,
                null, null, 4, 0, 0, 0, 0, 0, 0, null, 0, 0, 0, series, null, 0, 0, 0, 0, 0, null, null, null, 0, 0,
                null, null, 0, 0, null, null, 0, 0, 0, 0, null, null);
        app.fragments.FragmentNavigator.addMoreColumnFragment(main.getSupportFragmentManager(), main.getContainerId(), section, false);
        View page = main.findViewById(R.id.container_fullscreen_pertsonal);
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "精选套装") && StoreScreen.shows(page, "英语阅读套装")));
        StoreScreen.save(main, "series-more");
        ((RecyclerView) main.findViewById(R.id.store_book_list)).getChildAt(0).performClick();
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "英语绘本精选")));
    }
}
