/*
 * Pairs a list of CourseCardCollect pages with a total count, both final. total is passed in
 * separately rather than taken from the list size.
 */
package app.ppt.model;

import app.course.CourseCardCollect;

import java.util.List;

public class PageList {
    public final List<CourseCardCollect> pages;
    public final int total;

    public PageList(List<CourseCardCollect> content, int count) {
        pages = content;
        total = count;
    }
}
