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
 * there shows its detail in the web page's screen, not in the main screen behind it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PureWebSeriesTest {

    @Test
    public void bookOfASeriesOpenedByAWebPageShowsOverThePage() throws Exception {
        StandInServer server = TestBackend.start();
        ActivityController<PureWebActivity> web = null;
        try {
            webAppMianActivity main = PersonalPages.openPersonalTab();
            PersonalPages.waitFor(() -> main.findViewById(R.id.fragment_vp_five).findViewWithTag(7) != null);
            PersonalPages.tapItem(main, 7);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(PureWebActivity.class.getName(), opened.getComponent().getClassName());
            web = Robolectric.buildActivity(PureWebActivity.class, opened).setup();
            PureWebActivity page = web.get();
            WebView view = (WebView) ((ViewGroup) page.findViewById(R.id.container_webview_pure)).getChildAt(0);
            // The page's script asks for series 302.
            ((WebViewAdapter) shadowOf(view).getJavascriptInterface("CourseWebInterface")).openSeriesDetail(
                    "{\"series_id\":302,\"series_identifier\":\"s302\",\"company_id\":88,\"company_idf\":\"vvportal-demo\",\"title\":\"英语阅读套装\"}");
            View series = page.findViewById(R.id.serise_view);
            assertTrue(MainScreen.waitFor(() -> StoreScreen.shows(series, "英语绘本精选")));
            RecyclerView books = page.findViewById(R.id.series_detail_books);
            books.getChildAt(2).performClick();
            assertTrue(MainScreen.waitFor(() -> StoreScreen.shows(series, "十二册分级绘本，前五页可试读。")));
            MainScreen.savePng(page, "store/web-series-book");
            assertNull(main.getSupportFragmentManager().findFragmentById(R.id.container_fullscreen_pertsonal));
        } finally {
            if (web != null) {
                web.pause().stop().destroy();
            }
            TestBackend.stop(server);
        }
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
            bridge.getClass().getMethod("onWebPageLogin").invoke(bridge);
            assertTrue(page.isFinishing());
            assertTrue(MainScreen.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAG_LOGIN") != null));
        } finally {
            TestBackend.stop(server);
        }
    }

}
