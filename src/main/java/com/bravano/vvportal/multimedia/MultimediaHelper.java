/*
 * Finds the last allowed lesson by scanning all of a course's lessons in list order.
 */
package com.bravano.vvportal.multimedia;

import app.course.Course;
import app.course.Lesson;

/**
 * Lookups in a course's lessons for its players.
 */
public class MultimediaHelper {

    /**
     * The last lesson of the course whose key is within validLessonNo (the lessons a trial or the
     * purchase allows, as ViewerCourseState.isLessonAllowed counts them), or null when none is.
     */
    public static Lesson findLastValidLesson(Course course, int validLessonNo) {
        Lesson last = null;
        for (Lesson lesson : course.lessons) {
            // Later matches overwrite earlier ones, so list order decides: keys 1, 2, 5 with
            // validLessonNo 3 give the lesson with key 2.
            if (lesson.lessonKey <= validLessonNo) last = lesson;
        }
        return last;
    }
}
