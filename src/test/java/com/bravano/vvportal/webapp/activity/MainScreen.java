/*
 * Helpers for Robolectric tests of webAppMianActivity. open runs WelcomeActivity until it starts
 * its next activity, destroys it, and builds the main screen from that intent. waitFor idles the
 * main looper in 50 ms steps for up to a minute, and savePng draws a window's decor view into a
 * PNG under target. Callers start the backend before open and destroy the returned controller
 * afterwards.
 */
package com.bravano.vvportal.webapp.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bravano.vvportal.splash.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.prefs.FunctionSettings;

/**
 * For tests of the main screen: opens it as the launcher does against the stand-in backend, waits
 * for what the app does in the background, and writes what a screen shows to a PNG.
 */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * The launcher's start, then the main screen it opens; destroy it at the end (its EventBus
     * subscriptions are static).
     */
    public static ActivityController<webAppMianActivity> open() throws InterruptedException {
        // A fresh install fetches the app info at once (an earlier test's fetch time is static).
        FunctionSettings.setFlagThirteen(true);
        // setup takes the launcher through create, start and resume, which starts its init.
        ActivityController<WelcomeActivity> started = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity launcher = started.get();
        Intent next = null;
        // Up to 200 polls with 50 ms sleeps, about ten seconds; each idle runs the callbacks the
        // init posted before the started intent is checked.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            next = shadowOf(launcher).getNextStartedActivity();
        }
        // Fails the test when the launcher started nothing within that time.
        assertNotNull(next);
        // Finished, the launcher goes as on a device, with the receivers it registered.
        started.destroy();
        // The launcher's own intent is passed on, so the main screen receives whatever the init
        // put into it.
        return Robolectric.buildActivity(webAppMianActivity.class, next).setup();
    }

    /** Runs the main looper until done is true (at most a minute: a busy CI machine may take long); false when it never is. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, since the backend answers on real threads; the looper
        // is idled before each check so posted results are delivered.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Writes what the activity's window shows to target/&lt;name&gt;.png. */
    public static void savePng(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height makes createBitmap throw, so
        // the activity must have been laid out first.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/" + name + ".png");
        // Creates target when it is missing; the path is relative to the working directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
