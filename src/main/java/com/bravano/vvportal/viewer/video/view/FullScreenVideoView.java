/*
 * Wraps VideoView with its own pause, resume, stop and suspend calls that track pausedPosition. A
 * resume after pause or suspend continues where playback was, and a resume after stop starts at
 * zero. Every touch is consumed here, and each finger lift counts as one tap for the listener.
 */
package com.bravano.vvportal.viewer.video.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.VideoView;

/**
 * The video view of a page's embedded video and of the full-screen video screen: a VideoView that
 * fills the space it is given, reports a single tap to its gesture listener, and keeps the
 * position it was paused or suspended at.
 */
public class FullScreenVideoView extends VideoView {

    /** Told of a single tap on the video. */
    public interface GestureListener {
        void onSingleTap();
    }

    private GestureListener gestureListener;
    /**
     * Milliseconds; written by pauseVideo, suspendVideo, seekToPosition and stopVideo, and read
     * only by resumeVideo.
     */
    private int pausedPosition;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public void setFSVVGestureListener(GestureListener listener) {
        this.gestureListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the parent's size for exact and at-most specs and 0 for
        // unspecified ones, so the video's own aspect ratio is not kept.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any ACTION_UP counts, including one that ends a drag; returning true keeps the whole
        // gesture in this view.
        if (event.getAction() == MotionEvent.ACTION_UP && gestureListener != null) {
            gestureListener.onSingleTap();
        }
        return true;
    }

    public void startVideo() {
        start();
    }

    public void pauseVideo() {
        pausedPosition = getCurrentPosition();
        pause();
    }

    public void resumeVideo() {
        // After pauseVideo at 12000 ms, this seeks back to 12000 before starting again.
        seekTo(pausedPosition);
        start();
    }

    public void stopVideo() {
        // Zeroed so that a later resumeVideo starts from the beginning.
        pausedPosition = 0;
        stopPlayback();
    }

    public void suspendVideo() {
        pausedPosition = getCurrentPosition();
        suspend();
    }

    public void seekToPosition(int position) {
        pausedPosition = position;
        seekTo(position);
    }

    public boolean isVideoPlaying() {
        return isPlaying();
    }
}
