/*
 * Writes lesson stars singly, as varargs or as a list, and reads those of one book and user.
 */
package app.course;

import java.util.List;

public interface LessonStarDao {
    void insert(LessonStar... lessonStars);

    void insertAll(List<LessonStar> lessonStars);

    List<LessonStar> findByBookAndUser(int bookId, int userId);
}
