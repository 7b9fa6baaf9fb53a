/*
 * Single no-argument callback that a listener runs when an action happens.
 */
package ui.callback;

public interface ActionCallback {
    void onAction();
}
