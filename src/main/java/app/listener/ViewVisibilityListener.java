/*
 * Callback told a View and whether it is now visible.
 */
package app.listener;

import android.view.View;

public interface ViewVisibilityListener
{
    void onViewVisibility(View view, boolean isVisibility);
}
