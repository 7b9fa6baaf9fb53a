/*
 * Holds one process-wide Room database in the file record.db and exposes one DAO per table.
 * getInstance builds it lazily with double-checked locking, and RecordDatabase_Impl supplies the
 * table definitions and the DAO objects.
 */
package com.bravano.vvportal.record;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.material.store.CourseFinishStatusDao;
import app.material.store.MaterialRecordDao;
import app.material.store.PreviousMaterialDao;
import app.material.store.StatConfigDao;

/**
 * Room database of the learning progress (material records, last position per book, course finish
 * status per class) and of the record send/pull settings.
 */
public abstract class RecordDatabase extends RoomDatabase {
    /**
     * volatile, so a thread that skips the lock still sees a fully built instance and never a
     * half-published one.
     */
    private static volatile RecordDatabase INSTANCE;

    public static RecordDatabase getInstance(Context context) {
        // The first check avoids locking once the database exists; the second, under the lock,
        // keeps two racing first calls from building two databases.
        if (INSTANCE == null) {
            synchronized (RecordDatabase.class) {
                if (INSTANCE == null) {
                    // Only the context of the first call is used; the contexts given to later
                    // calls are ignored.
                    INSTANCE = Room.databaseBuilder(context, RecordDatabase.class, "record.db")
                            // Server answers arrive on the main thread (ic.HttpRequests) and are stored there.
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract MaterialRecordDao materialRecordDao();

    public abstract PreviousMaterialDao previousMaterialDao();

    /**
     * Named recordSettingDao, but it returns the DAO of the stat_config table.
     */
    public abstract StatConfigDao recordSettingDao();

    public abstract CourseFinishStatusDao courseFinishStatusDao();
}
