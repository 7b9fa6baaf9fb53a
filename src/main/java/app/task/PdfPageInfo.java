/*
 * Immutable record of one page's place in a large PDF, together with its checksum.
 */
package app.task;

/**
 * One page's byte range (start to end, inclusive) in a large PDF, with its checksum, as the book's
 * page map lists it.
 */
public class PdfPageInfo {
    public final int page;
    public final long start;
    /**
     * With end inclusive, a page from 0 to 1023 spans 1024 bytes, that is end - start + 1.
     */
    public final long end;
    public final String md5;

    public PdfPageInfo(int page, long start, long end, String md5) {
        this.page = page;
        this.start = start;
        this.end = end;
        this.md5 = md5;
    }
}
