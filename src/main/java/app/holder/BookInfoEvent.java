/*
 * Carries one BookDetail, fixed at construction, to whoever receives it.
 */
package app.holder;

import app.book.model.BookDetail;

public class BookInfoEvent {
    public final BookDetail item;
    public BookInfoEvent(BookDetail item) {
        this.item = item;
    }
}
