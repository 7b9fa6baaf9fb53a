/*
 * Plain holder with public fields filled in by its users; all start at 0.
 */
package readermodel;

/**
 * The pages one spine item (chapter) of an EPUB book takes once laid out: first and last page of
 * the book, inclusive, and how many.
 */
public class SpineRange {
    public int chapterIndex;
    public int startPage;
    public int endPage;
    public int pageCount;
}
