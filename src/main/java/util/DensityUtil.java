package util;

import android.content.res.Resources;

public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp to whole pixels, rounded to the nearest pixel. */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float pxToDp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
