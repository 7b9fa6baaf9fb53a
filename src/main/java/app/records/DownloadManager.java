/*
 * Reads and clears each book's download state in the extra database through the BookContext that
 * each caller passes in; the shared instance holds no state of its own.
 */
package app.records;

import android.database.Cursor;

import app.db.BookContext;
import app.manager.AppManager;
import app.task.DownloadTask;

/**
 * The download records of the extra database (the download table and the lessons' download
 * state), read and dropped per book.
 */
public class DownloadManager {
    /**
     * Marking the field volatile lets the double-checked getInstance see a fully built instance
     * from any thread.
     */
    private static volatile DownloadManager instance;

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        // The outer check avoids the lock once the instance exists; the inner check, made under
        // the lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The stored download of the book under that key; null when there is none. The table keeps no
     * page range, so start and end stay 0.
     */
    public DownloadTask findTask(BookContext bookContext, int bookId, int isGifted) {
        Cursor c = bookContext.rawQuery("SELECT status, progress FROM download WHERE book_id = ? AND is_gifted = ?",
                new String[]{String.valueOf(bookId), String.valueOf(isGifted)});
        try {
            // Both book_id and is_gifted must match, so a book stored only under the other gift
            // flag also gives null here.
            if (!c.moveToFirst()) {
                return null;
            }
            DownloadTask task = new DownloadTask();
            task.bookId = bookId;
            task.isGifted = isGifted;
            task.status = c.getInt(0);
            task.progress = c.getInt(1);
            return task;
        } finally {
            // The cursor is closed in finally, so it is released both when null is returned and
            // when a filled task is returned.
            c.close();
        }
    }

    /**
     * Drops the book's download rows and its lessons' download state, so it downloads again.
     */
    public void removeBook(BookContext bookContext, int bookId) {
        bookContext.delete("download", "book_id = ?", new String[]{String.valueOf(bookId)});
        // The download rows are deleted first, and then AppManager clears the lessons' state
        // through the same BookContext.
        AppManager.getInstance().removeLesson(bookContext, bookId);
    }
}
