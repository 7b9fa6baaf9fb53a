/*
 * Mutable triple of a chapter and two page numbers. What first and second mean depends on the
 * caller, and set lets one instance be reused.
 */
package readermodel;

/**
 * A place in an EPUB book: the chapter (from 1) and two page numbers, as each caller gives them
 * (page in chapter and pages in it, or first and last page).
 */
public class PageRange {
    public int chapter;
    public int first;
    public int second;

    /**
     * Leaves all three fields at 0 until set is called.
     */
    public PageRange() {
    }

    public PageRange(int chapter, int first, int second) {
        set(chapter, first, second);
    }

    public void set(int chapter, int first, int second) {
        this.chapter = chapter;
        this.first = first;
        this.second = second;
    }
}
