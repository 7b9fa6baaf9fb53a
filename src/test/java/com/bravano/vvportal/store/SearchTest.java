/*
 * The search helper adds the search fragment with the keyword already filled in and runs the main
 * looper once, so the fragment's view exists, then returns its result list. The keyword test polls
 * that list until the server's answer arrives. The empty-keyword test has nothing to wait for, so
 * it gives the app a fixed time and then checks that nothing came.
 */
package com.bravano.vvportal.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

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

import app.fragments.FragmentNavigator;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The search page: a keyword lists the books the server finds, with their count; an empty keyword
 * is refused (no search, nothing listed).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {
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

    private RecyclerView search(String keyword) {
        // The keyword goes straight into the fragment, so no typing or search key is needed here,
        // unlike StoreScreen.openFromSearch.
        FragmentNavigator.addSearchFragment(main.getSupportFragmentManager(), keyword, main.getContainerId(), null, null, 1);
        // The fragment transaction is committed on the main looper; without this idle,
        // findViewById below would find no result list.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return main.findViewById(R.id.rv_search_result);
    }

    @Test
    public void keywordListsTheBooksFound() throws Exception {
        RecyclerView results = search("英语");
        View page = main.findViewById(R.id.container_fullscreen_pertsonal);
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "共 5 条结果")));
        StoreScreen.save(main, "search");
        assertEquals(5, results.getAdapter().getItemCount());
    }

    @Test
    public void emptyKeywordIsRefused() throws Exception {
        RecyclerView results = search("");
        // With no condition that can come true, the loop simply gives the looper and workers about
        // two seconds (20 × 100 ms). A null adapter afterwards therefore means no search was made,
        // not one still in flight.
        for (int i = 0; i < 20; i++) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        // The adapter is checked, not its item count, because it is only set once results arrive.
        assertNull(results.getAdapter());
        assertEquals("", ((TextView) main.findViewById(R.id.tv_search_result_count)).getText().toString());
    }
}
