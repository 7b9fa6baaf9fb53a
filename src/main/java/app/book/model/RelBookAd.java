/*
 * Read-only link between an ad, a book and a third id, set once by the constructor and exposed
 * only through getters.
 */
package app.book.model;

/**
 * Links an ad to a book for one app user type (table rel_book_ad).
 */
public class RelBookAd {
    private int bookADId;
    private int bookId;
    private int bookCId;

    public RelBookAd(int bookADId, int bookId, int bookCId) {
        this.bookADId = bookADId;
        this.bookId = bookId;
        this.bookCId = bookCId;
    }

    public int getBookADId() {
        return bookADId;
    }

    public int getBookId() {
        return bookId;
    }

    public int getBookCId() {
        return bookCId;
    }
}
