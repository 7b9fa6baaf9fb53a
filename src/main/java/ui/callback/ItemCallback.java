/*
 * Reports the Book of the clicked list item to the listener.
 */
package ui.callback;

import app.book.model.Book;

public interface ItemCallback {
    void onItemClick(Book book);
}
