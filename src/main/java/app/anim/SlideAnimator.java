/*
 * Drives the two ends of a horizontal span with a pair of integer animations played one after the
 * other. update() stores the center, radius and expanded flag and resets the shared AnimState to
 * centerX minus and plus radius. It rebuilds the AnimatorSet only when one of those inputs differs
 * from the stored ones. Each tick of a child animation writes its value into the start or end of
 * that state, then hands the state to the listener. setProgress() positions the children directly
 * from a 0..1 fraction and does nothing while no set exists.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import app.anim.controller.AnimHost;
import app.anim.value.AnimState;

public class SlideAnimator extends BaseAnimator<AnimatorSet> {

    /**
     * One state object is shared by both child animators and passed to the listener on every tick;
     * update() resets its values but never replaces the object.
     */
    private AnimState state = new AnimState();

    /**
     * radius, centerX, centerY and expanded are the inputs hasChanged() compares; startX and endX
     * are derived from them on each rebuild.
     */
    int radius;
    int startX;
    int endX;

    int centerX;
    int centerY;
    boolean expanded;

    public SlideAnimator(AnimHost.Listener listener) {
        super(listener);
    }

    private void onValueChanged(AnimState state, ValueAnimator animator, boolean isEndAnim) {
        int value = (int) animator.getAnimatedValue();
        // The end a child drives flips with the expanded flag: when collapsed, the first child
        // moves start and the second moves end; when expanded, the second moves start and the
        // first moves end.
        if (expanded ? isEndAnim : !isEndAnim) {
            state.setStart(value);
        } else {
            state.setEnd(value);
        }
        if (listener != null) listener.onValueUpdated(state);
    }

    @Override
    public AnimatorSet createSet() {
        AnimatorSet set = new AnimatorSet();
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        return set;
    }

    /**
     * Example: center (100, 50) and radius 20 with expanded true give left 120, top 70, right 80,
     * bottom 30; with expanded false the two corners swap.
     */
    Bounds computeBounds(boolean expanded) {
        int fromX;
        int fromY;
        int toX;
        int toY;

        if (expanded) {
            fromX = centerX + radius;
            fromY = centerY + radius;
            toX = centerX - radius;
            toY = centerY - radius;
        } else {
            fromX = centerX - radius;
            fromY = centerY - radius;
            toX = centerX + radius;
            toY = centerY + radius;
        }
        return new Bounds(fromX, fromY, toX, toY);
    }

    ValueAnimator createValueAnimator(int left, int right,
                                      long duration, final boolean isEndAnim, final AnimState state) {
        ValueAnimator va = ValueAnimator.ofInt(left, right);
        va.setInterpolator(new AccelerateDecelerateInterpolator());
        va.setDuration(duration);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onValueChanged(state, animation, isEndAnim);
            }
        });
        return va;
    }

    public SlideAnimator setDuration(long duration) {
        super.applyDuration(duration);
        return this;
    }

    /**
     * If all four inputs match the stored fields, update() keeps the existing set and its current
     * play position.
     */
    boolean hasChanged(int centerX, int centerY, int radius, boolean expanded) {
        if (this.centerX != centerX) return true;
        if (this.centerY != centerY) return true;
        if (this.radius != radius) return true;
        return this.expanded != expanded;
    }

    @Override
    public SlideAnimator setProgress(float progress) {
        if (animator == null) return this;
        // Example: duration 400 and progress 0.75 give 300 ms; with two 200 ms children, the first
        // is set to its end (200) and the second to 100.
        long time = (long) (this.duration * progress);
        // the elapsed time is spread over the child animations, which run one after another
        for (Animator itemAnim : ((AnimatorSet) animator).getChildAnimations()) {
            ValueAnimator va = ((ValueAnimator) itemAnim);
            long itemTime = va.getDuration();
            // Time beyond a child's length clamps that child to its end and carries the rest over;
            // once time is used up, later children are set to 0.
            if (time > itemTime) {
                va.setCurrentPlayTime(itemTime);
            } else {
                va.setCurrentPlayTime(time);
            }
            time -= Math.min(time, itemTime);
        }
        return this;
    }

    public SlideAnimator update(int centerX, int centerY, int radius, boolean expanded) {
        if (hasChanged(centerX, centerY, radius, expanded)) {
            animator = createSet();
            this.centerX = centerX;
            this.centerY = centerY;
            this.radius = radius;
            this.expanded = expanded;
            startX = centerX - radius;
            endX = centerX + radius;

            state.setStart(startX);
            state.setEnd(endX);
            Bounds bounds = computeBounds(expanded);
            // Each child gets half the current duration; odd values lose a millisecond to integer
            // division, so 401 gives 200 plus 200.
            long duration = this.duration / 2;
            // isEndAnim false marks the first child and true the second, which onValueChanged()
            // uses to choose which end to write.
            ValueAnimator firstAnim = createValueAnimator(bounds.left, bounds.top, duration, false, state);
            ValueAnimator secondAnim = createValueAnimator(bounds.right, bounds.bottom, duration, true, state);
            animator.playSequentially(firstAnim, secondAnim);
        }

        return this;
    }

    class Bounds {
        Bounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        final int left;
        final int top;
        final int right;
        final int bottom;
    }
}
