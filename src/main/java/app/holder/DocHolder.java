/*
 * Wraps one Book reference in a public mutable field named doc.
 */
package app.holder;

import app.book.model.Book;

public class DocHolder {
    public Book doc;

    public DocHolder(Book doc) {
        this.doc = doc;
    }
}
