/*
 * Tells, through a lazily created singleton and a given Account, whether a series or book is on
 * the user's bookshelf, returning its id or -1.
 */
package app.dao;

import android.database.Cursor;

import app.db.Account;

/**
 * Looks up the items on the bookshelf, as AppStore keeps them in the account database.
 */
public class BookshelfDao {
    private static BookshelfDao instance;

    /**
     * synchronized, so two threads calling it for the first time still share one instance.
     */
    public static synchronized BookshelfDao getInstance() {
        if (instance == null) {
            instance = new BookshelfDao();
        }
        return instance;
    }

    /**
     * The id of the item with this id and kind (2 a series, else a book) on the user's bookshelf:
     * put on it (on_shelf 1), or for a book one of the user's purchase records (member_id userId),
     * as AppStore.getShelfBooks lists them; -1 when it is not on the bookshelf. The arguments come
     * as BookshelfWorker.queryBookshelfItem hands them on (user, item id, item type).
     */
    public int findItemId(Account account, int userId, int id, int classify) {
        Cursor c;
        // For a series, only the on_shelf flag counts; purchases are not consulted.
        if (classify == 2) {
            c = account.rawQuery("SELECT id FROM series WHERE id = ? AND on_shelf = 1",
                    new String[]{String.valueOf(id)});
        } else {
            // UNION removes duplicates, so a book that is both on the shelf and in a matching
            // purchase row gives a single id.
            c = account.rawQuery("SELECT id FROM book WHERE id = ? AND on_shelf = 1"
                            + " UNION SELECT id FROM purchase WHERE id = ? AND member_id = ? AND type = 1",
                    new String[]{String.valueOf(id), String.valueOf(id), String.valueOf(userId)});
        }
        try {
            // The cursor is closed whether or not a row was found. For example, id 5 on the shelf
            // gives 5, and an absent id gives -1.
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }
}
