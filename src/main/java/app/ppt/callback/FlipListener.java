/*
 * Single-method callback that passes two boolean flags to its implementer.
 */
package app.ppt.callback;

public interface FlipListener {
    void onFlip(boolean first, boolean second);
}
