/*
 * Mutable holder pointing at one BookDetail through its public target field.
 */
package app.ppt.model;

import app.book.model.BookDetail;

public class Link {
    public BookDetail target;

    public Link(BookDetail record) {
        this.target = record;
    }
}
