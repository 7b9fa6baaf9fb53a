/*
 * Both fields are final, so they are set once in the constructor and can never be reassigned.
 */
package app.ppt.model;

import app.course.CourseCardCollect;

/**
 * Pairs a course card with an int value, both immutable.
 */
public class DelCollectEvent {
    public final CourseCardCollect key;
    public final int value;

    public DelCollectEvent(CourseCardCollect key, int value) {
        this.key = key;
        this.value = value;
    }
}
