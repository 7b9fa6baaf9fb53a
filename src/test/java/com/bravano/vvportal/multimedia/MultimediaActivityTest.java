package com.bravano.vvportal.multimedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.ScreeProjectionActivity;
import com.bravano.vvportal.microlib.MicroLibActivityTest;
import com.bravano.vvportal.multimedia.playback.MultimediaService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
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

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.book.model.User;
import app.bookdetail.ReaderManager;
import app.course.Lesson;
import app.db.ExtraDbManager;
import app.manager.AppManager;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * An audio book (kind 4) whose two tracks are stored opens through ReaderManager in the player
 * screen; MultimediaService plays the first track from the stand-in's media files (Robolectric's
 * MediaPlayer), the panel names it and the next one, and at its end the next track plays; Cast
 * opens the device list, which finds no device.
 * Screens in target/multimedia/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MultimediaActivityTest {

    private StandInServer server;
    private ServiceController<MultimediaService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        TestBackend.stop(server);
    }

    @Test
    public void playsTheBookAndMovesToTheNextTrack() throws Exception {
        server = TestBackend.start();
        BaseApplication.instance.setCurrentUser(new User(1001, 1, 0, 0, 0, "", "", "", "", "", "", "", 0, 0, 0, 0, "", 0, 0, 0, "", 0));
        BaseApplication.instance.appInfo.baseUrl = server.getBaseUrl();
        String one = server.getBaseUrl() + "/media/one.wav";
        String two = server.getBaseUrl() + "/media/two.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(one), new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(two), new ShadowMediaPlayer.MediaInfo(500, 0));
        AppManager.getInstance().saveLessons(ExtraDbManager.getInstance().openDatabase(), 4001,
                Arrays.asList(track(1, one, 1, "Track one"), track(2, two, 0, "Track two")), null);
        ExtraDbManager.getInstance().closeDatabase();

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderManager.getInstance().openLessonBook(host, 4001, 4001, "", "", 4, 1, true);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(MultimediaActivity.class.getName(), opened.getComponent().getClassName());
        MultimediaActivity player = Robolectric.buildActivity(MultimediaActivity.class, opened).setup().get();
        service = Robolectric.buildService(MultimediaService.class,
                shadowOf(BaseApplication.instance).getNextStartedService()).create().startCommand(0, 1);
        TextView track = player.findViewById(R.id.tv_multimedia_track_name);
        TextView next = player.findViewById(R.id.tv_multimedia_next_track);
        for (int i = 0; i < 100 && track.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("Track one", track.getText().toString());
        assertEquals("Next: Track two", next.getText().toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.container_web_multimedia_intro).getVisibility());
        MicroLibActivityTest.shot(player.getWindow().getDecorView(), "multimedia/player");

        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("Track two", track.getText().toString());
        assertEquals(player.getString(R.string.sts_17004), next.getText().toString());
        MicroLibActivityTest.shot(player.getWindow().getDecorView(), "multimedia/next");

        // Casting: Cling has no network here, so the device list finds none.
        player.findViewById(R.id.multimedia_projection).performClick();
        Intent cast = shadowOf(player).getNextStartedActivity();
        ScreeProjectionActivity devices = Robolectric.buildActivity(ScreeProjectionActivity.class, cast).setup().get();
        assertEquals(View.VISIBLE, devices.findViewById(R.id.tv_screeprojection_empty).getVisibility());
        MicroLibActivityTest.shot(devices.getWindow().getDecorView(), "multimedia/cast");
        devices.finish();
        player.finish();
        EventBus.clearCaches();
    }

    private static Lesson track(int id, String url, int trial, String name) {
        return new Lesson(id, 1, 2, 0, "", url, "", 1, 0, 0L, 0, 0, 0, 0, 0, 0, 0, "", "", 0L, 0, 0, 0, "", "",
                0, 0, 0, "", id, "", 0, "", url, "", trial, name);
    }
}
