/*
 * A plain holder of three public ints with no constructor, filled field by field.
 */
package app.book.model;

/**
 * The bonus points (bp) one user earned on one assignment, as /data/userAssignmentBp takes them.
 */
public class AssignmentItem {
    public int userId;
    public int assignmentId;
    public int assignmentBp;
}
