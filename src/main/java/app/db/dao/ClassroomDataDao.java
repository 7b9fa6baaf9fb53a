/*
 * Declares bulk storage of classroom groups and lookup of one or several groups by id.
 */
package app.db.dao;

import app.book.model.ClassroomItem;

import java.util.List;

public interface ClassroomDataDao {

    void insertAll(List<ClassroomItem> classroomItems);

    ClassroomItem findByGroupId(final int groupId);

    List<ClassroomItem> findByGroupIds(final List<Integer> groupIds);
}
