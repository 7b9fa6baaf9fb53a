/*
 * Describes a page of course content: its Book source, Course layout, CourseMenu style, state and
 * pixel width and height, plus a BaseEvent list and its unit, lesson and card position. The
 * shorter constructors chain into the ten-argument one, which alone can set loop; the six-argument
 * form leaves both fixed and loop false. No constructor sets items or the three position indexes,
 * so they start as null and 0. Only fixed and loop are final.
 */
package app.ppt.model;

import app.book.model.Book;
import app.course.Course;
import app.course.CourseMenu;
import app.data.entity.BaseEvent;

import java.util.List;

public class Page {
    public final boolean fixed;
    public final boolean loop;
    public CourseMenu style;
    public Course layout;
    public int state;
    public Book source;
    public List<BaseEvent> items;
    public int width;
    public int height;

    public Page(Book source, Course layout, CourseMenu style, int state, int width, int height) {
        this(source, layout, style, state, width, height, false, 0, false);
    }

    public Page(Book source, Course layout, CourseMenu style, int state, int width, int height, boolean items, int min, boolean max) {
        // The ninth argument becomes fixed and loop is passed as false.
        this(source, layout, style, state, width, height, items, min, max, false);
    }

    // index and flag are accepted but not stored
    public Page(Book source, Course layout, CourseMenu style, int index, int width, int height, boolean flag,
                int state, boolean fixed, boolean loop) {
        this.loop = loop;
        this.fixed = fixed;
        this.state = state;
        this.source = source;
        this.layout = layout;
        this.style = style;
        this.width = width;
        this.height = height;
    }

    /** Where this page sits in its course: unit, lesson and card, from 0 (the course card screen opens there). */
    public int unitIndex;
    public int lessonIndex;
    public int cardIndex;
}
