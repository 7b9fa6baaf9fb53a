/*
 * Two public ints set by the constructor; nothing checks that start is at most end.
 */
package app.book.model;

/**
 * The page range of a book's download task in the current classroom; (0, 0) when there is no task.
 */
public class BookRange {
    public int start;
    public int end;

    public BookRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
