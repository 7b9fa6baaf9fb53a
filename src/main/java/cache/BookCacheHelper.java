/*
 * Writes the reader's current book through AppStore into the account and book-context databases,
 * opening both before the write and closing both afterwards.
 */
package cache;

import app.current.CurrentBook;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import store.AppStore;

/**
 * Keeps the book the reader is opening (CurrentBook) in the databases.
 */
public class BookCacheHelper {

    /**
     * Stores the reader's current book, or refreshes its stored copy; nothing is stored when the
     * reader opens by id alone.
     */
    public static void cacheCurrentBook() {
        if (CurrentBook.book == null) {
            return;
        }
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext context = ExtraDbManager.getInstance().openDatabase();
        // The finally closes both databases even when saveBook throws, in the reverse order of
        // opening, so each open is matched by exactly one close.
        try {
            AppStore.getInstance().saveBook(account, context, CurrentBook.book);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
