/*
 * Factory that builds a RefreshFooterView for a RefreshContent, using the given Context.
 */
package app.ppt.callback;

import android.content.Context;

import app.refresh.RefreshContent;
import app.refresh.RefreshFooterView;

public interface ViewFactory {
    RefreshFooterView createView(Context context, RefreshContent content);
}
