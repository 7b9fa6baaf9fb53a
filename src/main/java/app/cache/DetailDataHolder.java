/*
 * Holds a single BookDetail in a plain mutable slot; it returns whatever was last set, or null
 * until something is set.
 */
package app.cache;

import app.book.model.BookDetail;

/**
 * Keeps the detail a detail page showed across the recreation of its view: the page hands it in
 * when it saves its state and takes it back when its view is made again.
 */
public class DetailDataHolder {
    private BookDetail bookDetail;

    public BookDetail getBookDetail() {
        return bookDetail;
    }

    public void setBookDetail(BookDetail bookDetail) {
        this.bookDetail = bookDetail;
    }
}
