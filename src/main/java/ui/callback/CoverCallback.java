/*
 * Passes the Book whose cover was clicked to the listener.
 */
package ui.callback;

import app.book.model.Book;

public interface CoverCallback {
    void onCoverClick(Book book);
}
