/*
 * Wraps one open SQLiteDatabase for book contents and forwards each call unchanged, with no
 * transaction methods of its own. The constructor is package-private, so only app.db code can
 * build it.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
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

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when the insert fails; replace returns the same for the
        // row it writes.
        return database.insert(table, null, values);
    }

    public long replace(String table, ContentValues values) {
        return database.replace(table, null, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }
}
