/*
 * Bundles a map from Integer keys to PageData, a set of selected Integer keys and a PageBox. The
 * fields are final, but the map and set stay mutable and are shared with the caller.
 */
package pdf;

import com.bravano.vvportal.viewer.pdf.mediacontroll.ui.PageBox;

import java.util.HashMap;
import java.util.HashSet;

import pagedata.PageData;

public class PageState {
    public final PageBox pageBox;
    public final HashMap<Integer, PageData> pageMap;
    public final HashSet<Integer> selectedPages;

    public PageState(HashMap<Integer, PageData> pageMap, HashSet<Integer> selectedPages,
                     PageBox pageBox) {
        this.pageMap = pageMap;
        this.selectedPages = selectedPages;
        this.pageBox = pageBox;
    }
}
