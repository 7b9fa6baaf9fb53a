/*
 * Immutable pair of a Book and a CourseDetail, both final and set only in the constructor.
 */
package app.holder;

import app.book.model.Book;
import app.course.CourseDetail;

public class ItemDetailPair {
    public final Book item;
    public final CourseDetail detail;

    public ItemDetailPair(Book item, CourseDetail detail) {
        this.item = item;
        this.detail = detail;
    }
}
