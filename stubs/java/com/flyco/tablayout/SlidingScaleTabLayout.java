// Stand-in for FlycoTabLayout's SlidingScaleTabLayout (not served here): the same tab strip as
// SlidingTabLayout (tabs built from a ViewPager's page titles, tap to select, indicator under the
// selected tab), except that the selected tab's title is drawn larger than the others.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class SlidingScaleTabLayout extends SlidingTabLayout {

    public SlidingScaleTabLayout(Context context) {
        super(context);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingScaleTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Selected: 17sp bold in the selected colour; others: 14sp regular. */
    @Override
    void styleTab(TextView tab, boolean selected) {
        // Colours and sizes are fixed here. The library takes the selected and unselected text
        // sizes and colours from XML attributes.
        tab.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? 17 : 14);
    }
}
