/*
 * Opens DictMain.db once per process as a Room database exposing four DAOs over the dictionary's
 * app-side tables; the name has no path, so the file lives in the app's default databases folder.
 */
package com.bravano.vvportal.dict.main.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dict.db.HotWordDao;
import app.dict.db.SearchHistoryDao;
import app.dict.db.ServerTimeOffsetDao;
import app.dict.model.DictTimesDao;

/**
 * Room database of the dictionary's own data: its book, hot words, search history, the server
 * clock offset and the daily "times" articles. One instance per process.
 */
public abstract class DatabaseDictMain extends RoomDatabase {
    /**
     * Volatile so the unlocked first check in getInstance cannot return a partly built database.
     */
    private static volatile DatabaseDictMain instance = null;

    public abstract HotWordDao hotWordDao();

    /**
     * The recent searches, read as hot words.
     */
    public abstract SearchHistoryDao hotWordListDao();

    public abstract ServerTimeOffsetDao serverTimeOffsetDao();

    public abstract DictTimesDao timesDao();

    /**
     * Only the first call's context is used; later calls return the cached instance whatever
     * context they pass.
     */
    public static DatabaseDictMain getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseDictMain.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context, DatabaseDictMain.class, "DictMain.db")
                            // Server answers arrive on the main thread (ic.HttpRequests) and are stored there.
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
