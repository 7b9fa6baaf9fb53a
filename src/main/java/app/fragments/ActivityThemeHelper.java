package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class ActivityThemeHelper {
    /** Taps closer together than this count as one. */
    private static final long CLICK_INTERVAL_MS = 500;
    private static long lastClickTime;

    private ActivityThemeHelper() {
    }

    /** The white status bar with dark icons of the app's plain screens. */
    public static void applyTheme(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * True when called again within CLICK_INTERVAL_MS of the last accepted tap: the tap is to be
     * dropped. Otherwise the tap is accepted and its time kept.
     */
    public static boolean isBusy() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Writes the view's position on screen (x, y) into location. */
    public static void getViewLocation(View view, int[] location, Context context) {
        view.getLocationOnScreen(location);
    }

    /** Whether the screen point (rawX, rawY) falls inside the view. */
    public static boolean isPointInView(View view, int rawX, int rawY) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return rawX >= xy[0] && rawX <= xy[0] + view.getWidth()
                && rawY >= xy[1] && rawY <= xy[1] + view.getHeight();
    }

    public static int computeKeyHash(String s) {
        return s == null ? 0 : s.hashCode();
    }

    public static void addFragment(FragmentManager fm, int containerId, Fragment fragment, String tag) {
        fm.beginTransaction().add(containerId, fragment, tag).commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentManager fm, String tag) {
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
