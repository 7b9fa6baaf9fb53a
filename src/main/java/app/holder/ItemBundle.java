/*
 * Immutable bundle of a Book, a Lesson and three integers; index, count and total are stored as
 * given, with no range check between them.
 */
package app.holder;

import app.book.model.Book;
import app.course.Lesson;

public class ItemBundle {
    public final Book item;
    public final Lesson detail;
    public final int index, count, total;

    public ItemBundle(Book item, Lesson detail, int index, int count, int total) {
        this.item = item;
        this.detail = detail;
        this.index = index;
        this.count = count;
        this.total = total;
    }
}
