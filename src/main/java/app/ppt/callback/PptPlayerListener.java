/*
 * Combines the state, load and data-change callbacks with page events, one method per event. Some
 * events report on a RefreshBodyView and others on a RefreshFooterView, so an implementer must
 * handle both view kinds. The scroll and swipe events also pass an active flag, a float fraction,
 * and offset, size and limit ints.
 */
package app.ppt.callback;

import app.refresh.RefreshBodyView;
import app.refresh.RefreshFooterView;

public interface PptPlayerListener extends PageStateListener, PageLoadListener, PageDataListener {

    void onPageStart(RefreshFooterView view, int first, int second);
    void onPageEnd(RefreshFooterView view, int first, int second);

    void onPageScroll(RefreshBodyView view, boolean active, float fraction, int offset, int size, int limit);
    void onPageSwipe(RefreshFooterView view, boolean active, float fraction, int offset, int size, int limit);
    void onPageSelected(RefreshBodyView view, boolean selected);


    void onPageToggle(RefreshFooterView view, boolean toggled);
    void onPageChanged(RefreshBodyView view, int first, int second);
    void onPageReset(RefreshBodyView view, int first, int second);
}
