/*
 * Lets a listener query prepared and playing state and receive state changes.
 */
package ui.callback;

public interface PlayerCallback {
    boolean isPrepared();

    boolean isPlaying();

    void onStateChanged(boolean paused, int state);
}
