/*
 * Writes item-to-group links in bulk and deletes them by book and user.
 */
package app.course;

import java.util.List;

public interface RelCourseItemGroupDao {
    /**
     * Inserts all of the given group rows.
     */
    void insertAll(List<RelCourseItemGroup> data);

    void deleteByBookAndUser(int bookId, int userId);
}
