/*
 * Starts a fresh server through TestBackend before each test and stops it afterwards. The first
 * test launches WelcomeActivity and waits for the app-info result broadcast. It then checks that
 * the guest became the current user, that the page JSON holds the "我的" tab, and that a
 * RecordSetting row appears. The second stops the server first, then waits for the network-failure
 * message on screen and in a toast, and saves a rendering to target/start/no-server.png.
 */
package app.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.record.RecordDatabase;
import com.bravano.vvportal.splash.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.book.model.User;
import app.db.DbSessionManager;
import app.fragments.BroadcastHelper;
import app.material.store.RecordSetting;
import app.prefs.AppPreferences;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;
import store.AppServiceLocator;

/**
 * The app's init from the launcher against the stand-in backend, under the web-app screen's tag.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitHelperTest {

    /**
     * Appended to both action names, so the broadcasts listened for are the ones tagged for the
     * web-app screen.
     */
    private static final String TAG = "WebApp";
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = TestBackend.start();
    }

    @After
    public void stopServer() {
        TestBackend.stop(server);
    }

    @Test
    public void launcherGetsAGuestAndSavesTheAppInfoWithItsTabPages() throws Exception {
        // Comparing with the success action puts a failure action, or null after a timeout, into
        // the assertion message.
        assertEquals("app_get_app_info_success" + TAG, await("app_get_app_info_success" + TAG, "app_get_app_info_fail" + TAG));
        // Index 1 of the loaded users is the one this test treats as the guest; the database is
        // closed right after.
        User guest = AppServiceLocator.getInstance().loadUsers(DbSessionManager.getInstance().openDatabase())[1];
        DbSessionManager.getInstance().closeDatabase();
        assertEquals(guest.id, BaseApplication.instance.getCurrentUser().id);
        // Read back as the web-app tab bar reads it.
        assertTrue(AppPreferences.getPageJsonInfo(), AppPreferences.getPageJsonInfo().contains("\"page_name\":\"我的\""));
        // The statistics settings come on their own request, beside the app info.
        final RecordSetting[] setting = new RecordSetting[1];
        // Polls off the main thread, where Room allows queries, up to 100 times 50 ms apart (about
        // 5 s), and stops early once a row is found or the thread is interrupted.
        Thread reader = new Thread(() -> {
            for (int i = 0; i < 100 && setting[0] == null; i++) {
                setting[0] = RecordDatabase.getInstance(BaseApplication.instance).recordSettingDao().load();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        reader.start();
        // join() waits for the polling to end, so assertNotNull sees its final result.
        reader.join();
        assertNotNull(setting[0]);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launcherTellsTheNetworkFailureWhenTheServerIsGone() throws Exception {
        // Stopping before the launcher is built makes its first request fail.
        server.stop();
        // The device activation (/data/setToken), the start's first request, fails.
        WelcomeActivity launcher = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TextView message = launcher.findViewById(R.id.splash_message);
        String failed = launcher.getString(R.string.sts_14022);
        // contentEquals compares the String with the TextView's CharSequence. Each pass runs
        // queued main-looper work, then sleeps 50 ms, for up to 200 passes (about 10 s).
        for (int i = 0; i < 200 && !failed.contentEquals(message.getText()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(failed, message.getText().toString());
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        View root = launcher.getWindow().getDecorView();
        // NATIVE graphics mode lets the decor view draw real pixels into a bitmap of its own
        // measured size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // mkdirs() also succeeds when the directory already exists; its result is not checked.
        new File("target/start").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/start/no-server.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Opens the launcher and idles the main looper until one of the actions is broadcast (10 s at most). */
    private static String await(String... actions) throws InterruptedException {
        // A one-element array holds the action, so the receiver can write it from inside the
        // anonymous class.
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
        // The receiver is registered before the launcher is built, so a broadcast sent early in
        // start-up is not missed.
        BroadcastHelper.register(receiver, filter);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Each pass idles the main looper so posted work and deliveries run, for at most 200
        // passes of 50 ms.
        for (int i = 0; i < 200 && heard[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The receiver is removed before returning; the result is null if nothing was heard in
        // time.
        BroadcastHelper.unregister(receiver);
        return heard[0];
    }
}
