/*
 * Callback handed the RefreshContent of a page once it is reported loaded.
 */
package app.ppt.callback;

import app.refresh.RefreshContent;

public interface PageLoadListener {
    void onPageLoaded(RefreshContent content);
}
