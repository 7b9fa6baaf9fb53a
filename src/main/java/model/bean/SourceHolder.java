/*
 * Wraps one Book reference set at construction and returned by getSource.
 */
package model.bean;

import app.book.model.Book;

public class SourceHolder {
    private Book source;

    public SourceHolder(Book source) {
        this.source = source;
    }

    public Book getSource() {
        return source;
    }
}
