/*
 * Callback interface for a header view that a refresh controller drives. The controller
 * initializes it with heights, then reports pulling and moving offsets, animator and loading
 * starts, and the finish. onFinish returns an int and getSpinnerStyle returns a c_2 value;
 * implementations choose both.
 */
package app.refresh;

import android.view.View;

import app.tier.c_2;
import app.ppt.callback.h_2;

public interface RefreshHeaderView extends h_2 {
    void onPulling(float percent, int offset, int headerHeight);

    int onFinish(RefreshContent content, boolean success);

    c_2 getSpinnerStyle();

    View getView();

    /**
     * Receives the dragging state and the fraction pulled along with the raw offset and both
     * heights.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int headerHeight);

    void onInitialized(RefreshController controller, int headerHeight, int extendHeight);

    boolean isSupportHorizontalDrag();

    void onStartAnimator(RefreshContent content, int headerHeight, int extendHeight);

    void onStartLoading(RefreshContent content, int footerHeight, int extendHeight);

    void setPrimaryColors(int... colors);
}
