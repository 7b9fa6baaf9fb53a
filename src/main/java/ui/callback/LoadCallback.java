/*
 * Pair of callbacks marking the start and the end of a load.
 */
package ui.callback;

public interface LoadCallback {
    void onLoadStart();

    void onLoadEnd();
}
