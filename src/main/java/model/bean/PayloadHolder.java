/*
 * Wraps one BookDetail reference passed in at construction and returned by getPayload.
 */
package model.bean;

import app.book.model.BookDetail;

public class PayloadHolder {
    private BookDetail payload;

    public PayloadHolder(BookDetail book) {
        this.payload = book;
    }

    public BookDetail getPayload() {
        return payload;
    }
}
