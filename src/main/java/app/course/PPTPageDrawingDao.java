/*
 * Declares batch saving of page drawings, deletion per book and lesson, and lookup of one page by
 * position.
 */
package app.course;

import com.bravano.vvportal.course.datasource.local.PPTPageDrawing;

import java.util.List;

public interface PPTPageDrawingDao {
    void insertAll(List<PPTPageDrawing> drawingList);

    void deleteByBookAndLesson(int bookId, int lessonId);

    PPTPageDrawing findByPosition(int bookId, int lessonId, int position);
}
