/*
 * Drives the main screen with raw touch events and checks what the personal tab shows and what it
 * starts, while a server from TestBackend answers every request; the server starts before each
 * test and stops after it. The @Before method runs the launcher until it asks for the main
 * activity, then builds that activity from the launcher's intent, and every test works on main.
 * tap and pullDown send events to the window's decor view, waitFor advances the main looper until
 * a condition holds, and save draws the whole window into a PNG. The double-tap guard's static
 * last time is pushed back before any tap.
 */
package com.bravano.vvportal.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.login.LoginFragment;
import com.bravano.vvportal.personal.view.PersonalButton;
import com.bravano.vvportal.splash.WelcomeActivity;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import app.book.model.User;
import app.fragments.ActivityThemeHelper;
import app.prefs.FunctionSettings;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;
import ui.callback.WebViewAdapter;

/**
 * The personal tab of the main screen against the stand-in: its header and entries from the app
 * info, 我的课堂 with the server's classes and with a server error, and a VIP purchase from a web
 * page. Each screen goes to target/personal/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalPageTest {

    private StandInServer server;
    /**
     * controller keeps the main activity's lifecycle so that close can take it down in order; main
     * is its activity, and every lookup and touch goes to it.
     */
    private ActivityController<webAppMianActivity> controller;
    private webAppMianActivity main;

    @Before
    public void openMainScreen() throws Exception {
        // Started before any activity is built, so it is already up when the launcher's setup
        // runs.
        server = TestBackend.start();
        FunctionSettings.setFlagThirteen(true);
        // Taps of an earlier test in this JVM are later than this test's clock.
        Field lastClick = ActivityThemeHelper.class.getDeclaredField("lastClickTime");
        // lastClickTime is private and static, so it is reached through reflection and set on
        // null.
        lastClick.setAccessible(true);
        // Half of Long.MIN_VALUE rather than Long.MIN_VALUE itself: subtracting it from any clock
        // reading still fits in a long, which would overflow with the minimum.
        lastClick.setLong(null, Long.MIN_VALUE / 2);
        // setup takes the launcher through create, start, resume and visible, and from there it
        // decides on its own when to move on.
        Activity launcher = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // Up to 200 rounds, each running the due main-looper tasks and sleeping 50 ms, which is
        // about ten seconds of wall time for work on other threads; the loop stops at the first
        // activity the launcher starts.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            next = shadowOf(launcher).getNextStartedActivity();
        }
        // If the launcher never started anything, the test stops here rather than on a null intent
        // below.
        assertNotNull(next);
        // The launcher's own intent starts the main activity, so any extras it carries reach it as
        // they would on a device.
        controller = Robolectric.buildActivity(webAppMianActivity.class, next).setup();
        main = controller.get();
    }

    @After
    public void close() {
        // Pause, stop and destroy follow the lifecycle's order, and all of it happens before the
        // server stops.
        controller.pause().stop().destroy();
        TestBackend.stop(server);
    }

    /**
     * Runs with no login, as a guest, and the last step depends on that.
     */
    @Test
    public void personalTabShowsItsHeaderAndTheEntriesOfTheAppInfo() throws Exception {
        openPersonalTab();
        String base = server.getBaseUrl();
        // isShown alone is true for a view laid out at zero size, so width and height are checked
        // too.
        for (int id : new int[]{R.id.personal_ib_setting2, R.id.merge_left_btn_msg, R.id.personal_user_logo_new1,
                R.id.personal_tv_userlogo2}) {
            View view = main.findViewById(id);
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }
        save("personal-tab");
        // Every request of the start and the tab is answered: no "网络不可用" with the network up.
        assertFalse(String.valueOf(ShadowToast.getTextOfLatestToast()).contains("网络不可用"));
        String[] names = {"报名", "学习积分", "学习报告", "我的课程"};
        // Paired with names by index. Each ends at user_id= because startsWith leaves the id after
        // it unchecked.
        String[] urls = {base + "/h5/app/dm/el/1684744963?user_id=", base + "/h5/app/points/1684744963?user_id=",
                base + "/h5/app/report/1684744963?user_id=", base + "/h5/app/course/1684744963?user_id="};
        for (int i = 0; i < names.length; i++) {
            tap(entry(names[i]));
            // Takes the intent this tap started off the shadow's queue, so the next round does not
            // read it again.
            Intent web = shadowOf(main).getNextStartedActivity();
            assertTrue(names[i], web.getStringExtra("KEY_DATA").startsWith(urls[i]));
            // TestBackend.page fetches what the server serves at that address, and it must be that
            // entry's own page.
            assertTrue(TestBackend.page(web.getStringExtra("KEY_DATA")).contains("<h1>" + names[i] + "</h1>"));
        }
        // The user's picture: a guest is asked to log in.
        tap(main.findViewById(R.id.personal_user_logo_new1));
        // The login opens as a fragment of the main activity, not as a new activity, so the test
        // looks for it in the fragment manager.
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof LoginFragment));
    }

    /**
     * The user is set before the tab opens, so the tab and its classroom page ask the server for
     * this user's data.
     */
    @Test
    public void classroomListsTheUsersClassesAndShowsItsErrorTextOnAServerError() throws Exception {
        // A registered user of the stand-in (users.json), member of two of its classes.
        BaseApplication.instance.setCurrentUser(new User(1001, 1, 0, 0, 0, "u1001", "", "王小明", "xiaoming", "", "", "",
                0, 1, 0, 0, "", 0, 0, 0, "", 0));
        openPersonalTab();
        tap(entry("我的课堂"));
        // The list fills only after the server answers, so the test waits instead of checking at
        // once.
        waitFor(() -> main.findViewById(R.id.rv_classroom).isShown());
        ViewGroup list = main.findViewById(R.id.rv_classroom);
        // getChildCount counts the rows that are laid out, one per class, so both rows must also
        // fit on screen.
        assertEquals(2, list.getChildCount());
        save("classroom");
        // The server fails (status 500) from now on; a pull to refresh shows the page's error text.
        server.on("/data/getUserGradeAndCourse", true, true, (headers, body, reply) -> {
            throw new IllegalStateException("server error");
        });
        // The swipe starts a new request for the classes, and that request now fails.
        pullDown(main.findViewById(R.id.srl_classroom));
        waitFor(() -> main.findViewById(R.id.tv_classroom_err).isShown());
        save("classroom-error");
    }

    /**
     * The personal tab is never opened here; the test calls the web page's JavaScript bridge
     * directly, as the page's script would.
     */
    @Test
    public void vipPurchaseFromTheWebPageEndsUnpaid() throws Exception {
        WebView web = main.findViewById(R.id.home_webview);
        // The object the app registered with addJavascriptInterface under this name; the cast
        // fails if some other type was registered.
        WebViewAdapter bridge = (WebViewAdapter) shadowOf(web).getJavascriptInterface("CourseWebInterface");
        bridge.buyWisdomVip("{\"series_id\":501,\"series_identifier\":\"s501\",\"company_id\":88,\"company_idf\":\"vvportal-demo\"}");
        // The app answers the page by evaluating JavaScript, and a call containing
        // buyCallback(false tells the page the purchase ended unpaid. String.valueOf keeps a null
        // (nothing evaluated yet) from throwing.
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("buyCallback(false"));
        save("vip-unpaid");
    }

    private void openPersonalTab() throws Exception {
        tap(main.findViewById(R.id.btn_five));
        // The tab counts as open once its classroom entry can be found.
        waitFor(() -> entry("我的课堂") != null);
    }

    /** The personal page's entry named name, or null. */
    private PersonalButton entry(String name) {
        // This is null until the tab's layout exists; the loop is then skipped and the method
        // returns null.
        ViewGroup rows = main.findViewById(R.id.personal_group_btn);
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only the group's direct rows are tried, and a hidden row is skipped even when its
            // text matches. The text itself may sit at any depth inside the row.
            if (row instanceof PersonalButton && row.isShown() && find(row, name)) {
                return (PersonalButton) row;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose whole text equals text; a substring does not match.
     * contentEquals compares characters, so a styled CharSequence matches too.
     */
    private static boolean find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (find(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A finger's tap at the middle of view, as the screen gets it. */
    private void tap(View view) {
        // Scrolls the view into sight first (immediate is true), so its centre lies inside the
        // window; idling then applies the scroll before the position is read.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre in window coordinates: a 100×60 view at (40, 300) is hit at (90, 330).
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = main.getWindow().getDecorView();
        // Both events share this down time, and the up's event time is 50 ms later, well under a
        // long press, so the view takes them as one tap.
        long now = SystemClock.uptimeMillis();
        // Sent to the decor view, the events take the whole dispatch path, through every parent
        // that may intercept them.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // One second of looper time runs the click and anything it posts with a delay under a
        // second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A finger pulling the page down from its top, as to refresh it. */
    private void pullDown(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        // Starts 20 px below the view's top edge, so the pull begins inside it.
        float y = at[1] + 20;
        View root = main.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves of 30 px, 16 ms apart: the finger is 600 px lower after 320 ms, and it
        // lifts there at 400 ms.
        for (int i = 1; i <= 20; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y + i * 30, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 400, MotionEvent.ACTION_UP, x, y + 600, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * The condition waitFor polls, written as a lambda in each test.
     */
    private interface Check {
        boolean done();
    }

    private static void waitFor(Check check) throws Exception {
        // At most a minute of wall time. Each round runs 100 ms of looper time and sleeps 50 ms,
        // so other threads, such as the app's network calls, can answer.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !check.done(); ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so a timeout fails the test here.
        assertTrue(check.done());
    }

    private void save(String name) throws Exception {
        View root = main.getWindow().getDecorView();
        // The bitmap is sized as the decor view; createBitmap throws on a zero width or height, so
        // the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/personal");
        // The path is relative to the working directory. mkdirs returns false when the directory
        // already exists, and that result is ignored.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
