/*
 * Reports visibility changes with a show flag, a visibility value and a blur flag, plus hiding.
 */
package ui.callback;

public interface VisibilityCallback {
    void onVisibilityChanged(boolean isShow, int visibility, boolean blur);

    void onHide();
}
