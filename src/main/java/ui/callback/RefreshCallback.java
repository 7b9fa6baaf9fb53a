package ui.callback;

/**
 * Called when a page opened over the listener returns (the return button of its title bar).
 */
public interface RefreshCallback {
    void onBackClick();
}
