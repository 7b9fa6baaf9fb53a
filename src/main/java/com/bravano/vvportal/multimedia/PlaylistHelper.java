/*
 * Finds a lesson by id in a play list, passing over null lists and null entries.
 */
package com.bravano.vvportal.multimedia;

import java.util.List;

import app.course.Lesson;

/**
 * Lookups in a play list of lessons.
 */
public class PlaylistHelper {

    /** The lesson of lessonId in lessons, or null (also for a null list). */
    public static Lesson findLesson(List<Lesson> lessons, int lessonId) {
        if (lessons == null) return null;
        // The first match wins when ids repeat; null entries are skipped.
        for (Lesson lesson : lessons) {
            if (lesson != null && lesson.lessonId == lessonId) return lesson;
        }
        return null;
    }
}
