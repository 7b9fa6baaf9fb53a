/*
 * Wraps one CourseGroup chapter in a public, reassignable field.
 */
package bean;

import course.CourseGroup;

public class ChapterHolder {
    public CourseGroup chapter;

    public ChapterHolder(CourseGroup chapter) {
        this.chapter = chapter;
    }
}
