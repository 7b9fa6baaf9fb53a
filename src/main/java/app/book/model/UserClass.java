/*
 * Row linking a user to a classroom. id is not set by the constructor and stays 0 until assigned.
 */
package app.book.model;

/**
 * Links a user to a classroom (table rel_user_class).
 */
public class UserClass {
    public int id;
    public int userId;
    public int classroomId;

    public UserClass(int userId, int classroomId) {
        this.userId = userId;
        this.classroomId = classroomId;
    }
}
