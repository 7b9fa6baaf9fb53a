/*
 * Holds a book's id, its type and the two folders a download uses, all as plain public fields.
 */
package app.model;

/**
 * The book a download worker fetches files for: its id, its type (the book type the queue gives),
 * the server folder of its files and the local folder of its cache.
 */
public class BookInfo {
    public int bookId;
    public int type;
    public String directory;
    public String subDirectory;
}
