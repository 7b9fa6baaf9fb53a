/*
 * Passes the clicked Book along; the reference cannot be reassigned afterward.
 */
package app.holder;

import app.book.model.Book;

public class CourseItemClickEvent {
    public final Book item;
    public CourseItemClickEvent(Book item) {
        this.item = item;
    }
}
