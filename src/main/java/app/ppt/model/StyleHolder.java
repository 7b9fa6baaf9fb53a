/*
 * Holds an int style taken from the constructor's second argument, exposed by getStyle.
 */
package app.ppt.model;

import app.course.Lesson;

public class StyleHolder {
    private int style;

    public StyleHolder(Lesson position, int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }
}
