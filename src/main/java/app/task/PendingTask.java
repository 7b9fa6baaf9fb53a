/*
 * Mutable record of one outstanding fetch: its book, media id, kind, page number and target file
 * name.
 */
package app.task;

/**
 * One file still to fetch for a book in the download queue: a page, a lesson's media or the
 * book's own file.
 */
public class PendingTask {
    public int bookId;
    public int mediaId;
    public int kind;
    public int pageNo;
    public String fileName;
}
