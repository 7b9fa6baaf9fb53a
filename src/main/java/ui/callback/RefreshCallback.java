package ui.callback;

/**
 * Single hook asking the listener to reload its data.
 */
public interface RefreshCallback {
    void onRefresh();
}
