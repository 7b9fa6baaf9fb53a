/*
 * Posts a MaxPositionEvent carrying the larger page number; for example, pageNo 12 with
 * currentPage 9 posts 12.
 */
package loader;

import org.greenrobot.eventbus.EventBus;

import event.MaxPositionEvent;

/**
 * Tells the viewer how far the reader got when a page with links is shown.
 */
public class ViewerHelper {

    public static void showPageLink(int pageNo, int currentPage) {
        EventBus.getDefault().post(new MaxPositionEvent(Math.max(pageNo, currentPage)));
    }
}
