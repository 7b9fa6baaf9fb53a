/*
 * Declares lookup, varargs insert and delete of lesson-group relation rows keyed by book and
 * lesson.
 */
package app.course;

import java.util.List;

public interface RelCourseLessonGroupDao {
    List<RelCourseLessonGroup> findByBookAndLesson(int bookId, int lessonId);

    void insertLessonGroups(RelCourseLessonGroup... items);

    void deleteByBookAndLesson(int bookId, int lessonId);
}
