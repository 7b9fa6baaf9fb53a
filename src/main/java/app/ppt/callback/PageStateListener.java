/*
 * Callback handed the RefreshContent whose state was reported as changed.
 */
package app.ppt.callback;

import app.refresh.RefreshContent;

public interface PageStateListener {
    void onStateChanged(RefreshContent content);
}
