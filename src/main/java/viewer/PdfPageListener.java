/*
 * Callbacks from a page-turning fragment to the PDF viewer. cachePages is an unordered set of page
 * numbers and visiblePages an ordered list; isPageAllowed and getPageState are queries the
 * fragment makes back to the viewer.
 */
package viewer;

import com.bravano.vvportal.viewer.pdf.mediacontroll.ui.PageBox;

import java.util.ArrayList;
import java.util.HashSet;

import link.PageState;

/**
 * What a page-turning fragment tells the PDF viewer: pages kept and shown, the page box selected,
 * rendering done or failed, scrolling stopped, zoom changed, loading shown; and what it asks of it.
 */
public interface PdfPageListener {
    void onPagesChanged(HashSet<Integer> cachePages, ArrayList<Integer> visiblePages);

    void onPagesRemoved(HashSet<Integer> cachePages);

    void onPageSelected(PageBox pageView);

    void onPagesReady();

    void onPageRendered();

    void onRenderFailedNotify(int pageNo);

    void onScrollStopped();

    void onZoomChanged();

    void setLoading(boolean refresh);

    boolean isPageAllowed(int page);

    PageState getPageState();
}
