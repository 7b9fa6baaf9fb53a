/*
 * Holds one lesson-to-group link; the constructor sets book, lesson, group and library, and id
 * stays 0 until it is set.
 */
package app.course;

/**
 * Links a lesson of a book to a card group (table rel_course_lesson_group).
 */
public class RelCourseLessonGroup {
    public int id;
    public int bookId;
    public int lessonId;
    public int groupId;
    public int libraryId;

    public RelCourseLessonGroup(int bookId, int lessonId, int groupId, int libraryId) {
        this.bookId = bookId;
        this.lessonId = lessonId;
        this.groupId = groupId;
        this.libraryId = libraryId;
    }
}
