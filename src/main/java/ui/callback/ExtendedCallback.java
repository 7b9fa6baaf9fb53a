/*
 * Extends ListCallback with choosing a lesson inside a Book and a notice that the list is empty.
 */
package ui.callback;

import app.book.model.Book;

import app.course.Lesson;

public interface ExtendedCallback extends ListCallback {
    void onLessonSelected(Book book, Lesson lesson);

    void onEmpty();
}
