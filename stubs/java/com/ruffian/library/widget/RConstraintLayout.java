// Stand-in for RWidget's RConstraintLayout (not served here): a ConstraintLayout whose helper
// (getHelper) draws its background as a shape with fill colour, corner radii and border.
package com.ruffian.library.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ruffian.library.widget.helper.RBaseHelper;

public class RConstraintLayout extends ConstraintLayout {

    /**
     * The helper is built from the view alone, so XML attributes never reach it. The library's
     * helper is given the attrs and reads its shape settings from them.
     */
    private final RBaseHelper helper = new RBaseHelper(this);

    public RConstraintLayout(Context context) {
        super(context);
    }

    public RConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RBaseHelper getHelper() {
        return helper;
    }
}
