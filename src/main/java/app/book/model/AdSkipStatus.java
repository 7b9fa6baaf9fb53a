/*
 * Three ints are fixed in the constructor and exposed only through getters, so an instance never
 * changes after it is built and can be serialized as a whole.
 */
package app.book.model;

import java.io.Serializable;

/**
 * Whether the ads of a book may be skipped, per book and app user type (table book_ad_rule).
 */
public class AdSkipStatus implements Serializable {
    private int skipStatus;
    private int bookId;
    private int bookCId;

    public AdSkipStatus(int skipStatus, int bookId, int bookCId) {
        this.skipStatus = skipStatus;
        this.bookId = bookId;
        this.bookCId = bookCId;
    }

    public int getSkipStatus() {
        return skipStatus;
    }

    public int getBookId() {
        return bookId;
    }

    public int getBookCId() {
        return bookCId;
    }
}
