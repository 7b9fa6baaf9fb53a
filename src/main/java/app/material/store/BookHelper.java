package app.material.store;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.record.RecordDatabase;

import app.book.model.Book;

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
}
