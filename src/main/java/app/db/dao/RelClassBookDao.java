/*
 * Declares classroom lookup, bulk insert, and multi-classroom delete for RelClassBook rows.
 */
package app.db.dao;

import java.util.List;

import app.book.model.RelClassBook;

public interface RelClassBookDao {
    List<RelClassBook> getByClassroomId(int classroomId);

    void insertAll(List<RelClassBook> list);

    void deleteByClassroomIds(List<Integer> classroomIds);
}
