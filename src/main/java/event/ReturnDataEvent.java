/*
 * Event carrying the bookshelf data.
 */
package event;

import app.book.model.Book;
import app.book.model.BookcaseEntry;
import java.util.ArrayList;

/**
 * Bookshelf data: the shelf entries and their books.
 */
public class ReturnDataEvent {
    /**
     * Both lists are stored as given, not copied, so later changes by the sender are visible to
     * receivers.
     */
    public ArrayList<BookcaseEntry> items;
    public ArrayList<Book> books;

    public ReturnDataEvent(ArrayList<BookcaseEntry> items, ArrayList<Book> books) {
        this.items = items;
        this.books = books;
    }
}
