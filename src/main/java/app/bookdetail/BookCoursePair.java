/*
 * Holds one book's detail and its course page together in two final public fields, which the
 * constructor sets once.
 */
package app.bookdetail;

import app.ppt.model.Page;

import app.book.model.BookDetail;

public class BookCoursePair {
    public final BookDetail book;
    public final Page course;

    public BookCoursePair(BookDetail book, Page course) {
        this.book = book;
        this.course = course;
    }
}
