/*
 * Boots the app as a launcher tap would and records the screen it ends on. The test starts the
 * backend, then show() sets up WelcomeActivity and, for about five seconds, follows every activity
 * that the one currently shown starts, so the final screen is wherever the splash chain ends. That
 * screen's decor view is then drawn to a PNG and its visible texts are dumped depth first. The
 * saved page JSON is written beside them.
 */
package com.bravano.vvportal.splash;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

import app.prefs.AppPreferences;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The README's start command: starts the stand-in backend and points the app at it
 * (vvportal.baseUrl), opens the launcher as a user does, lets the main looper run, and writes what
 * the screen shows to target/start/screen.png and screen.txt, and the app info the init saved (its
 * tab pages) to target/start/app-info.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = TestBackend.start();
        try {
            show();
        } finally {
            TestBackend.stop(server);
        }
    }

    private void show() throws Exception {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity shown = controller.get();
        // Fifty rounds of 100 ms looper time plus 100 ms of real sleep give background network
        // work about five seconds of wall time; each round checks only the activity shown, so a
        // chain of launches is followed one hop per round.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            android.content.Intent next = Shadows.shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                // The next activity is built from the started intent's own class name and the
                // intent itself, so its extras reach it as they would on a device.
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        controller.destroy();
        File dir = new File("target/start");
        // mkdirs returns false when the directory already exists; the result is ignored, so a
        // rerun simply overwrites the three files.
        dir.mkdirs();
        View root = shown.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; at the configured 360x640dp on xhdpi (a
        // scale of 2) that is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, "screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        try (PrintWriter text = new PrintWriter(new File(dir, "screen.txt"), "UTF-8")) {
            // The first line names the final activity, so the texts below can be matched to the
            // screen they came from.
            text.println(shown.getClass().getName());
            writeTexts(root, text);
        }
        // What the init saved: the app's tab pages as the main screen reads them.
        try (PrintWriter text = new PrintWriter(new File(dir, "app-info.txt"), "UTF-8")) {
            text.println(AppPreferences.getPageJsonInfo());
        }
    }

    /**
     * Walks the tree depth first and prints the text of each visible, non-empty TextView in child
     * order; a hidden group returns before recursing, so its whole subtree is skipped.
     */
    private static void writeTexts(View view, PrintWriter text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                writeTexts(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
