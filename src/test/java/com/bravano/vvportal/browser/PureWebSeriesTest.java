/*
 * Checks what happens when a page inside PureWebActivity calls its CourseWebInterface bridge.
 * openSeries taps the personal tab's item tagged 7 and takes the Intent that Robolectric recorded
 * instead of launching. It builds PureWebActivity from that Intent and calls openSeriesDetail on
 * the bridge object registered with the page's WebView, as the page's script would. The tests then
 * look inside that activity and check that nothing was added to the main screen's full-screen
 * personal container. The login test calls onWebPageLogin and expects the web screen to finish and
 * FRAG_LOGIN to appear on the main screen.
 */
package com.bravano.vvportal.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.fragment.SpecialDetailFragment;
import com.bravano.vvportal.personal.PersonalPages;
import com.bravano.vvportal.store.StoreScreen;
import com.bravano.vvportal.webapp.activity.MainScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;
import ui.callback.WebViewAdapter;

/**
 * A web page of 我的 (报名, in PureWebActivity) opens a series (bridge openSeriesDetail); a book tapped
 * there shows its detail in the web page's screen, not in the main screen behind it; a special column its own detail.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PureWebSeriesTest {

    @Test
    public void bookOfASeriesOpenedByAWebPageShowsOverThePage() throws Exception {
        StandInServer server = TestBackend.start();
        // Stays null until openSeries returns, so finally only tears down an activity that was
        // actually built.
        ActivityController<PureWebActivity> web = null;
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            // The page's script asks for series 302.
            web = openSeries(main, "{\"series_id\":302,\"series_identifier\":\"s302\",\"company_id\":88,\"company_idf\":\"vvportal-demo\",\"title\":\"英语阅读套装\"}");
            PureWebActivity page = web.get();
            View series = page.findViewById(R.id.serise_view);
            assertTrue(MainScreen.waitFor(() -> StoreScreen.shows(series, "英语绘本精选")));
            RecyclerView books = page.findViewById(R.id.series_detail_books);
            // Child 2 is the third row currently laid out; the next wait expects that book's
            // description to appear in the same series view.
            books.getChildAt(2).performClick();
            assertTrue(MainScreen.waitFor(() -> StoreScreen.shows(series, "十二册分级绘本，前五页可试读。")));
            MainScreen.savePng(page, "store/web-series-book");
            // The book detail must land in PureWebActivity's own series view; a fragment in the
            // main activity's full-screen container would mean it opened behind the web page.
            assertNull(main.getSupportFragmentManager().findFragmentById(R.id.container_fullscreen_pertsonal));
        } finally {
            if (web != null) {
                web.pause().stop().destroy();
            }
            TestBackend.stop(server);
        }
    }

    /** A special column (kind 13) of such a series opens its own detail there, as on the main screen. */
    @Test
    public void specialColumnOfASeriesOpenedByAWebPageOpensItsOwnDetail() throws Exception {
        StandInServer server = TestBackend.start();
        ActivityController<PureWebActivity> web = null;
        try {
            web = openSeries(PersonalPages.openPersonalTab(),
                    "{\"series_id\":303,\"series_identifier\":\"s303\",\"company_id\":88,\"company_idf\":\"vvportal-demo\",\"title\":\"古诗词精讲\"}");
            PureWebActivity page = web.get();
            // The list fills asynchronously; the wait needs exactly two rows so that child 1
            // exists before it is clicked.
            assertTrue(MainScreen.waitFor(() -> page.findViewById(R.id.series_detail_books) != null
                    && ((RecyclerView) page.findViewById(R.id.series_detail_books)).getChildCount() == 2));
            ((RecyclerView) page.findViewById(R.id.series_detail_books)).getChildAt(1).performClick();
            // Checks both that the series view now holds a SpecialDetailFragment and that the
            // column's description is shown in it.
            assertTrue(MainScreen.waitFor(() -> page.getSupportFragmentManager().findFragmentById(R.id.serise_view) instanceof SpecialDetailFragment
                    && StoreScreen.shows(page.findViewById(R.id.serise_view), "每周更新的古诗讲解专栏。")));
            MainScreen.savePng(page, "store/web-series-special-column");
        } finally {
            if (web != null) {
                web.pause().stop().destroy();
            }
            TestBackend.stop(server);
        }
    }

    /** 报名 of 我的 tapped: the web screen, whose page's script asks for the series of json. */
    private static ActivityController<PureWebActivity> openSeries(webAppMianActivity main, String json) throws Exception {
        // The personal tab's items appear only after its data loads, so the view tagged 7 is
        // awaited before it is tapped.
        PersonalPages.waitFor(() -> main.findViewById(R.id.fragment_vp_five).findViewWithTag(7) != null);
        PersonalPages.tapItem(main, 7);
        // Robolectric records started activities instead of launching them; setup then drives the
        // recorded one through create, start and resume.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PureWebActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<PureWebActivity> web = Robolectric.buildActivity(PureWebActivity.class, opened).setup();
        // The WebView is taken as the first child of the pure web container.
        // getJavascriptInterface returns the object registered under that name, so the call
        // reaches the same handler a script would.
        WebView view = (WebView) ((ViewGroup) web.get().findViewById(R.id.container_webview_pure)).getChildAt(0);
        ((WebViewAdapter) shadowOf(view).getJavascriptInterface("CourseWebInterface")).openSeriesDetail(json);
        return web;
    }

    @Test
    public void studyPointPageAsksForTheLoginWindowOnTheMainScreen() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            PersonalPages.waitFor(() -> main.findViewById(R.id.fragment_vp_five).findViewWithTag(13) != null);
            PersonalPages.tapItem(main, 13);
            Intent opened = shadowOf(main).getNextStartedActivity();
            PureWebActivity page = Robolectric.buildActivity(PureWebActivity.class, opened).setup().get();
            WebView view = (WebView) ((ViewGroup) page.findViewById(R.id.container_webview_pure)).getChildAt(0);
            // The guest's study points page asks for the login (its script's onWebPageLogin).
            Object bridge = shadowOf(view).getJavascriptInterface("CourseWebInterface");
            // The bridge is held as Object, so the call goes through reflection; getMethod finds
            // only a public no-argument onWebPageLogin and throws NoSuchMethodException otherwise.
            bridge.getClass().getMethod("onWebPageLogin").invoke(bridge);
            // The web screen finishes itself, and the login fragment is then expected on the main
            // activity behind it.
            assertTrue(page.isFinishing());
            assertTrue(MainScreen.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAG_LOGIN") != null));
        } finally {
            TestBackend.stop(server);
        }
    }

}
