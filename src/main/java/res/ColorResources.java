/*
 * Static colour helpers: parseColor turns a colour string into an int, and getColor reads a colour
 * resource through the application context.
 */
package res;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.bravano.vvportal.BaseApplication;

public final class ColorResources {

    private ColorResources() {
    }

    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(BaseApplication.instance, resId);
    }
}
