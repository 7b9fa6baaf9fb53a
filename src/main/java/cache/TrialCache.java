/*
 * Copies a book's trial fields, as MicroLibBookExtend holds them, into one row of the account
 * database's book_trial table, opening the database only for the write and closing it in a
 * finally.
 */
package cache;

import android.content.ContentValues;

import app.book.model.MicroLibBookExtend;
import app.db.Account;
import app.db.DbSessionManager;

/**
 * The trial of each micro-library book, kept as the server last sent it: its limits and window
 * are stored unchanged.
 */
public class TrialCache {
    private static TrialCache instance;

    public static synchronized TrialCache getInstance() {
        if (instance == null) {
            instance = new TrialCache();
        }
        return instance;
    }

    /**
     * Stores the book's trial, replacing the one stored before.
     */
    public void save(MicroLibBookExtend trial, int bookId) {
        // The values are built before the database is opened, so a null trial throws here while
        // the database was never opened.
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("lib_id", trial.libId);
        values.put("type", trial.type);
        // Column names differ from the field names here: extraCount goes to search_limit and
        // itemCount to item_limit.
        values.put("search_limit", trial.extraCount);
        values.put("item_limit", trial.itemCount);
        values.put("book_code", trial.bookCode);
        values.put("use_type", trial.useType);
        values.put("use_time", trial.useTime);
        values.put("start_time", trial.startTime);
        values.put("end_time", trial.endTime);
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            account.replace("book_trial", values);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
