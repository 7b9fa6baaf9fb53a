/*
 * Pure static rules for a paged book viewer: whether a 0-based page may be shown under trial
 * limits, which pager index shows a page in single-page or two-page layout, and whether a page is
 * on screen.
 */
package helper;

/**
 * Which pages of a book may be shown: a trial book only its readable (trial) pages; and which
 * page indexes a page number stands for in one- or two-page layouts.
 */
public class PageRules {

    /** A page (0-based) is readable when the book is not a trial or the page is within the trial. */
    public static boolean isPageReadable(int readablePageCount, int pageNo, boolean isTrial) {
        // A negative page is never readable. For a trial with readablePageCount 10, page 9 is
        // readable and page 10 is not; for a book that is not a trial, any page from 0 up is
        // readable.
        return pageNo >= 0 && (!isTrial || pageNo < readablePageCount);
    }

    /**
     * The indexes of the pager showing the page: one page per index, or in a two-page spread
     * (new layout, not single column) two pages per index.
     */
    public static int[] getPageIndexes(boolean isNewLayout, boolean isSingleColumn, int pageMode, int readablePageCount, int pageNo) {
        // In a spread two pages share an index, so page 7 maps to 3; otherwise the index is the
        // page number itself.
        int index = isNewLayout && !isSingleColumn ? pageNo / 2 : pageNo;
        // Clamped to the last readable index, and to 0 when readablePageCount is 0 or less, so the
        // result is never past the readable range.
        return new int[]{Math.min(index, Math.max(readablePageCount - 1, 0))};
    }

    /** Whether the page is on screen: the current page, or the second one of a spread. */
    public static boolean isPageVisible(boolean isNewLayout, boolean isSingleColumn, int currentPage, int secondPage, int page) {
        // The second page only counts in the two-page layout, the same condition getPageIndexes
        // uses.
        return page == currentPage || (isNewLayout && !isSingleColumn && page == secondPage);
    }
}
