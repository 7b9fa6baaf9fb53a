/*
 * Declares bulk insert, delete, and template-id lookup for rows that link a book and classroom to
 * templates.
 */
package app.db.dao;

import java.util.List;

import app.data.entity.RelCourseExpandTemplate;

public interface RelCourseExpandTemplateDao {
    void insertAll(List<RelCourseExpandTemplate> list);

    void deleteByBookAndClassroom(int bookId, int classroomId);

    List<Integer> getTemplateIds(int bookId, int classroomId);
}
