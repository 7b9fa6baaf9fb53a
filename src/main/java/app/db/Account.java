/*
 * Wraps one open SQLiteDatabase and passes each call straight through, adding only a null column
 * hack to insert and replace. Its constructor is package-private, so only app.db code creates it.
 * It is usable only while DbSessionManager keeps the database open.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The account's own database while it is open, as handed out by {@link DbSessionManager}. The
 * stores read and write it through these members.
 */
public class Account {
    /**
     * Package-visible, so other app.db classes can reach the raw database.
     */
    final SQLiteDatabase database;

    Account(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Pair this with endTransaction in a finally block; the changes are kept only if
     * setTransactionSuccessful is called before that.
     */
    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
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
