/*
 * Mutable start and end ints. The constructor sets start from its fifth argument and end from its
 * sixth.
 */
package app.ppt.model;

import app.book.model.Book;
import app.course.Course;
import app.course.CourseMenu;

public class Range {
    public int start;
    public int end;

    public Range(Book aware, Course relativeHeight, CourseMenu styleId, int index, int end,
                 int maxRelative) {
        this.start = end;
        this.end = maxRelative;
    }
}
