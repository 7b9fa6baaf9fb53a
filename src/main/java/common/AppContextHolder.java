/*
 * Static helpers over BaseApplication.instance's resources, read fresh on each call so that
 * rotation and configuration changes show up at once. The two spacing constants are the exception,
 * fixed when the class loads.
 */
package common;

import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.bravano.vvportal.BaseApplication;

import com.blankj.utilcode.util.SizeUtils;

/** What the app needs to know about the device's screen. */
public final class AppContextHolder {
    /** The spacing of list rows, in pixels. */
    public static final int largeSpace = SizeUtils.dp2px(16);
    /**
     * Computed once at class load, like largeSpace.
     */
    public static final int smallSpace = SizeUtils.dp2px(8);

    private AppContextHolder() {
    }

    public static DisplayMetrics getDisplayMetrics() {
        return BaseApplication.instance.getResources().getDisplayMetrics();
    }

    private static Configuration configuration() {
        return BaseApplication.instance.getResources().getConfiguration();
    }

    /** A tablet has a smallest width of at least 600dp. */
    public static boolean isTablet() {
        // smallestScreenWidthDp does not change with rotation, so a device counts as tablet or
        // phone the same way in both orientations.
        return configuration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape() {
        return configuration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getScreenWidth() {
        // Width and height follow the current orientation, so they swap when the device turns.
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /** The screen's diagonal in inches, to one decimal. */
    public static double getScreenSize() {
        DisplayMetrics dm = getDisplayMetrics();
        // Pixels over physical dpi give inches per side: 1080 x 1920 at 440 dpi each way gives
        // about 2.45 and 4.36, a diagonal of about 5.007, rounded to 5.0.
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.round(Math.sqrt(w * w + h * h) * 10) / 10.0;
    }

    /** The reader's new layout (vertical scrolling of pages) is used on phones. */
    public static boolean isNewLayout() {
        // Gives the same result in both orientations, since it rests on the smallest width.
        return !isTablet();
    }
}
