package app.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The database of book contents and download state while it is open, as handed out by
 * {@link ExtraDbManager}.
 */
public class BookContext {
    final SQLiteDatabase database;

    BookContext(SQLiteDatabase database) {
        this.database = database;
    }
}
