package app.ppt.model;

import app.course.CourseCardVideo;

public class PageIndex {
    private final int index;

    /**
     * Only the int argument is stored; the CourseCardVideo argument is ignored.
     */
    public PageIndex(CourseCardVideo index, int content) {
        this.index = content;
    }

    public int getIndex() {
        return index;
    }
}
