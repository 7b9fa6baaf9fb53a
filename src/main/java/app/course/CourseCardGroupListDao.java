package app.course;

import java.util.List;

public interface CourseCardGroupListDao {
    /**
     * Inserts all of the given group rows.
     */
    void insertAll(List<CourseCardGroupRow> data);

    void deleteByBookAndUser(int bookId, int userId);
}
