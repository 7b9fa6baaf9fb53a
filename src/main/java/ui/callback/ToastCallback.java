/*
 * Asks the listener to show a message text placed with the given gravity.
 */
package ui.callback;

public interface ToastCallback {
    void showToast(String msg, int gravity);
}
