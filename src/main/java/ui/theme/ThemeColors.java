package ui.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

/**
 * Static helpers that resolve colors from theme attributes and composite one color over another,
 * using Material Components utilities.
 */
public class ThemeColors {
    /**
     * Returns the fallback when the theme does not define the attribute, and otherwise the raw
     * data of the resolved value.
     */
    public static int resolveAttrOr(Context context, int attrResId, int fallback) {
        TypedValue typedValue = MaterialAttributes.resolve(context, attrResId);
        return typedValue != null ? typedValue.data : fallback;
    }

    /**
     * The string is used only in the message of the exception MaterialColors throws when the
     * attribute cannot be resolved.
     */
    public static int getThemeColor(Context context, int attrResId, String themeName) {
        return MaterialColors.getColor(context, attrResId, themeName);
    }

    public static int getViewThemeColor(View view, int attrResId) {
        return MaterialColors.getColor(view, attrResId);
    }

    public static int getViewAttrOr(View view, int attrResId, int fallback) {
        return resolveAttrOr(view.getContext(), attrResId, fallback);
    }

    /**
     * MaterialColors.layer takes the background first, so the two arguments are swapped here.
     */
    public static int blendColors(int foreground, int background) {
        return MaterialColors.layer(background, foreground);
    }

    /**
     * Scales the foreground's alpha before layering: alpha 200 and a factor of 0.5 give 100. A
     * result outside 0 to 255 makes setAlphaComponent throw.
     */
    public static int withAlphaFactor(int foreground, int background, float alphaFactor) {
        return blendColors(ColorUtils.setAlphaComponent(foreground, Math.round(Color.alpha(foreground) * alphaFactor)), background);
    }

    /**
     * Resolves both colors from the view's theme, then fades the foreground and layers it over the
     * background.
     */
    public static int blendViewColors(View view, int foregroundRes, int backgroundRes, float alphaFactor) {
        return withAlphaFactor(
                getViewThemeColor(view, foregroundRes),
                getViewThemeColor(view, backgroundRes),
                alphaFactor
        );
    }
}
