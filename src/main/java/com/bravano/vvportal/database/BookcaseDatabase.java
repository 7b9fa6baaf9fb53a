/*
 * Keeps a single process-wide Room database stored in bookcase.db and exposes its BookcaseDao.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.dao.BookcaseDao;

/**
 * Room database of the books each user put in the bookcase.
 */
public abstract class BookcaseDatabase extends RoomDatabase {
    private static volatile BookcaseDatabase INSTANCE;

    /**
     * Built at most once under the class lock. Because INSTANCE is volatile, callers past the
     * first null check see the finished object.
     */
    public static BookcaseDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (BookcaseDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, BookcaseDatabase.class, "bookcase.db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract BookcaseDao bookcaseDao();
}
