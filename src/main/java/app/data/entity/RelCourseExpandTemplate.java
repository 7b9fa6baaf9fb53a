/*
 * Holds one template link; the constructor sets book, classroom and template, and id stays 0 until
 * it is set.
 */
package app.data.entity;

/**
 * Links a course expand template to a book in a classroom (table rel_course_expand_template).
 */
public class RelCourseExpandTemplate {
    public int id;
    public int bookId;
    public int classroomId;
    public int templateId;

    public RelCourseExpandTemplate(int bookId, int classroomId, int templateId) {
        this.bookId = bookId;
        this.classroomId = classroomId;
        this.templateId = templateId;
    }
}
