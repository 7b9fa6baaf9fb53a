/*
 * Both values are set once in the constructor and only read through getters. getVisible returns
 * the Boolean as stored, so callers that unbox it must handle null.
 */
package app.ppt.model;

import app.course.CourseCardItem;

/**
 * Pairs a nullable Boolean visibility with an CourseCardItem.
 */
public class PageState {
    private Boolean visible;
    private CourseCardItem drawing;

    public PageState(Boolean visible, CourseCardItem drawing) {
        this.visible = visible;
        this.drawing = drawing;
    }

    public CourseCardItem getDrawing() {
        return drawing;
    }

    public Boolean getVisible() {
        return visible;
    }
}
