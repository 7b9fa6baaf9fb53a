/*
 * Declares bulk storage of classroom course entries into the local database.
 */
package app.db.dao;

import app.book.model.ClassroomCourseItem;

import java.util.List;

public interface ClassroomBookDao {
    void insertAll(List<ClassroomCourseItem> courses);
}
