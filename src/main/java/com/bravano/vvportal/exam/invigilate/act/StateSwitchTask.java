/*
 * Runs on the UI thread for each switchState call. With no cover animator it applies the state at
 * once; otherwise it restarts the fade with a listener that applies the state.
 */
package com.bravano.vvportal.exam.invigilate.act;

class StateSwitchTask implements Runnable {
    final ActFragment fragment;
    final String state;

    StateSwitchTask(ActFragment fragment, String state) {
        this.fragment = fragment;
        this.state = state;
    }

    @Override
    public void run() {
        if (fragment.coverAnimator == null) {
            fragment.applyState(state);
            return;
        }
        // Cancelling first lets the old listener apply any switch still mid-fade before that
        // listener is removed.
        fragment.coverAnimator.cancel();
        fragment.coverAnimator.removeAllListeners();
        fragment.coverAnimator.addListener(new StateAnimatorListener(this));
        fragment.coverAnimator.start();
    }
}
