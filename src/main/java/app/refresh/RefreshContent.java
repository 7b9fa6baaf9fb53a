/*
 * Interface for a view group that takes colors and a nested-scrolling switch, whose setters return
 * the same type so calls can be chained.
 */
package app.refresh;

import android.view.ViewGroup;

public interface RefreshContent {
    ViewGroup getLayout();

    RefreshContent setColors(int... colors);

    RefreshContent setEnableNestedScrolling(boolean enabled);
}
