// Stand-in for RWidget's view helper (not served here): keeps a GradientDrawable as the background
// of the view it belongs to, and sets its fill colour, corner radii and border colour. On the first
// change a plain colour background the view already had is kept as the fill colour.
package com.ruffian.library.widget.helper;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;

public class RBaseHelper {

    private final View view;
    private GradientDrawable background;
    private int borderColor = Color.TRANSPARENT;
    private final int borderWidth;

    /**
     * This helper reads no XML attributes, unlike RWidget's, whose constructor also takes the
     * view's AttributeSet; so the border width here is fixed at 1dp rather than taken from the
     * layout.
     */
    public RBaseHelper(View view) {
        this.view = view;
        // 1dp, so that a border colour set in code shows as a hairline frame.
        borderWidth = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                view.getResources().getDisplayMetrics()));
    }

    /** Fill colour of the view's background. */
    public void setBackgroundColor(int color) {
        drawable().setColor(color);
    }

    /** Colour of the 1dp border drawn round the background. */
    public void setBorderColor(int color) {
        borderColor = color;
        drawable().setStroke(borderWidth, borderColor);
    }

    /** The same corner radius, in pixels, at all four corners. */
    public void setCornerRadius(float radius) {
        drawable().setCornerRadius(radius);
    }

    /**
     * Separate corner radii in pixels, e.g. (r, r, 0, 0) rounds only the top edge.
     */
    public void setCornerRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        drawable().setCornerRadii(new float[]{
                topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
    }

    /** Installs the GradientDrawable as the view's background on first use, and returns it. */
    private GradientDrawable drawable() {
        if (background == null) {
            background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            Drawable old = view.getBackground();
            background.setColor(old instanceof ColorDrawable
                    ? ((ColorDrawable) old).getColor() : Color.TRANSPARENT);
            view.setBackground(background);
        }
        return background;
    }
}
