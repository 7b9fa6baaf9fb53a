package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.BaseApplication;

/**
 * Opens the account's database for each use: every openDatabase is paired with a closeDatabase,
 * and the database is closed when the last user closes it.
 */
public class DbSessionManager {
    private static final String DATABASE_NAME = "account.db";
    private static final int DATABASE_VERSION = 1;

    private static DbSessionManager instance;

    private final SQLiteOpenHelper helper;
    private Account account;
    private int openCount;

    private DbSessionManager(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DbSessionManager getInstance() {
        if (instance == null) {
            instance = new DbSessionManager(BaseApplication.instance);
        }
        return instance;
    }

    public synchronized Account openDatabase() {
        if (openCount == 0) {
            account = new Account(helper.getWritableDatabase());
        }
        openCount++;
        return account;
    }

    public synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            account = null;
            helper.close();
        }
    }
}
