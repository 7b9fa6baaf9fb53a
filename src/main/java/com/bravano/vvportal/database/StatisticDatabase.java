/*
 * Holds one process-wide Room database for the statistics settings, kept in the file statistic.db
 * and reached through apiStatDao.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.ApiDao;

/**
 * Room database of the statistics settings (the stat server addresses), one instance per process.
 */
public abstract class StatisticDatabase extends RoomDatabase {
    private static volatile StatisticDatabase INSTANCE;

    /**
     * This uses double-checked locking on the volatile INSTANCE. Only the first caller's context
     * builds the database, and any context passed later is ignored.
     */
    public static StatisticDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (StatisticDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, StatisticDatabase.class, "statistic.db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract ApiDao apiStatDao();
}
