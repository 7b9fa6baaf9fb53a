/*
 * Measures the screen notch height and colours the status bar. getCutoutHeight first asks the
 * platform's DisplayCutout API on Android P and later. When that yields nothing, fillNotchHeight
 * tries vendor-specific probes, reached through reflection, system properties or package features,
 * and takes the first vendor that reports a notch. The status bar helpers apply the theme colour
 * through ImmersionBar.
 */
package app.entry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import app.config.AppConfig;

import com.bravano.vvportal.BaseApplication;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import com.blankj.utilcode.util.BarUtils;
import com.gyf.immersionbar.ImmersionBar;

public class NotchUtils {
    public static int getNotchHeight(Context context) {
        // The dimension is looked up by name in the android package. A device that does not define
        // it gives id 0, so the method returns 0.
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");

        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }

        return 0;
    }

    public static int getCutoutHeight(Activity activity) {
        // The AtomicInteger serves as a mutable holder that fillNotchHeight can write into. It
        // starts at 0, which is returned when no source reports a notch.
        final AtomicInteger notchHeight = new AtomicInteger();

        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final DisplayCutout displayCutout;
            final View decorView = activity.getWindow().getDecorView();

            if (decorView != null) {
                final WindowInsets insets = decorView.getRootWindowInsets();
                if (insets != null) {
                    displayCutout = insets.getDisplayCutout();
                    if (displayCutout != null) {
                        final List<Rect> rects = displayCutout.getBoundingRects();
                        // Only the first bounding rectangle is used, and its bottom edge, measured
                        // from the top of the window, is taken as the height. An empty list falls
                        // back to the vendor probes, as every other missing step does.
                        if (rects != null && rects.size() != 0) {
                            for (Rect rect : rects) {
                                notchHeight.set(rect.bottom);
                                break;
                            }
                        } else {
                            fillNotchHeight(activity, notchHeight);
                        }
                    } else {
                        fillNotchHeight(activity, notchHeight);
                    }
                } else {
                    fillNotchHeight(activity, notchHeight);
                }
            } else {
                fillNotchHeight(activity, notchHeight);
            }
        } else {
            fillNotchHeight(activity, notchHeight);
        }

        return notchHeight.get();
    }

    /**
     * Any reflection failure, such as the class being absent, returns {0, 0}. On success the array
     * returned by the vendor method is passed back as is, and callers read index 1 as the height.
     */
    public static int[] getHuaweiNotchSize(Context ctx) {
        int[] ret = new int[]{0, 0};

        try {
            ClassLoader cl = ctx.getClassLoader();
            Class<?> HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            return (int[]) get.invoke(HwNotchSizeUtil);
        } catch (Throwable ignored) {
        }

        return ret;
    }

    /**
     * Staging builds always use a fixed colour. Otherwise the app's themeColor is used, with a
     * grey default when it is null.
     */
    private static String getThemeColorHex() {
        if (AppConfig.isStaging()) {
            return "#2851a4";
        } else {
            String hexColor = BaseApplication.instance.appInfo.themeColor;

            return hexColor == null ? "#c1c1c1" : hexColor;
        }
    }

    public static boolean hasHuaweiNotch(Context context) {
        boolean ret = false;

        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Throwable ignored) {
        }

        return ret;
    }

    public static boolean hasXiaomiNotch() {
        boolean ret = false;

        try {
            // SystemProperties is reached by reflection because it is hidden from apps. A missing
            // property reads as the default 0, and any failure leaves the result false.
            @SuppressLint("PrivateApi") Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
            ret = (Integer) getInt.invoke(systemProperties, "ro.miui.notch", 0) == 1;
        } catch (Throwable ignored) {
        }

        return ret;
    }

    public static boolean hasOppoNotch(Context context) {
        // This is the only probe with no try block: it relies on PackageManager.hasSystemFeature,
        // which returns false for unknown features.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasVivoNotch(Context context) {
        boolean ret = false;

        try {
            ClassLoader cl = context.getClassLoader();
            Class<?> ftFeature = cl.loadClass("android.util.FtFeature");
            Method get = ftFeature.getMethod("isFeatureSupport", int.class);
            // The int argument is passed through unchanged to the vendor method. Any reflection
            // failure leaves the result false.
            ret = (boolean) get.invoke(ftFeature, 0x00000020);
        } catch (Throwable ignored) {
        }

        return ret;
    }

    public static void setLightStatusBar(Activity activity) {
        // Dark font gives dark status bar icons, suited to a light background. setDarkStatusBar
        // differs only in that flag.
        ImmersionBar.with(activity)
                .statusBarDarkFont(true)
                .statusBarColor(getThemeColorHex())
                .init();
    }

    public static void setDarkStatusBar(Activity activity) {
        ImmersionBar.with(activity)
                .statusBarDarkFont(false)
                .statusBarColor(getThemeColorHex())
                .init();
    }

    public static void resetStatusBar(Activity activity) {
        // Calls init with no colour or font options, leaving ImmersionBar's defaults.
        ImmersionBar.with(activity).init();
    }

    private static void fillNotchHeight(Activity activity, AtomicInteger notchHeight) {
        // Vendors are tried in order, Huawei, then Xiaomi, then Oppo or Vivo, and the first match
        // wins. Oppo and Vivo use the status bar height as the notch height. If no probe matches,
        // the holder keeps its previous value.
        if (hasHuaweiNotch(activity)) {
            notchHeight.set(NotchUtils.getHuaweiNotchSize(activity)[1]);
        } else if (hasXiaomiNotch()) {
            notchHeight.set(NotchUtils.getNotchHeight(activity));
        } else if (hasOppoNotch(activity) || hasVivoNotch(activity)) {
            notchHeight.set(BarUtils.getStatusBarHeight());
        }
    }
}
