/*
 * Mutable record of an id, a Book and a Lesson; selected starts false, Java's default, because the
 * constructor leaves it alone.
 */
package app.holder;

import app.book.model.Book;
import app.course.Lesson;

public class ItemRecord {
    public Book item;
    public Lesson detail;
    public int id;
    public boolean selected;

    public ItemRecord(int id, Book item, Lesson detail) {
        this.id = id;
        this.item = item;
        this.detail = detail;

    }

}
