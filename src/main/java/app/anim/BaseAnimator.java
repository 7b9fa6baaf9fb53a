/*
 * Holds the animator a subclass builds through createSet, the duration starting at 350 ms, and the
 * listener given at construction; subclasses change the duration through applyDuration.
 */
package app.anim;

import android.animation.Animator;

import app.anim.controller.AnimHost;

/**
 * An indicator animation: the animator it builds, its total duration, and the listener told each
 * value. Subclasses build the animator and seek it to a progress.
 */
public abstract class BaseAnimator<T extends Animator> {
    /** Total length in ms until setDuration is called. */
    private static final long DEFAULT_DURATION = 350;

    /**
     * This class never assigns it, so it stays null until a subclass does.
     */
    protected T animator;
    protected long duration = DEFAULT_DURATION;
    protected AnimHost.Listener listener;

    public BaseAnimator(AnimHost.Listener listener) {
        this.listener = listener;
    }

    public abstract T createSet();

    public abstract BaseAnimator<T> setProgress(float progress);

    protected void applyDuration(long duration) {
        this.duration = duration;
    }
}
