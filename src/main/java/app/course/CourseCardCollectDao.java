/*
 * Declares batch insert, two deletes, two lookups and a count over CourseCardCollect rows, each
 * scoped by a user id plus a book, collect or item key.
 */
package app.course;

import java.util.List;

public interface CourseCardCollectDao {
    void insertAll(List<CourseCardCollect> data);

    void deleteByCollectAndUser(int collectId, int userId);

    void deleteByBookAndUser(int bookId, int userId);

    List<CourseCardCollect> findByBookAndUser(int bookId, int userId);

    CourseCardCollect findByItem(int bookId, int userId, int libraryId, int itemId);

    int countByBookAndUser(int bookId, int userId);
}
