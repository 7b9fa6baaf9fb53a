/*
 * A Scroller whose startScroll always runs for its own duration field, 400 by default, whatever
 * duration the caller asks for. Every other override simply delegates to Scroller.
 */
package app.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class PageScroller extends Scroller {
    /**
     * Public and mutable. The value, in milliseconds, is read only when a scroll starts, so
     * changing it affects later scrolls only, and fling does not use it.
     */
    public int duration = 400;

    public PageScroller(Context context) {
        super(context);
    }

    public PageScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void abortAnimation() {
        super.abortAnimation();
    }

    @Override
    public boolean computeScrollOffset() {
        return super.computeScrollOffset();
    }

    @Override
    public void extendDuration(int extend) {
        super.extendDuration(extend);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public float getCurrVelocity() {
        return super.getCurrVelocity();
    }

    @Override
    public void setFinalX(int newX) {
        super.setFinalX(newX);
    }

    @Override
    public void setFinalY(int newY) {
        super.setFinalY(newY);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Ignore received duration, use the one we specified
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * The duration parameter is shadowed by this.duration, so an explicit duration from the caller
     * never reaches Scroller.
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Ignore received duration, use the one we specified
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public int timePassed() {
        return super.timePassed();
    }
}
