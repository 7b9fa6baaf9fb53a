/*
 * Immutable pair of a BookDetail and a CourseMenu, both final fields set once by the constructor.
 */
package app.holder;

import app.book.model.BookDetail;
import app.course.CourseMenu;

public class ItemBcPair {
    public final BookDetail item;
    public final CourseMenu detail;

    public ItemBcPair(BookDetail item, CourseMenu detail) {
        this.item = item;
        this.detail = detail;
    }
}
