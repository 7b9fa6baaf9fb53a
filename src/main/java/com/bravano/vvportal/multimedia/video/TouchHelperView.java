/*
 * Watches every gesture that reaches the layout. It records where a touch goes down and reports
 * the start. On lift it compares the vertical travel with the system touch slop, reports a slide
 * if the travel is larger, then reports the end. Every event is always passed on to normal
 * dispatch, so children still receive it.
 */
package com.bravano.vvportal.multimedia.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A layout that watches the touches made over it (without taking them from its children) and tells
 * its callback when a touch starts and ends, and whether the finger slid up or down.
 */
public class TouchHelperView extends ConstraintLayout {

    public interface TouchEventCallback {
        default void onSlideUp() {
        }

        default void onSlideDown() {
        }

        default void onTouchStart() {
        }

        default void onTouchEnd() {
        }
    }

    private TouchEventCallback callback;
    private float downY;
    private final int touchSlop;

    public TouchHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scaled to screen density; smaller moves count as taps, not slides.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCallback(TouchEventCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            if (callback != null) callback.onTouchStart();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && callback != null) {
            // y grows downward, so an upward move gives a negative dy: with a slop of 24, rising
            // 30 pixels gives -30 and onSlideUp, while 20 pixels gives neither.
            float dy = event.getY() - downY;
            if (dy < -touchSlop) callback.onSlideUp();
            else if (dy > touchSlop) callback.onSlideDown();
            callback.onTouchEnd();
        } else if (event.getActionMasked() == MotionEvent.ACTION_CANCEL && callback != null) {
            // A cancelled gesture ends with no slide reported.
            callback.onTouchEnd();
        }
        return super.dispatchTouchEvent(event);
    }
}
