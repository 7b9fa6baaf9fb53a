/*
 * Helpers shared by the store tests; nothing is kept between calls, and every page is found again
 * from the activity's views. startMain runs the launcher until it asks for its next activity and
 * builds the main screen from that intent. openFromSearch and openCourse401 navigate through the
 * search fragment, using newestPage to find the page just added and waitFor to poll for the
 * server's results. waitFor is the polling loop every condition goes through, and shows is the
 * recursive text match those conditions are written with. save draws the window into a PNG.
 */
package com.bravano.vvportal.store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.splash.WelcomeActivity;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.fragments.FragmentNavigator;
import app.prefs.FunctionSettings;
import cn.touchv.aV2Goa2.R;

/**
 * The store pages' tests: the app from its launcher to the main screen against the stand-in,
 * waiting for what a page shows, and the screen written to target/store/NAME.png.
 */
public final class StoreScreen {

    private StoreScreen() {
    }

    public static webAppMianActivity startMain() throws Exception {
        // Set before the launcher is built, so the flag is already in place when the launcher's
        // startup code runs.
        FunctionSettings.setFlagThirteen(true);
        ActivityController<WelcomeActivity> started = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity launcher = started.get();
        Intent next = null;
        // Polls for up to 60 s: each pass runs pending main-looper work, then sleeps 50 ms so
        // background threads can post their results back before the shadow is asked again.
        for (long end = System.currentTimeMillis() + 60_000; next == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            next = shadowOf(launcher).getNextStartedActivity();
        }
        // A launcher that never moves on fails here, instead of as a null intent inside
        // buildActivity.
        assertNotNull(next);
        // Finished, the launcher goes as on a device, with the receivers it registered.
        started.destroy();
        // The main screen is built from the launcher's own intent, so any extras the launcher put
        // in reach it.
        return Robolectric.buildActivity(webAppMianActivity.class, next).setup().get();
    }

    /**
     * The search page as the feed's 搜索 opens it (no word; ChannelFeedTest taps it), keyword typed in
     * its field and searched, and its result named name tapped: the book the app parsed from the
     * server opens its detail page, which is returned.
     */
    public static View openFromSearch(webAppMianActivity main, String keyword, String name) throws InterruptedException {
        // A null keyword leaves the field empty, as when the page is opened from the feed; the
        // word is typed below instead.
        FragmentNavigator.addSearchFragment(main.getSupportFragmentManager(), null, main.getContainerId(), null, null, 1);
        ShadowLooper.idleMainLooper();
        // newestPage is used because the search fragment's view is the last one added to the main
        // screen.
        EditText field = newestPage(main).findViewById(R.id.et_search_keyword);
        field.setText(keyword);
        // Passing IME_ACTION_SEARCH runs the field's editor-action listener, as the keyboard's
        // search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView results = newestPage(main).findViewById(R.id.rv_search_result);
        // A one-element array lets the lambda keep the matching row, since a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        assertTrue(waitFor(() -> {
            // The adapter check keeps the scan from running before results exist. The loop keeps
            // going after a match, so when several rows show name, the last attached one is the
            // row clicked.
            for (int i = 0; results.getAdapter() != null && i < results.getChildCount(); i++) {
                if (shows(results.getChildAt(i), name)) row[0] = results.getChildAt(i);
            }
            return row[0] != null;
        }));
        row[0].performClick();
        // Committing the detail page's transaction takes a looper pass, so newestPage afterwards
        // returns the detail and not the search page.
        ShadowLooper.idleMainLooper();
        return newestPage(main);
    }

    /** The view of the page added last to the main screen. */
    private static View newestPage(webAppMianActivity main) {
        List<Fragment> shown = main.getSupportFragmentManager().getFragments();
        // Walks from the end so the most recently added fragment that has a view wins; fragments
        // without a view are skipped, and null comes back when none has one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).getView() != null) return shown.get(i).getView();
        }
        return null;
    }

    /** Catalogue course 401 found by the search and tapped: its detail page. */
    static View openCourse401(webAppMianActivity main) throws InterruptedException {
        return openFromSearch(main, "自然拼读", "自然拼读入门");
    }

    /** The first list in view's tree (the course menu of a course page). */
    public static RecyclerView firstList(View view) {
        // Depth-first and in child order: a RecyclerView is returned without looking inside it,
        // the first subtree holding one wins, and null means the tree has none.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Lets the main looper and the app's workers run until done holds: at most a minute, as a busy
     * CI machine may take long to answer.
     */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end; ) {
            // The timed idle advances the looper's clock by 100 ms, so delayed posts within that
            // window also run; the sleep lets real worker threads make progress. On timeout the
            // result is false rather than a failure, so callers wrap the call in assertTrue.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Whether a shown TextView under view reads text. */
    public static boolean shows(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so text inside a GONE parent never
        // counts; the ancestors of the starting view are not checked.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contentEquals compares the whole text, so "1 / 5" does not match "1 / 50" and a
        // substring never counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The bitmap takes the decor view's laid-out size: 360 × 640 dp at xhdpi (density 2) gives 720
     * × 1280 px. createBitmap rejects a zero width or height, so the window must already be laid
     * out.
     */
    static void save(Activity activity, String name) throws Exception {
        File dir = new File("target/store");
        // The directory is relative to the working directory; mkdirs returns false when it already
        // exists, and the result is ignored.
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
