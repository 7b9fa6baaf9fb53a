/*
 * Declares how video cards are stored and read: a bulk upsert, and a lookup of the cards linked to
 * a group of a library.
 */
package app.course;

import java.util.List;

public interface CourseCardVideoDao {
    /**
     * Rows with the same key are replaced.
     */
    void insertAll(List<CourseCardVideo> items);

    List<CourseCardVideo> findItemsByGroup(int libraryId, int groupId);
}
