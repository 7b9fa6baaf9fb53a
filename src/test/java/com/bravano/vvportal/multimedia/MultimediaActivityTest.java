/*
 * Drives the audio player from the main screen through search, the shelf and a course page, then
 * checks what MultimediaService plays. Each test taps an entry that starts MultimediaActivity.
 * playing() builds that activity from the recorded intent and creates the service from the start
 * intent that carries KEY_BOOK_ID. It then hands the service's binder to every bound connection
 * and checks the track and next-track labels before and after one 500 ms track ends. start()
 * builds the server, the registered media lengths and the main activity afresh for each test. The
 * service controller is kept in a field so tearDown can destroy it.
 */
package com.bravano.vvportal.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.ScreeProjectionActivity;
import com.bravano.vvportal.microlib.MicroLibActivityTest;
import com.bravano.vvportal.multimedia.playback.MultimediaService;
import com.bravano.vvportal.screeprojection.mWebViewActivity;
import com.bravano.vvportal.store.StoreScreen;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import cn.touchv.aV2Goa2.R;
import loader.BookLoadTask;
import standin.StandInServer;
import standin.TestBackend;

/**
 * Audio from the app's start, each found by the search: an audio book (kind 13; its detail page's
 * 阅读; a column, its newest track first) and a course's audio lesson (course 401, kind 4; the lesson tapped in its course menu) open
 * the player screen through ReaderManager by their kind; MultimediaService plays the track from the
 * stand-in's media files (Robolectric's MediaPlayer), the panel names it and the next one, and at
 * its end the next one comes; Cast opens the device list, which finds no device, and its help page
 * (the app info's airplay_help_url, served by the stand-in). The audio book
 * tapped on the shelf, its detail never read, plays its first track too. In the course nobody bought,
 * the locked lesson after the free one is not played, at its end nor on Next; while the lesson plays
 * on, the course's detail page loads. A paid audio book nobody bought offers 阅读 for its trial: only
 * its trial lesson plays. Screens in target/multimedia/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MultimediaActivityTest {

    /**
     * Started in start() and stopped in tearDown(). The media URLs registered with
     * ShadowMediaPlayer are built from its base URL, so it must be running before they are
     * registered.
     */
    private StandInServer server;
    private webAppMianActivity main;
    /**
     * Null until playing() creates the service, so tearDown destroys it only when a test got that
     * far.
     */
    private ServiceController<MultimediaService> service;

    @Before
    public void start() throws Exception {
        // Must come before the loop: each DataSource key is built from server.getBaseUrl(). A
        // player asked for a URL with no registered MediaInfo has no length for the track.
        server = TestBackend.start();
        // Robolectric's MediaPlayer decodes nothing: it is told each tone's length.
        for (String name : new String[]{"chunxiao", "jingyesi", "abc-song", "dengguanquelou", "yonge"}) {
            // Each wav gets a 500 ms duration and a 0 ms preparation delay. That is why idling the
            // main looper for 600 ms in playing() lets a track complete and the next one start.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.getBaseUrl() + "/media/" + name + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
        }
        // Kept for the tests' taps and intents, and for tearDown, which unregisters this same
        // activity from EventBus.
        main = StoreScreen.startMain();
    }

    @After
    public void tearDown() {
        // A test that fails before playing() leaves service null.
        if (service != null) {
            service.destroy();
        }
        // EventBus.getDefault() is a process-wide singleton. Unregistering main and clearing its
        // caches keeps this test's subscriber and cached types out of the next test.
        EventBus.getDefault().unregister(main);
        TestBackend.stop(server);
        EventBus.clearCaches();
    }

    @Test
    public void audioBookPlaysMovesToTheNextTrackAndCasts() throws Exception {
        // Opens the result 古诗朗读（音频） for the query 朗读. The wait requires both 语文名师工作室 and 阅读 on the
        // page before the read button is tapped.
        View detail = StoreScreen.openFromSearch(main, "朗读", "古诗朗读（音频）");
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(detail, "语文名师工作室") && StoreScreen.shows(detail, "阅读")));
        detail.findViewById(R.id.book_detail_read).performClick();
        // Expects 春晓 with 静夜思 next. After one track's length it expects 静夜思, with sts_17004 in the
        // next label once no further track follows.
        MultimediaActivity player = playing("春晓", "Next: 静夜思", "静夜思", main.getString(R.string.sts_17004));
        MicroLibActivityTest.shot(player.getWindow().getDecorView(), "multimedia/next");

        // Casting: Cling has no network here, so the device list finds none.
        player.findViewById(R.id.multimedia_projection).performClick();
        // The tap only records the intent, so the device list screen is built by hand from it.
        Intent cast = shadowOf(player).getNextStartedActivity();
        ScreeProjectionActivity devices = Robolectric.buildActivity(ScreeProjectionActivity.class, cast).setup().get();
        // The empty view being visible is how the test sees that no device was found.
        assertEquals(View.VISIBLE, devices.findViewById(R.id.tv_screeprojection_empty).getVisibility());
        MicroLibActivityTest.shot(devices.getWindow().getDecorView(), "multimedia/cast");
        // Its help: the app info's airplay_help_url, a page the stand-in serves.
        devices.findViewById(R.id.tv_screeprojection_help).performClick();
        // The help screen is built from the intent the help tap recorded. Its WebView's last
        // loaded URL is then fetched from the server with TestBackend.page to check the content.
        mWebViewActivity help = Robolectric.buildActivity(mWebViewActivity.class, shadowOf(devices).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) help.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL doubles as the assertion message, so a failure names the page that was loaded.
        assertTrue(url, TestBackend.page(url).contains("投屏帮助"));
        help.finish();
        devices.finish();
        player.finish();
    }

    @Test
    public void audioBookOnTheShelfPlaysItsFirstTrack() throws Exception {
        // Puts book 207 on the current user's server-side shelf with a timestamp in seconds,
        // before the shelf tab is opened, so the first sync lists it.
        server.shelf.add(BaseApplication.instance.getCurrentUser().id, 207, System.currentTimeMillis() / 1000);
        main.findViewById(R.id.btn_two).performClick();
        RecyclerView shelf = main.findViewById(R.id.rv_book_shelf);
        // The sync stores the book (getMoreBookInfo) after the shelf lists its record.
        assertTrue(StoreScreen.waitFor(() -> shelf.getAdapter() != null && shelf.getAdapter().getItemCount() == 2
                && BookLoadTask.loadBook(207) != null));
        // The wait required two items and a stored book 207. The tap goes to position 1, the
        // second item, and the player then finds the book's data locally.
        shelf.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The same first track and next track as from the detail page: the shelf path also starts
        // at track one, though the detail was never opened.
        playing("春晓", "Next: 静夜思", "静夜思", main.getString(R.string.sts_17004)).finish();
    }

    @Test
    public void unboughtAudioBookPlaysOnlyItsTrialLesson() throws Exception {
        View detail = StoreScreen.openFromSearch(main, "赏听", "名篇赏听（音频）");
        // ¥9.90 on the page shows the priced detail has loaded before 阅读 is tapped.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(detail, "¥9.90") && StoreScreen.shows(detail, "阅读")));
        detail.findViewById(R.id.book_detail_read).performClick();
        // Its second lesson, 咏鹅, is not bought: the trial lesson is the only track.
        String last = main.getString(R.string.sts_17004);
        // With a single track, the next label already shows last before the track ends. After 600
        // ms the same lesson is still named, so nothing followed it.
        playing("登鹳雀楼", last, "登鹳雀楼", last).finish();
    }

    @Test
    public void courseAudioLessonPlaysNoLockedLessonAndDetailPagesLoadWhileItPlays() throws Exception {
        // The course page is found by search. The wait for 字母歌 ensures its lesson list is filled
        // before position 3 of the first list is tapped.
        View page = StoreScreen.openFromSearch(main, "自然拼读", "自然拼读入门");
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "字母歌")));
        StoreScreen.firstList(page).findViewHolderForAdapterPosition(3).itemView.performClick();
        // Next in the course is 字母 F 到 J, locked (购买课程后可学习本课时): the free lesson is the last track.
        String last = main.getString(R.string.sts_17004);
        MultimediaActivity player = playing("字母歌", last, "字母歌", last);
        // Next is tapped on the only playable track. The 600 ms idle exceeds the 500 ms track, so
        // any move would have shown by then, yet the name stays 字母歌.
        player.findViewById(R.id.multimedia_next).performClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("字母歌", ((TextView) player.findViewById(R.id.tv_multimedia_track_name)).getText().toString());
        // Only the screen is finished. The service lives until tearDown, so the course page opened
        // next loads while the lesson plays on.
        player.finish();

        // The same search reopens the course; 第一单元 字母 shows its unit list loaded with the service
        // still running.
        View again = StoreScreen.openFromSearch(main, "自然拼读", "自然拼读入门");
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(again, "第一单元 字母")));
        MicroLibActivityTest.shot(main.getWindow().getDecorView(), "multimedia/course-while-playing");
        // A book without a course (a PDF book) loads too.
        View book = StoreScreen.openFromSearch(main, "古诗词", "古诗词一百首");
        // The text 中华书局 appearing shows that book's detail page finished loading.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(book, "中华书局")));
    }

    /**
     * The player screen the tap opened, with its service: it shows track and next, and once the
     * track has played, then and after.
     */
    private MultimediaActivity playing(String track, String next, String then, String after) throws Exception {
        // The player is taken from the intent main recorded. The class check fails early if the
        // tap opened another screen.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(MultimediaActivity.class.getName(), opened.getComponent().getClassName());
        MultimediaActivity player = Robolectric.buildActivity(MultimediaActivity.class, opened).setup().get();
        // Robolectric lists the screens' binds to the service among the started ones: the player's start names its book.
        Intent started;
        // Each call removes one recorded intent, so the bind intents recorded before the player's
        // start intent are consumed and skipped.
        do {
            started = shadowOf(BaseApplication.instance).getNextStartedService();
        } while (!started.hasExtra("KEY_BOOK_ID"));
        // create() then startCommand(0, 1) runs the service as the system would for that start
        // intent. The controller is kept so tearDown can destroy it.
        service = Robolectric.buildService(MultimediaService.class, started).create().startCommand(0, 1);
        // As Android does once the service is created: the screens bound to it are connected.
        for (ServiceConnection bound : shadowOf(BaseApplication.instance).getBoundServiceConnections()) {
            // Every connection recorded for the application receives the binder from this one
            // service instance. That includes the player's, which is what lets its labels fill in.
            bound.onServiceConnected(new ComponentName(BaseApplication.instance, MultimediaService.class), service.get().onBind(null));
        }
        TextView name = player.findViewById(R.id.tv_multimedia_track_name);
        TextView following = player.findViewById(R.id.tv_multimedia_next_track);
        // The name label stays empty until the connected service reports a track; waitFor polls
        // until it has text.
        assertTrue(StoreScreen.waitFor(() -> name.getText().length() > 0));
        assertEquals(track, name.getText().toString());
        assertEquals(next, following.getText().toString());
        // The screenshot name carries the track, for example multimedia/player-春晓.
        MicroLibActivityTest.shot(player.getWindow().getDecorView(), "multimedia/player-" + track);
        // 600 ms is past the 500 ms length registered in start(), so the first track has
        // completed. The labels then show the next track, or the same one where none follows.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(then, name.getText().toString());
        assertEquals(after, following.getText().toString());
        // Returned still open; each caller finishes it.
        return player;
    }
}
