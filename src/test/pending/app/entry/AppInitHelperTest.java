package app.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bravano.vvportal.BaseApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.db.DbSessionManager;
import app.fragments.BroadcastHelper;
import app.prefs.AppPreferences;
import standin.StandInServer;

/**
 * The app's init against the stand-in backend, as the web-app screen starts it (tag "WebApp"):
 * the stored tokens are loaded, a guest user is fetched, then the app info.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitHelperTest {

    private static final String TAG = "WebApp";
    private StandInServer server;

    @Before
    public void startServerAndGuest() throws Exception {
        server = new StandInServer();
        server.start();
        System.setProperty("vvportal.baseUrl", server.getBaseUrl());
        AppPreferences.reportAppTokens();
        // No stored user: restoreSession asks the server for a guest.
        assertEquals("APP_INIT_MEMBER_SUCCESS" + TAG, await(() -> AppInitHelper.restoreSession(
                DbSessionManager.getInstance().openDatabase(), TAG, TAG, false),
                "APP_INIT_MEMBER_SUCCESS" + TAG, "APP_INIT_SERVER_FAIL" + TAG, "APP_INIT_NET_FAIL" + TAG));
        DbSessionManager.getInstance().closeDatabase();
        assertNotNull(BaseApplication.instance.getCurrentUser());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("vvportal.baseUrl");
    }

    @Test
    public void initSavesTheAppInfoWithItsTabPages() throws Exception {
        assertEquals("app_get_app_info_success" + TAG, await(() -> AppInitHelper.initApp(TAG, TAG),
                "app_get_app_info_success" + TAG, "app_get_app_info_fail" + TAG));
        // Read back as the web-app tab bar reads it.
        JsonArray pages = JsonParser.parseString(AppPreferences.getPageJsonInfo()).getAsJsonObject().getAsJsonArray("values");
        List<String> names = new ArrayList<>();
        for (JsonElement page : pages) {
            names.add(page.getAsJsonObject().getAsJsonObject("nameValuePairs").get("page_name").getAsString());
        }
        assertEquals(java.util.Arrays.asList("首页", "书架", "课程", "我的"), names);
    }

    @Test
    public void initFailsWhenTheServerIsGone() throws Exception {
        server.stop();
        assertEquals("app_get_app_info_fail" + TAG, await(() -> AppInitHelper.initApp(TAG, TAG),
                "app_get_app_info_success" + TAG, "app_get_app_info_fail" + TAG));
        assertEquals("", AppPreferences.getPageJsonInfo());
        server.start();
    }

    /** Runs start and idles the main looper until one of the actions is broadcast (10 s at most). */
    private static String await(Runnable start, String... actions) throws InterruptedException {
        final String[] heard = new String[1];
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard[0] = intent.getAction();
            }
        };
        BroadcastHelper.register(receiver, filter);
        start.run();
        for (int i = 0; i < 200 && heard[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        BroadcastHelper.unregister(receiver);
        return heard[0];
    }
}
