/*
 * A WebView for the PPT screens that builds a gesture listener and a GestureDetector when it is
 * constructed, while its own touch handling hands every event straight to WebView.
 */
package com.bravano.vvportal.course.ui.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.webkit.WebView;

public class PPTWebView extends WebView {

    private GestureDetector.SimpleOnGestureListener gestureListener;

    public PPTWebView(Context context) {
        super(context);
        initGestures(context);
    }

    public PPTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    public PPTWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures(context);
    }

    /**
     * Each constructor calls this after super. All four callbacks of the listener return true, so
     * a detector using it reports down, scroll and tap events as handled.
     */
    private void initGestures(Context context) {
        gestureListener = new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        };

        new GestureDetector(context, gestureListener);
    }

    /**
     * This returns WebView's own result, so touch behaviour stays WebView's default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
