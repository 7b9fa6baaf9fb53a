package ui.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import attrs.ThemeAttrs;
import colors.ColorMath;

public class ThemeColors {
    public static int resolveAttrOr(Context context, int attrResId, int fallback) {
        TypedValue typedValue = ThemeAttrs.findAttr(context, attrResId);
        return typedValue != null ? typedValue.data : fallback;
    }

    public static int getThemeColor(Context context, int attrResId, String themeName) {
        return ThemeAttrs.getColor(context, attrResId, themeName);
    }

    public static int getViewThemeColor(View view, int attrResId) {
        return ThemeAttrs.getViewColor(view, attrResId);
    }

    public static int getViewAttrOr(View view, int attrResId, int fallback) {
        return resolveAttrOr(view.getContext(), attrResId, fallback);
    }

    public static int blendColors(int foreground, int background) {
        return ColorMath.blend(background, foreground);
    }

    public static int withAlphaFactor(int foreground, int background, float alphaFactor) {
        return blendColors(foreground, ColorMath.setAlpha(background, Math.round(Color.alpha(background) * alphaFactor)));
    }

    public static int blendViewColors(View view, int foregroundRes, int backgroundRes, float alphaFactor) {
        return withAlphaFactor(
                getViewThemeColor(view, foregroundRes),
                getViewThemeColor(view, backgroundRes),
                alphaFactor
        );
    }
}
