/*
 * Declares insert, lookup by book and classroom, delete by book, and clear-all operations for
 * CourseTemplateRefreshTime rows.
 */
package app.db.dao;

import app.data.entity.CourseTemplateRefreshTime;

public interface CourseTemplateRefreshTimeDao {
    void insert(CourseTemplateRefreshTime refreshTime);

    CourseTemplateRefreshTime getByBookAndClassroom(int bookId, int classroomId);

    void deleteByBookId(int bookId);

    void clearAll();
}
