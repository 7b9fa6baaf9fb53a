/*
 * Mutable record holding a priority, a retry count, an owning Lesson and a MaterialRecord. Only id
 * is final, so it stays fixed while the other fields may be reassigned.
 */
package app.ppt.model;

import app.course.Lesson;
import app.material.store.MaterialRecord;

public class Task {
    public int priority;
    public Lesson owner;
    public MaterialRecord callback;
    public int retries;
    public final int id;

    public Task(int priority, Lesson owner, MaterialRecord callback, int retries,
                int id) {
        this.priority = priority;
        this.owner = owner;
        this.callback = callback;
        this.retries = retries;
        this.id = id;
    }
}
