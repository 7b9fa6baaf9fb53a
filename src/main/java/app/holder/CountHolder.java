/*
 * Wraps one BookEntry reference in a public mutable field.
 */
package app.holder;

import app.book.model.BookEntry;

public class CountHolder {
    public BookEntry ref;

    public CountHolder(BookEntry ref) {
        this.ref = ref;
    }
}
