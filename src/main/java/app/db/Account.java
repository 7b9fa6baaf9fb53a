package app.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * The account's own database while it is open, as handed out by {@link DbSessionManager}.
 */
public class Account {
    final SQLiteDatabase database;

    Account(SQLiteDatabase database) {
        this.database = database;
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }
}
