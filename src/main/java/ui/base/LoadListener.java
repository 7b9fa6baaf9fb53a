/*
 * Callback pair reporting that a load ended either successfully or with an error.
 */
package ui.base;

public interface LoadListener {
    void onLoaded();

    void onError();
}
