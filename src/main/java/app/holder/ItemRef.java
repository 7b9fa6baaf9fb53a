/*
 * Wraps one Book reference in a public mutable field named item.
 */
package app.holder;

import app.book.model.Book;

public class ItemRef {
    public Book item;

    public ItemRef(Book item) {
        this.item = item;
    }
}
