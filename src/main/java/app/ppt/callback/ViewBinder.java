/*
 * Callback that binds a RefreshContent into views using a Context.
 */
package app.ppt.callback;

import android.content.Context;

import app.refresh.RefreshContent;

public interface ViewBinder {
    void bindView(Context context, RefreshContent content);
}
