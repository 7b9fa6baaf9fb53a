/*
 * Immutable pair whose first field holds the ClassroomItem argument and whose second holds the
 * ClassroomCourseItem argument; both are final.
 */
package app.holder;

import app.book.model.ClassroomCourseItem;
import app.book.model.ClassroomItem;

public class QPHolder {

    public final ClassroomItem first;
    public final ClassroomCourseItem second;

    public QPHolder(ClassroomItem selectedQuestion, ClassroomCourseItem module) {
        first = selectedQuestion;
        second = module;
    }
}
