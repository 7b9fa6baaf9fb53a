/*
 * Interface for a view's touch handling. It is bound to a controller and content views and gets a
 * view predicate through attach. It receives touch and measure events, can be switched on or off,
 * and reports whether it is open. createUpdateListener returns an animator listener built for a
 * given maximum drag.
 */
package app.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import app.ppt.callback.i_2;

public interface TouchBehavior {
    void attach(i_2 viewPredicate);

    View getView();

    View getContentView();

    void bindViews(RefreshController controller, View contentView, View extraView);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isOpen();

    void onTouchEvent(MotionEvent e);

    void onMeasure(int width, int height, int maxDrag);

    ValueAnimator.AnimatorUpdateListener createUpdateListener(final int maxDrag);
}
