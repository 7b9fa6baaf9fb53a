/*
 * Event carrying the lesson that is now playing.
 */
package event;

import app.course.Lesson;

/**
 * The playing lesson changed.
 */
public class RichUrlEvent {
    public Lesson lesson;

    public RichUrlEvent(Lesson lesson) {
        this.lesson = lesson;
    }
}
