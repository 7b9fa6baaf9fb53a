/*
 * Serializable record tying a book and its kind to a play rule type, set once by the constructor
 * and read as plain fields.
 */
package app.book.model;

import java.io.Serializable;

/**
 * How a book's content plays (play_rule_type of the book's extend block), for its book_kind.
 */
public class PlayRule implements Serializable {
    public int bookKind;
    public int bookId;
    public int type;

    public PlayRule(int bookKind, int bookId, int type) {
        this.bookKind = bookKind;
        this.bookId = bookId;
        this.type = type;
    }
}
