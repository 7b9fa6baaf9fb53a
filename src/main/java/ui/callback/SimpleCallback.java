package ui.callback;

/**
 * A feed row that holds a list video: asked to release its player when the row leaves the screen.
 */
public interface SimpleCallback {
    void releasePlayer();
}
