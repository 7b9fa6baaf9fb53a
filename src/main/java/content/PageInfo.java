/*
 * Holds one entry of a page list; only pageOrder takes part in ordering.
 */
package content;

/**
 * A page of a library's page list ("pageInfo" entries). Pages sort by their page order.
 */
public class PageInfo implements Comparable<PageInfo> {
    public int pageId;
    public String pageName;
    public String pageNameEn;
    public int pageOrder;
    public int pageDisplay;
    public int pageType;
    public int companyId;
    public int libraryId;

    public PageInfo(int pageId, String pageName, String pageNameEn, int pageOrder, int pageDisplay, int pageType,
                    int companyId, int libraryId) {
        this.pageId = pageId;
        this.pageName = pageName;
        this.pageNameEn = pageNameEn;
        this.pageOrder = pageOrder;
        this.pageDisplay = pageDisplay;
        this.pageType = pageType;
        this.companyId = companyId;
        this.libraryId = libraryId;
    }

    @Override
    public int compareTo(PageInfo other) {
        // Integer.compare avoids the overflow a subtraction could hit: orders 3 and 7 give a
        // negative result, and equal orders give 0.
        return Integer.compare(pageOrder, other.pageOrder);
    }
}
