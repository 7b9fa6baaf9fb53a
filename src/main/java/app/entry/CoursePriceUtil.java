package app.entry;

import app.book.model.Book;

/**
 * Price and purchase rules of books and courses.
 */
public final class CoursePriceUtil {

    /**
     * 0 when the book may be used (free, bought, or authorized through period goods); 2 when it
     * must be bought first.
     */
    public static int getPurchaseStatus(Book book) {
        return book.isAvailable() ? 0 : 2;
    }
}
