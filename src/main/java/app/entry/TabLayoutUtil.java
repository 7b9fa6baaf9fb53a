package app.entry;

import android.graphics.Outline;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * View shape helpers of the tab and card layouts.
 */
public final class TabLayoutUtil {

    private TabLayoutUtil() {
    }

    /** Shows the tab strip only when there is more than one page to choose. */
    public static void setupTabs(int count, View tabLayout) {
        tabLayout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }

    /** As setupTabs, for the MOOC template's scaling tab strip. */
    public static void adjustTabLayout(int count, View tabLayout) {
        setupTabs(count, tabLayout);
    }

    /**
     * Clips the view to a rounded rectangle whose corners have the given radius in dp.
     */
    public static void setRadius(View view, int radiusDp) {
        final float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp,
                view.getResources().getDisplayMetrics());
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
