/*
 * A small mutable holder; the constructor sets id, name and value, and status stays 0 until
 * someone sets it.
 */
package app.data.entity;

/**
 * A classroom offered for a course: its id and name, the value found for it (-1 while none) and
 * its status.
 */
public class BaseEvent {
    public int id;
    public String name;
    public int value;
    public int status;

    public BaseEvent(int id, String name, int value) {
        this.id = id;
        this.name = name;
        this.value = value;
    }
}
