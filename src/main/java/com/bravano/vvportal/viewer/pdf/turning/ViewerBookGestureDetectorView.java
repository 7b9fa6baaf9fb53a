/*
 * Turns raw touches on the page layer into four requests to one ViewerBookGestureListener. Every
 * touch goes to a GestureDetector. A single tap first offers its screen coordinates to onTapLink
 * and falls back to a third of the screen only when no link claims it. A mostly horizontal fling
 * reuses the left and right tap callbacks, and nothing happens until a listener is set.
 */
package com.bravano.vvportal.viewer.pdf.turning;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import book.BookState;

/**
 * The layer over the pages that reads the reader's gestures: a tap on a page link opens it, else a
 * tap on the left or right third of
 * the screen turns back or on, a tap in the middle shows or hides the tool bar, a fling sideways
 * turns; the turning fragment of the mode in use acts on them.
 */
public class ViewerBookGestureDetectorView extends FrameLayout {

    /** What a gesture on the pages asks for. */
    public interface ViewerBookGestureListener {
        /** A tap on a page link (screen coordinates); true when a link took it. */
        boolean onTapLink(float rawX, float rawY);

        void onTapLeft();

        void onTapRight();

        void onTapCenter();
    }

    private BookState bookState;
    private ViewerBookGestureListener listener;
    private final GestureDetector detector;

    public ViewerBookGestureDetectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes onTouchEvent claim the gesture, so this view keeps
                // getting the moves and the up that the tap and fling checks need.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener == null) return false;
                // Raw coordinates are on the screen, while the thirds below use view-local getX.
                if (listener.onTapLink(e.getRawX(), e.getRawY())) return true;
                // A width of 900 gives third 300: x below 300 is left, x above 600 is right, and
                // 300 to 600 inclusive is the centre.
                float third = getWidth() / 3f;
                if (e.getX() < third) {
                    listener.onTapLeft();
                } else if (e.getX() > 2 * third) {
                    listener.onTapRight();
                } else {
                    listener.onTapCenter();
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // e1 can be null when the down event was not seen; a fling faster vertically than
                // horizontally is not taken.
                if (listener == null || e1 == null || Math.abs(velocityX) < Math.abs(velocityY)) return false;
                // A leftward fling (negative velocityX) goes to onTapRight and a rightward one to
                // onTapLeft, as if that side had been tapped.
                if (velocityX < 0) {
                    listener.onTapRight();
                } else {
                    listener.onTapLeft();
                }
                return true;
            }
        });
    }

    public void setBookState(BookState bookState) {
        this.bookState = bookState;
    }

    public void setViewerBookGestureListener(ViewerBookGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
