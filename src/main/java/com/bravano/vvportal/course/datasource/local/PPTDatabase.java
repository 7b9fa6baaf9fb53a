/*
 * Gives the process one Room database stored in the file "ppt_data.db". It hands out its two DAOs
 * for paint settings and per-page drawings. INSTANCE is built lazily on first use under
 * double-checked locking, and each later call returns the same object.
 */
package com.bravano.vvportal.course.datasource.local;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.course.PPTPageDrawingDao;
import app.course.PPTPaintDao;

public abstract class PPTDatabase extends RoomDatabase {
    private static volatile PPTDatabase INSTANCE;


    public static PPTDatabase getInstance(Context context) {
        // The unsynchronized check skips the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from building two databases.
        if (INSTANCE == null) {
            synchronized (PPTDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = buildDatabase(context);
                }
            }
        }
        return INSTANCE;
    }

    private static PPTDatabase buildDatabase(Context context) {
        // Uses the application context, so the long-lived singleton does not hold on to whatever
        // Activity or Service called first.
        return Room.databaseBuilder(context.getApplicationContext(),
                PPTDatabase.class, "ppt_data.db")
                .build();
    }

    public abstract PPTPageDrawingDao getPageDrawingDao();

    public abstract PPTPaintDao getPaintDao();
}
