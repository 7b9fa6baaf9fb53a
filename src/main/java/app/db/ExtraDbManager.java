package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.BaseApplication;

/**
 * Opens the database of book contents and download state for each use: every openDatabase is
 * paired with a closeDatabase, and the database is closed when the last user closes it.
 */
public class ExtraDbManager {
    private static final String DATABASE_NAME = "extra.db";
    private static final int DATABASE_VERSION = 1;

    private static ExtraDbManager instance;

    private final SQLiteOpenHelper helper;
    private BookContext bookContext;
    private int openCount;

    private ExtraDbManager(Context context) {
        helper = new SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized ExtraDbManager getInstance() {
        if (instance == null) {
            instance = new ExtraDbManager(BaseApplication.instance);
        }
        return instance;
    }

    public synchronized BookContext openDatabase() {
        if (openCount == 0) {
            bookContext = new BookContext(helper.getWritableDatabase());
        }
        openCount++;
        return bookContext;
    }

    public synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            bookContext = null;
            helper.close();
        }
    }
}
