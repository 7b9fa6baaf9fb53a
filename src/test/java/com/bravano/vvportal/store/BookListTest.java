/*
 * Opens two store list pages directly, against StandInServer data: a category page through
 * FragmentNavigator and a link page through a posted BannerClickEvent. Each test waits for server
 * content to appear in the full-screen container, then taps through to the next page or action.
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

import app.book.model.CategoryBean;
import app.fragments.FragmentNavigator;
import cn.touchv.aV2Goa2.R;
import event.BannerClickEvent;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The store lists (a section's books: ChannelFeedTest): a category opens its books, and a book tap opens its
 * detail; a link's "more" opens its page, whose like the server counts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookListTest {
    private StandInServer server;
    private webAppMianActivity main;
    /**
     * The full-screen container that every opened store page is added to; the text checks search
     * within it.
     */
    private View page;

    @Before
    public void start() throws Exception {
        server = TestBackend.start();
        main = StoreScreen.startMain();
        page = main.findViewById(R.id.container_fullscreen_pertsonal);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(main);
        TestBackend.stop(server);
    }

    @Test
    public void categoryListsItsBooksAndABookOpens() throws Exception {
        // Category 502, named 语文; the rest of the constructor arguments are left zero or null.
        CategoryBean category = new CategoryBean(502, 0, null, 0, null, "语文", 3, null, 0, 0, null, 0, null, null);
        FragmentNavigator.addCategoryDetailFragment(main.getSupportFragmentManager(), main.getContainerId(), category, null, null, null, null);
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "唐诗三百首")));
        StoreScreen.save(main, "category");
        RecyclerView books = main.findViewById(R.id.store_book_list);
        // Child 1 is the second book row; the wait below looks for its detail's description.
        books.getChildAt(1).performClick();
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "蘅塘退士选本，全文收录。")));
    }

    @Test
    public void moreOfALinkOpensItsPageWhoseLikeCounts() throws Exception {
        // main is subscribed on the default EventBus, so posting a BannerClickEvent for item 801
        // opens its page as a tap on the link would.
        EventBus.getDefault().post(new BannerClickEvent(3, 801, "英语绘本共读活动开始报名", "/h5/news/801", 0, 3, null));
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "点赞")));
        main.findViewById(R.id.web_url_like).performClick();
        // The like goes to the server, and the count it returns, up from none to 1, is shown.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "已赞 1")));
        StoreScreen.save(main, "web-url");
    }
}
