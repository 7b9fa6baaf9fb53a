/*
 * A Room entity with a composite key of user, book and company, so adding the same book for the
 * same user twice addresses the same row. The fields are private with getters only; Room and
 * callers fill them through the four-argument constructor.
 */
package app.book.model;

import androidx.room.Entity;

/**
 * A book the user put in the bookcase, with the time it was added.
 * <p>
 * Stored in table BookcaseRecord, one row per user and book (userId, bookId, bookCompanyId).
 */
@Entity(tableName = "BookcaseRecord", primaryKeys = {"userId", "bookId", "bookCompanyId"})
public class BookcaseItem {
    private int userId;
    private int bookId;
    private int bookCompanyId;
    private long addTime;

    public BookcaseItem(int userId, int bookId, int bookCompanyId, long addTime) {
        this.userId = userId;
        this.bookId = bookId;
        this.bookCompanyId = bookCompanyId;
        this.addTime = addTime;
    }

    public int getUserId() {
        return userId;
    }

    public int getBookId() {
        return bookId;
    }

    public int getBookCompanyId() {
        return bookCompanyId;
    }

    public long getAddTime() {
        return addTime;
    }
}
