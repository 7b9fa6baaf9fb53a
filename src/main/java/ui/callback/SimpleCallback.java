package ui.callback;

/**
 * Single completion notification with no result.
 */
public interface SimpleCallback {
    void onDone();
}
