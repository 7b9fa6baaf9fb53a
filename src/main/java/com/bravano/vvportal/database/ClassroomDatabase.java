/*
 * Keeps a single process-wide Room database stored in classroom.db and declares the eight DAOs
 * that read and write its tables.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.dao.ClassroomBookDao;
import app.db.dao.ClassroomDataDao;
import app.db.dao.CourseTemplateRefreshTimeDao;
import app.db.dao.HistoryDao;
import app.db.dao.RelClassBookDao;
import app.db.dao.RelCourseExpandTemplateDao;
import app.db.dao.TemplateRelationDao;
import app.db.dao.UserClassDao;

/**
 * Room database caching the user's classrooms, their books and the course expand templates.
 */
public abstract class ClassroomDatabase extends RoomDatabase {
    private static volatile ClassroomDatabase INSTANCE;

    /**
     * Built at most once under the class lock. Because INSTANCE is volatile, callers that skip the
     * lock still see the finished object.
     */
    public static ClassroomDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (ClassroomDatabase.class) {
                if (INSTANCE == null) {
                    // Unlike the base.db and bookcase.db builders, this one lets DAO calls run on
                    // the main thread.
                    INSTANCE = Room.databaseBuilder(context, ClassroomDatabase.class, "classroom.db")
                            // Server answers arrive on the main thread (ic.HttpRequests) and are stored there.
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract ClassroomDataDao classroomDataDao();

    public abstract ClassroomBookDao classroomBookDao();

    public abstract UserClassDao userClassDao();

    public abstract RelClassBookDao relClassBookDao();

    public abstract TemplateRelationDao templateRelationDao();

    public abstract CourseTemplateRefreshTimeDao courseTemplateRefreshTimeDao();

    public abstract HistoryDao urlResourceDao();

    public abstract RelCourseExpandTemplateDao relCourseExpandTemplateDao();
}
