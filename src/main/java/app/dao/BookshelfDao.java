package app.dao;

import android.database.Cursor;

import app.db.Account;

/**
 * Looks up the items on the bookshelf, as AppStore keeps them in the account database.
 */
public class BookshelfDao {
    private static BookshelfDao instance;

    public static synchronized BookshelfDao getInstance() {
        if (instance == null) {
            instance = new BookshelfDao();
        }
        return instance;
    }

    /**
     * The id of the shelved item with this id and kind (2 a series, else a book) kept under the
     * package (series) packageId, 0 for none; -1 when it is not on the bookshelf.
     */
    public int findItemId(Account account, int id, int classify, int packageId) {
        Cursor c;
        if (classify == 2) {
            c = account.rawQuery("SELECT id FROM series WHERE id = ? AND on_shelf = 1",
                    new String[]{String.valueOf(id)});
        } else {
            c = account.rawQuery("SELECT id FROM book WHERE id = ? AND series_id = ? AND on_shelf = 1",
                    new String[]{String.valueOf(id), String.valueOf(packageId)});
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } finally {
            c.close();
        }
    }
}
