/*
 * Keeps the list's last stored scroll position across recreation. Saving state always sets the
 * reset flag, so a recreated fragment restores the position once; consumeScrollPosition returns it
 * and clears the flag.
 */
package app.detail;

import android.os.Bundle;

import ui.base.BaseFragment;

public abstract class ScrollPositionFragment extends BaseFragment {
    private int scrollPosition;
    protected boolean resetPosition;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("RV_POSITION", scrollPosition);
        outState.putBoolean("RESET_RV_POSITION", true);
    }

    protected int consumeScrollPosition() {
        resetPosition = false;
        return scrollPosition;
    }

    protected void setScrollPosition(int position) {
        // Negative values, such as -1 when no item is fully visible, leave the stored position
        // unchanged.
        if (position >= 0) {
            scrollPosition = position;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt("RV_POSITION", 0);
            resetPosition = savedInstanceState.getBoolean("RESET_RV_POSITION", false);
        }
    }
}
