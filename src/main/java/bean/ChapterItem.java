/*
 * Holds a chapter, page count and visible flag; the constructor sets only visible, from isBig.
 */
package bean;

import course.CourseGroup;

public class ChapterItem {
    public CourseGroup chapter;
    public int pageCount;
    public boolean visible;

    public ChapterItem(boolean isBig, int color) {
        visible = isBig;
    }
}
