/*
 * Gives the process one lazily created database, and every caller reaches the ads, their links to
 * books and the skip rules through its DAO accessors.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.dao.BookAdDao;
import app.db.dao.BookRuleDao;
import app.db.dao.RelBookAdDao;

/**
 * Room database of the book ads: the ads, their links to books and the per-book skip rule.
 */
public abstract class ADDatabase extends RoomDatabase {
    private static volatile ADDatabase INSTANCE;

    public static ADDatabase getInstance(Context context) {
        // The outer check skips the lock once the instance exists. The inner check, inside the
        // lock, stops two threads that both saw null from building two databases. volatile makes
        // the finished instance visible to other threads.
        if (INSTANCE == null) {
            synchronized (ADDatabase.class) {
                if (INSTANCE == null) {
                    // The builder does not allow main-thread queries, so by Room's default a query
                    // on the main thread throws.
                    INSTANCE = Room.databaseBuilder(context, ADDatabase.class, "ad.db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract BookAdDao adItemDao();

    public abstract RelBookAdDao relBookAdDao();

    public abstract BookRuleDao adSkipStatusDao();
}
