/*
 * Opens the bundled dictionary content database once per process at the absolute path
 * CachePathUtil gives, so the framework opens that exact file rather than a name under the app's
 * databases folder; callers reach its tables through dictDao.
 */
package com.bravano.vvportal.dict.content;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.fragments.CachePathUtil;

import dao.WordDao;

/**
 * The bundled dictionary database dictx.db (query index, HTML offsets, display words), opened in
 * place where DictManager installs it. One instance per process.
 */
public abstract class DatabaseDictNewContent extends RoomDatabase {
    /**
     * Volatile so a thread that skips the lock cannot see a partly built database.
     */
    private static volatile DatabaseDictNewContent instance = null;

    public abstract WordDao dictDao();

    public static DatabaseDictNewContent getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseDictNewContent.class) {
                if (instance == null) {
                    // Only the first caller's context is used, and main-thread queries are not
                    // enabled, so Room rejects DAO calls made on the main thread.
                    instance = Room.databaseBuilder(context, DatabaseDictNewContent.class,
                            CachePathUtil.getDictDbFile().getAbsolutePath())
                            .build();
                }
            }
        }
        return instance;
    }
}
