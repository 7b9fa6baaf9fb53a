/*
 * Reports progress as a count out of a total, and progress changes flagged by user origin.
 */
package ui.callback;

public interface ProgressCallback {
    void onProgressUpdate(int progress, int total);

    void onProgressChanged(int progress, boolean fromUser);
}
