/*
 * Two mutable static fields that any code can set or read; nothing here clears them or guards them
 * with a lock.
 */
package app.current;

import app.book.model.Book;
import app.course.Lesson;

/**
 * The book and lesson the reader is opening with; null when it opens by id alone.
 */
public class CurrentBook {
    public static Book book;
    public static Lesson lesson;
}
