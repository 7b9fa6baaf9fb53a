/*
 * Pairs a ClassroomItem with a ClassroomCourseItem for the receiver. Both fields are public and
 * can be reassigned after construction.
 */
package app.holder;

import app.book.model.ClassroomCourseItem;
import app.book.model.ClassroomItem;

public class OpenClassroomBookEvent {

    public ClassroomCourseItem second;
    public ClassroomItem first;

    /**
     * The argument order is second then first, the reverse of QPHolder.
     */
    public OpenClassroomBookEvent(ClassroomCourseItem second, ClassroomItem first) {
        this.second = second;
        this.first = first;
    }
}
