/*
 * Shared steps for the personal-page tests: start the app the way its launcher does, open the 我的
 * tab, log in, tap items, wait, and save screenshots. Before it builds the launcher, startMain
 * clears static state that an earlier test in the same JVM can leave behind: the tap guard's time,
 * the account database singletons and the event bus. It then builds the main activity from the
 * intent the launcher starts. Waiting goes through idle, which advances the main looper and also
 * sleeps, so other threads get real time. Clicks use performClick rather than touch events, and
 * nextTap spaces them past the app's double-tap guard.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import com.bravano.vvportal.splash.WelcomeActivity;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import standin.TestBackend;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.fragments.ActivityThemeHelper;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import app.prefs.FunctionSettings;
import cn.touchv.aV2Goa2.R;

/**
 * The app from its launcher to the personal tab against the stand-in server, for the personal
 * pages' tests, and what a screen shows saved as a PNG under target/personal.
 */
public final class PersonalPages {

    private PersonalPages() {
    }

    /** Starts the app as a user does and opens the 我的 tab of the main screen. */
    public static webAppMianActivity openPersonalTab() throws Exception {
        webAppMianActivity main = startMain();
        // performClick calls the click listener directly, with no touch dispatch and no check that
        // the button is on screen.
        main.findViewById(R.id.btn_five).performClick();
        // Lets the tab switch, and whatever it posts, run before the caller reads the page.
        idle();
        return main;
    }

    /** Starts the app as a user does, up to the main screen. */
    public static webAppMianActivity startMain() throws Exception {
        FunctionSettings.setFlagThirteen(true);
        // lastClickTime is static, so a value from an earlier test would otherwise carry over;
        // half of Long.MIN_VALUE keeps any clock reading minus it within the range of a long.
        java.lang.reflect.Field last = ActivityThemeHelper.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        // Runs before the launcher is built, so the launcher finds no account from an earlier
        // test.
        freshAccounts();
        TestBackend.freshEventBus();
        ActivityController<WelcomeActivity> started = Robolectric.buildActivity(WelcomeActivity.class).setup();
        Activity launcher = started.get();
        Intent next = null;
        // 200 rounds of idle take at least ten seconds of wall time; the loop stops at the first
        // activity the launcher starts.
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull(next);
        // Finished, the launcher goes as on a device, with the receivers it registered.
        started.destroy();
        // Only the main activity is returned and its controller is dropped, so callers never take
        // it down.
        return Robolectric.buildActivity(webAppMianActivity.class, next).setup().get();
    }

    /**
     * The account databases are singletons bound to the first test's app: each test starts on its
     * own, as a fresh install (no user from an earlier test's login).
     */
    public static void freshAccounts() throws Exception {
        // Each class's static field named instance is cleared through reflection; getDeclaredField
        // throws if a class has no such field.
        for (Class<?> db : new Class<?>[]{app.db.DbSessionManager.class, app.db.ExtraDbManager.class}) {
            java.lang.reflect.Field instance = db.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /**
     * Puts the personal page's items (ids, named "item id") into the app info, as an app info
     * carrying them would; the stand-in's app info sends none.
     */
    public static void setItems(int... ids) {
        // Every item gets position 1, plus a name and an address built from its id. The new list
        // replaces what the app info held, so a call with no ids leaves none.
        java.util.List<AppInfoRespBean.PersonalItem> items = new java.util.ArrayList<>();
        for (int id : ids) {
            AppInfoRespBean.PersonalItem item = new AppInfoRespBean.PersonalItem();
            item.id = id;
            item.name = "item " + id;
            item.url = "http://127.0.0.1/h5/personal/" + id;
            item.position = 1;
            items.add(item);
        }
        // Written straight into the shared app info with no request; PromoFragmentTest calls this
        // before it opens the tab.
        BaseApplication.instance.appInfo.personalItems = items;
    }

    /** Taps the personal page's item id. */
    public static void tapItem(webAppMianActivity main, int id) throws Exception {
        // Lets the guard's interval pass before this click.
        nextTap();
        // Items are found by their tag, which must equal the id as an Integer; if no item has it,
        // findViewWithTag returns null and this throws a NullPointerException.
        main.getWindow().getDecorView().findViewWithTag(id).performClick();
        idle();
    }

    /** The ids of the entries 我的 shows, in their order. */
    public static java.util.List<Object> entries(webAppMianActivity main) {
        java.util.List<Object> ids = new java.util.ArrayList<>();
        // A null view (the tab was never created) gives an empty list.
        collectEntries(main.findViewById(R.id.fragment_vp_five), ids);
        return ids;
    }

    /**
     * Depth-first, so ids come in layout order. It never looks inside a PersonalButton, and a
     * hidden one adds nothing.
     */
    private static void collectEntries(View view, java.util.List<Object> ids) {
        if (view instanceof com.bravano.vvportal.personal.view.PersonalButton) {
            if (view.isShown()) {
                ids.add(view.getTag());
            }
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectEntries(((android.view.ViewGroup) view).getChildAt(i), ids);
            }
        }
    }

    /** Logs account in through the personal tab's login window. */
    public static void login(webAppMianActivity main, String account, String password) throws Exception {
        // For a guest this view opens the login window; SettingsFragmentTest shows that after a
        // login the same view opens the edit page instead.
        main.findViewById(R.id.personal_normal).performClick();
        idle();
        // Throws if no fragment has the tag FRAG_LOGIN or if that fragment has no view yet.
        View window = main.getSupportFragmentManager().findFragmentByTag("FRAG_LOGIN").requireView();
        ((EditText) window.findViewById(R.id.login_account)).setText(account);
        ((EditText) window.findViewById(R.id.login_password)).setText(password);
        window.findViewById(R.id.login_button).performClick();
        // The login counts as done when the fragment is gone. waitFor returns after a minute
        // either way, so a failed login shows up only in the caller's later checks.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("FRAG_LOGIN") == null);
        // Leaves room for the caller's next click to get past the double-tap guard.
        nextTap();
    }

    /** Lets the main looper and the app's requests run until done holds (at most a minute: a busy CI machine may take long). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Unlike PersonalPageTest.waitFor, this asserts nothing; after a timeout it simply
        // returns.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            idle();
        }
        // One more round after the condition holds, for what it posted.
        idle();
    }

    /**
     * 50 ms of looper time, then 50 ms of real sleep for threads outside the looper, so every call
     * costs at least 50 ms of wall time.
     */
    public static void idle() throws InterruptedException {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Thread.sleep(50);
    }

    /** Lets a few taps pass the app's double-tap guard. */
    public static void nextTap() throws InterruptedException {
        // Only the looper's clock moves, by 600 ms, with no real sleep.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /** Draws view into target/personal/name.png. */
    public static void screenshot(View view, String name) throws Exception {
        File dir = new File("target/personal");
        dir.mkdirs();
        // Math.max(1, …) keeps createBitmap from throwing on a view not yet laid out; an empty
        // dimension becomes one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
