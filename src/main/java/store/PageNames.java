/*
 * Saves the name of one kind of page of a book as a page_name row. It either writes on a database
 * the caller has already opened, or opens and closes the shared one around the write.
 */
package store;

import android.content.ContentValues;

import app.db.Account;
import app.db.DbSessionManager;

/**
 * The name of each book's (kind) page, as the page's channels last gave it.
 */
public class PageNames {

    /**
     * Stores the page name, replacing the one stored before.
     */
    public static void save(int bookId, int kind, String name) {
        Account account = DbSessionManager.getInstance().openDatabase();
        // The finally block closes the database opened just above even when the write throws, so
        // each open is paired with exactly one close.
        try {
            save(account, bookId, kind, name);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    public static void save(Account account, int bookId, int kind, String name) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("kind", kind);
        values.put("name", name);
        account.replace("page_name", values);
    }
}
