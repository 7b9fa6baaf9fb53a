/*
 * Declares course card item storage: a bulk insert and two lookups that return item lists.
 */
package app.course;

import java.util.List;

public interface CourseCardItemDao {
    void insertAll(List<CourseCardItem> items);

    List<CourseCardItem> findItemsByGroup(int libraryId, int groupId);

    List<CourseCardItem> findCollectedItems(int bookId, int userId);
}
