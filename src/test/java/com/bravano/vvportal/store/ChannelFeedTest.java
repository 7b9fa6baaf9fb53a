/*
 * Tests the feed of channel 601 and the pages reached from it, each on a fresh main screen and
 * StandInServer. openFeed adds the channel fragment into the full-screen container and waits until
 * two section titles have loaded. Each test then taps a feed row, the search button or a series
 * entry and waits for the next page's server text. Every check waits on a condition because the
 * feed and its pages load over the network.
 */
package com.bravano.vvportal.store;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.fragment.SpecialDetailFragment;
import com.bravano.vvportal.fragment.StoreBookListFragment;
import com.bravano.vvportal.search.SearchResultFragment;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.fragments.FragmentNavigator;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * A channel's page feed (SecondaryChannelFragment on the main screen, its host) shows the
 * sections the server has for the channel with their series; a series tapped there opens its detail,
 * a section's title its books, the search button the search page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChannelFeedTest {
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
    public void channelShowsItsSectionsAndASeriesTapOpensIt() throws Exception {
        // The same call that openFeed makes, kept inline because this test also checks the series
        // row that the feed shows.
        FragmentNavigator.addSecondaryChannelFragment(main.getSupportFragmentManager(), 601, 0, 0, main.getContainerId(),
                null, null, null, null, null, null, null, false, 1);
        View page = main.findViewById(R.id.container_fullscreen_pertsonal);
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "新书上架") && StoreScreen.shows(page, "古诗词")));
        StoreScreen.save(main, "channel-feed");
        assertTrue(StoreScreen.shows(page, "英语阅读套装"));

        RecyclerView list = main.findViewById(R.id.page_list_recycler);
        // Child 2 of the feed is taken as the series row; its detail title 英语绘本精选 is what the wait
        // expects.
        list.getChildAt(2).performClick();
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "英语绘本精选")));
        StoreScreen.save(main, "channel-series-detail");
    }

    /** A section's title opens the section's books (two a page); the end of the list loads the next page. */
    @Test
    public void sectionTitleOpensItsBooksPageByPage() throws Exception {
        // Child 0 of the feed is the first section's title row, whose first page of books holds
        // 古诗词一百首.
        View page = openFeed();
        ((RecyclerView) main.findViewById(R.id.page_list_recycler)).getChildAt(0).performClick();
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "古诗词一百首")));
        ((StoreBookListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_fullscreen_pertsonal)).loadNextPage();
        // loadNextPage is called on the books fragment directly, as reaching the end of the list
        // would; only the second page holds 英语绘本精选.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "英语绘本精选")));
        StoreScreen.save(main, "more-books");
    }

    /** The feed's search button opens the search page; a word typed in its field and searched lists what the server finds. */
    @Test
    public void searchButtonOpensTheSearchPageWhoseFieldSearches() throws Exception {
        View page = openFeed();
        main.findViewById(R.id.super_title_search).performClick();
        // The search fragment replaces the feed in the same container, and its result list must
        // exist before the field is filled.
        assertTrue(StoreScreen.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_fullscreen_pertsonal)
                instanceof SearchResultFragment && main.findViewById(R.id.rv_search_result) != null));
        EditText field = main.findViewById(R.id.et_search_keyword);
        field.setText("英语");
        // onEditorAction with IME_ACTION_SEARCH runs the field's editor-action listener, as the
        // keyboard's search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 共 5 条结果 is the hit count that the server returns for 英语.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "共 5 条结果") && StoreScreen.shows(page, "英语绘本精选")));
        StoreScreen.save(main, "channel-search");
    }

    /** A special column (kind 13) tapped on a series page opens the special column's detail. */
    @Test
    public void specialColumnInASeriesOpensItsOwnDetail() throws Exception {
        View page = openFeed();
        RecyclerView list = main.findViewById(R.id.page_list_recycler);
        // Every visible row showing 古诗词精讲 is clicked; the rows are scanned because its position in
        // the feed is not fixed here.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StoreScreen.shows(list.getChildAt(i), "古诗词精讲")) list.getChildAt(i).performClick();
        }
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "唐诗选本与名师讲古诗专栏。")));
        RecyclerView books = main.findViewById(R.id.series_detail_books);
        // The series lists two books; child 1 is the special column, kind 13.
        assertTrue(StoreScreen.waitFor(() -> books.getChildCount() == 2));
        books.getChildAt(1).performClick();
        // Both the fragment type and the description are checked, so an ordinary series detail
        // does not pass this wait.
        assertTrue(StoreScreen.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_fullscreen_pertsonal)
                instanceof SpecialDetailFragment && StoreScreen.shows(page, "每周更新的古诗讲解专栏。")));
        StoreScreen.save(main, "series-special-column");
    }

    /**
     * Adds the channel 601 feed and returns the container once its sections have loaded.
     */
    private View openFeed() throws Exception {
        FragmentNavigator.addSecondaryChannelFragment(main.getSupportFragmentManager(), 601, 0, 0, main.getContainerId(),
                null, null, null, null, null, null, null, false, 1);
        View page = main.findViewById(R.id.container_fullscreen_pertsonal);
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "新书上架") && StoreScreen.shows(page, "古诗词")));
        return page;
    }
}
