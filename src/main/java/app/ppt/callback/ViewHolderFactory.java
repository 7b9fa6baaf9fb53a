/*
 * Factory that builds a RefreshBodyView for a RefreshContent, using the given Context.
 */
package app.ppt.callback;

import android.content.Context;

import app.refresh.RefreshBodyView;
import app.refresh.RefreshContent;

public interface ViewHolderFactory {
    RefreshBodyView createHolder(Context context, RefreshContent content);
}
