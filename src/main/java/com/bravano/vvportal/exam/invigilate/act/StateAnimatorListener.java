/*
 * Listens to the cover fade that StateSwitchTask starts. It blocks taps on the act button while
 * the fade runs, and on end or cancel it applies the pending state and allows taps again.
 */
package com.bravano.vvportal.exam.invigilate.act;

import android.animation.Animator;

class StateAnimatorListener implements Animator.AnimatorListener {
    final StateSwitchTask task;

    StateAnimatorListener(StateSwitchTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        task.fragment.actButton.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        task.fragment.applyState(task.state);
        task.fragment.actButton.setClickable(true);
    }

    /**
     * Cancel applies the state too, so stopping the fade never loses the switch.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        task.fragment.applyState(task.state);
        task.fragment.actButton.setClickable(true);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
