/*
 * Immutable page map of a large PDF, in which a page's byte range is found by its page number.
 */
package app.task;

import android.util.SparseArray;

/**
 * The page map of a large PDF: each page's byte range by page number, the number of pages, the
 * file's size and checksum.
 */
public class PdfPageMap {
    /**
     * Keyed by page number; SparseArray.get returns null for a page number the map does not hold.
     */
    public final SparseArray<PdfPageInfo> pages;
    public final int pageCount;
    public final long fileSize;
    public final String md5;

    public PdfPageMap(SparseArray<PdfPageInfo> pages, int pageCount, long fileSize, String md5) {
        this.pages = pages;
        this.pageCount = pageCount;
        this.fileSize = fileSize;
        this.md5 = md5;
    }
}
