/*
 * Declares the Room database that owns the course card tables and hands out one DAO per table.
 * getInstance lazily opens a single shared instance for the whole process, and every DAO is
 * reached through that instance.
 */
package com.bravano.vvportal.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.course.CourseCardVideoDao;
import app.course.CourseCardCollectDao;
import app.course.CourseCardGroupDao;
import app.course.RelCourseItemGroupDao;
import app.course.CourseCardItemDao;
import app.course.LessonStarDao;
import app.course.RelCourseLessonGroupDao;

/**
 * Room database of the PPT lessons' flash cards: card groups, their items, the lesson-to-group
 * links, the user's collected cards, the lesson exam stars and the video cards.
 */
public abstract class CourseCardDatabase extends RoomDatabase {
    /**
     * The field is volatile so that a thread that sees it non-null on the unlocked first check
     * also sees a fully built database.
     */
    private static volatile CourseCardDatabase INSTANCE;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two databases on the same
     * file.
     */
    public static CourseCardDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (CourseCardDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context, CourseCardDatabase.class, "course_card.db")
                            // Server answers arrive on the main thread (ic.HttpRequests) and are stored there.
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    public abstract CourseCardGroupDao getGroupDao();

    public abstract CourseCardItemDao getItemDao();

    public abstract RelCourseLessonGroupDao getRelDao();

    public abstract RelCourseItemGroupDao getGroupListDao();

    public abstract CourseCardCollectDao getCollectDao();

    public abstract LessonStarDao lessonStarDao();

    public abstract CourseCardVideoDao getVideoDao();
}
