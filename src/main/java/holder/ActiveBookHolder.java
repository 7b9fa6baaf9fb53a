/*
 * Static fields shared across the app, written and read by other classes, with no synchronisation.
 */
package holder;

import app.book.model.Book;
import app.course.Lesson;

/**
 * The lesson and its course book being played, while a book is read inside a lesson (null
 * otherwise).
 */
public class ActiveBookHolder {
    public static Lesson lesson;
    public static Book courseBook;
}
