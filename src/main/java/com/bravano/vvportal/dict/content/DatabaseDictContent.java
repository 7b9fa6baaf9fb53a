/*
 * Room opens this database through the subclass that supplies the three DAOs. getInstance builds
 * it once, lazily, at a path next to the dictionary db file. Every later call returns that same
 * object, whatever context it is given.
 */
package com.bravano.vvportal.dict.content;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dictionary.dao.AlphaSectionDao;
import app.dictionary.dao.ContentDao;
import app.dictionary.dao.WordEntryDao;
import app.fragments.CachePathUtil;

import java.io.File;

/**
 * The dictionary content (index, entries, translations, phrases, examples and the alpha sections),
 * a prebuilt read-only file kept in the dictionary's db folder. One instance per process.
 */
public abstract class DatabaseDictContent extends RoomDatabase {
    /**
     * volatile lets the double-checked lock in getInstance publish a fully built database to other
     * threads.
     */
    private static volatile DatabaseDictContent instance = null;

    public abstract ContentDao getContentDao();

    public abstract AlphaSectionDao alphaDao();

    public abstract WordEntryDao wordEntryDao();

    public static DatabaseDictContent getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseDictContent.class) {
                if (instance == null) {
                    // The file must already be in that folder before the first query. Otherwise
                    // SQLite creates a new, empty one and Room fills it only with empty tables.
                    File file = new File(CachePathUtil.getDictDbFile().getParentFile(), "DictContent.db");
                    instance = Room.databaseBuilder(context, DatabaseDictContent.class, file.getAbsolutePath())
                            .build();
                }
            }
        }
        return instance;
    }
}
