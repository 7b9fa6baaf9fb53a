/*
 * Turns each touch gesture into nested scrolling calls made on a copy of the event. On down it
 * starts a vertical nested scroll. On each move the parent takes its share of the distance first,
 * the WebView scrolls the rest through its own onTouchEvent, and the unscrolled part is handed
 * back. On up the fling velocity is passed on the same way. All child methods forward to one
 * NestedScrollingChildHelper, which holds the parent link. lastY, nestedOffsetY and the tracker
 * are per-gesture state, reset at down and released at up or cancel.
 */
package com.bravano.vvportal.browser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

/**
 * A WebView that takes part in nested scrolling: a vertical drag is first offered to the nested
 * scrolling parent (a collapsing header, a CoordinatorLayout), the page scrolls what is left, and
 * what the page cannot take goes back to the parent; a fling is offered the same way.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild2 {

    private final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    /**
     * Reused output arrays. Index 1 holds the parent's consumed distance and the view's shift in
     * the window along y.
     */
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffset = new int[2];
    /**
     * The previous touch y in view coordinates, corrected for how far the parent moved the view,
     * so the next delta measures only finger motion.
     */
    private int lastY;
    /**
     * The total window shift of the view during this gesture. It is added to each copied event so
     * the WebView and the tracker see a steady finger path while the view itself moves.
     */
    private int nestedOffsetY;
    private VelocityTracker velocityTracker;
    /**
     * The fling speed cap, in pixels per second, for this display.
     */
    private int maxVelocity;

    public NestedScrollWebView(Context context) {
        super(context);
        init(context);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setNestedScrollingEnabled(true);
        maxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A copy is offset and handed on, leaving the caller's event untouched. The copy is
        // recycled before returning.
        MotionEvent event = MotionEvent.obtain(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no shift.
            nestedOffsetY = 0;
        }
        event.offsetLocation(0, nestedOffsetY);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        int y = (int) ev.getY();
        boolean result;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH);
                result = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, the direction that scrolls content toward its
                // end. lastY 500 and y 480 give dy 20.
                int dy = lastY - y;
                if (dispatchNestedPreScroll(0, dy, scrollConsumed, scrollOffset, ViewCompat.TYPE_TOUCH)) {
                    // The parent's share comes off first: if it takes 8 of 20, the WebView is
                    // offered 12.
                    dy -= scrollConsumed[1];
                    event.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // Subtracting the view's own shift keeps the next dy from counting the distance
                // the parent moved the view. y 480 with a shift of -8 stores 488.
                lastY = y - scrollOffset[1];
                int oldY = getScrollY();
                result = super.onTouchEvent(event);
                // What the WebView actually scrolled, read from scrollY before and after.
                int scrolled = getScrollY() - oldY;
                // The leftover distance goes back to the parent. Of 12 offered, a page that
                // scrolls 5 before reaching its end hands back 7.
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, scrollOffset, ViewCompat.TYPE_TOUCH)) {
                    lastY -= scrollOffset[1];
                    nestedOffsetY += scrollOffset[1];
                }
                break;
            case MotionEvent.ACTION_UP:
                // Units of 1000 give pixels per second, capped at maxVelocity. The sign is flipped
                // so the fling runs in the same direction as dy.
                velocityTracker.computeCurrentVelocity(1000, maxVelocity);
                float velocityY = -velocityTracker.getYVelocity();
                // If the parent takes the whole fling, nothing more is dispatched. Otherwise the
                // parent is told of it with consumed true, since the WebView flings itself in
                // super.onTouchEvent.
                if (!dispatchNestedPreFling(0, velocityY)) {
                    dispatchNestedFling(0, velocityY, true);
                }
                result = super.onTouchEvent(event);
                endTouch();
                break;
            // Other actions, such as extra pointers, go straight to the WebView. Only cancel ends
            // the gesture here.
            default:
                result = super.onTouchEvent(event);
                if (action == MotionEvent.ACTION_CANCEL) {
                    endTouch();
                }
                break;
        }
        event.recycle();
        return result;
    }

    private void endTouch() {
        // Ends the nested scroll and frees the tracker, so the next down obtains a new one.
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
