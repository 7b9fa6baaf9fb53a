/*
 * Keeps a single process-wide Room database stored in base.db and exposes its LessonCateDao.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.bravano.vvportal.course.datasource.local.LessonCateDao;

/**
 * Room database of course data kept across users: the lesson categories and their locks.
 */
public abstract class BaseDatabase extends RoomDatabase {
    private static volatile BaseDatabase INSTANCE;

    /**
     * The class lock ensures the database is built only once. Because INSTANCE is volatile, later
     * callers can skip the lock and still see the built object.
     */
    public static BaseDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (BaseDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, BaseDatabase.class, "base.db")
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract LessonCateDao lessonCateDao();
}
