/*
 * Declares saving a CourseApiTime row and fetching one back by book, user and API id.
 */
package app.course;

public interface CourseApiTimeDao {
    void insert(CourseApiTime record);

    CourseApiTime findRecord(int bookId, int userId, int apiId);
}
