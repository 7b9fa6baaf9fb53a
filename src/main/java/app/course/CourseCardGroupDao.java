/*
 * Declares a varargs insert of CourseCardGroup records and a single-group lookup by book and user.
 */
package app.course;

public interface CourseCardGroupDao {
    void insert(CourseCardGroup... entity);

    CourseCardGroup findGroup(int bookId, int userId);
}
