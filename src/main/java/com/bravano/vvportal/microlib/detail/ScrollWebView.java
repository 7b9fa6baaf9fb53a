/*
 * Extends the nested-scrolling web view so that one listener hears about both finger drags and
 * scroll position changes. Every touch goes first through a gesture detector and then on to the
 * normal dispatch, so detecting a gesture never consumes an event. Drag distances are passed on
 * only while the page can still scroll vertically, and each position change is passed on with the
 * current vertical offset. Three getters expose the protected vertical scroll metrics to outside
 * callers.
 */
package com.bravano.vvportal.microlib.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.browser.NestedScrollWebView;

public class ScrollWebView extends NestedScrollWebView {

    /**
     * Gets raw drag deltas from the gesture detector and position changes from onScrollChanged;
     * both paths do nothing while no listener is set.
     */
    public interface ScrollListener {
        void onPositionChanged(int l, int t, int oldL, int oldT, int webDiff);

        void onScrollDelta(float dx, float dy);
    }

    private GestureDetector gestureDetector;

    private ScrollListener scrollListener;

    public ScrollWebView(Context context) {
        super(context);
        initGestureDetector();
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    /**
     * Each constructor calls this, so gestureDetector is set before any touch arrives; it is built
     * with the application context, not the view's own context.
     */
    private void initGestureDetector() {
        GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                // Returning false leaves flings to the web view's own scrolling.
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                if (scrollListener != null) {
                    boolean up = ScrollWebView.this.canScrollVertically(-1);
                    boolean down = ScrollWebView.this.canScrollVertically(1);
                    // Only report drags while the page itself can still scroll
                    if (up || down) {
                        // distanceY is the previous position minus the current one, so a finger
                        // moving up by 10 pixels reports +10.
                        scrollListener.onScrollDelta(distanceX, distanceY);
                    }
                }
                // Returning false means the drag is only observed and never claimed.
                return false;
            }

        };

        this.gestureDetector = new GestureDetector(BaseApplication.instance, listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so the web view still gets every event through the
        // dispatch below.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public int getComputeVSE() {
        return computeVerticalScrollExtent();
    }

    public int getComputeVSO() {
        return computeVerticalScrollOffset();
    }

    public int getComputeVSR() {
        return computeVerticalScrollRange();
    }

    /**
     * Scrollable distance is the content range minus the visible height; a range of 3000 in a view
     * 1200 pixels tall gives 1800, and the result is negative when the content is shorter than the
     * view.
     */
    public int getScrollHeight() {
        return computeVerticalScrollRange() - getHeight();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        if (scrollListener != null) {
            // Read after the super call, so it is the view's vertical offset at the time of the
            // callback.
            int webDiff = getScrollY();
            scrollListener.onPositionChanged(l, t, oldl, oldt, webDiff);
        }
    }

    /**
     * Replaces any earlier listener; passing null stops both callbacks.
     */
    public void setOnCustomScrollChangeListener(ScrollListener t) {
        this.scrollListener = t;
    }
}
