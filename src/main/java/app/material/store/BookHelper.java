package app.material.store;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.record.RecordDatabase;

import app.book.model.Book;
import app.course.Course;
import app.course.Lesson;

import java.util.Collections;

/**
 * The current user's learning progress in a book, read from the record database.
 */
public class BookHelper {

    /**
     * The share of the book's materials the user has studied (0 to 1), as the stored material
     * records and the book's material total give it.
     */
    public static double getProgress(Book book) {
        return RecordDatabase.getInstance(BaseApplication.instance).materialRecordDao()
                .sumMaterialDuration(BaseApplication.instance.getCurrentUser().id, book.id);
    }

    /**
     * Where the user last was in the book; null when nothing is stored.
     */
    public static CourseMenuSelector getPreviousMaterial(int bookId) {
        return RecordDatabase.getInstance(BaseApplication.instance).previousMaterialDao()
                .getRecord(BaseApplication.instance.getCurrentUser().id, bookId);
    }

    /**
     * How many material records of the book the user has stored on this device.
     */
    public static int getLocalCount(int bookId) {
        return RecordDatabase.getInstance(BaseApplication.instance).materialRecordDao()
                .countByBook(BaseApplication.instance.getCurrentUser().id, bookId);
    }

    /**
     * The user's finish status of the book as a course of the class (no train or project); 0 when
     * none is stored.
     */
    public static int getBookStatus(int classId, int bookId) {
        CourseFinishStatus status = RecordDatabase.getInstance(BaseApplication.instance).courseFinishStatusDao()
                .query(BaseApplication.instance.getCurrentUser().id, classId, 0, 0, bookId);
        return status != null ? status.getFinishStatus() : 0;
    }

    /**
     * Records that the user opened the lesson (type is the lesson type) when it opens now.
     */
    public static void saveOpenState(Book book, Lesson lesson, int type, boolean isOpenNow) {
        if (!isOpenNow || lesson == null) return;
        MaterialRecord record = new MaterialRecord(BaseApplication.instance.getCurrentUser().id, book.id, book.companyId,
                book.bookType, 0, lesson.lessonId, 0, type, 0, 0, 0, 0, 0, System.currentTimeMillis());
        RecordDatabase.getInstance(BaseApplication.instance).materialRecordDao().insert(Collections.singletonList(record));
    }

    /**
     * Keeps where the user is in the course (getPreviousMaterial reads it back), not yet sent.
     */
    public static void saveCourseState(Book book, Lesson lesson, Course course) {
        if (lesson == null) return;
        int index = course.lessons.indexOf(lesson);
        CourseMenuSelector selector = new CourseMenuSelector(BaseApplication.instance.getCurrentUser().id, book.id,
                book.companyId, book.bookType, 0, 0, index, lesson.lessonId, index, course.lessons.size(), 0,
                System.currentTimeMillis());
        RecordDatabase.getInstance(BaseApplication.instance).previousMaterialDao().insert(selector);
    }
}
