/*
 * Callbacks for selecting every item or clearing the whole selection.
 */
package ui.callback;

public interface SelectionCallback {
    void onSelectAll();

    void onDeselectAll();
}
