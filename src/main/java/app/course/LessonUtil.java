/*
 * Gives each CourseMenu a unit index and a page index from its place in the list, in one static
 * pass using isChapterNode.
 */
package app.course;

import java.util.List;

/**
 * Numbering of a course's menu nodes as they are listed.
 */
public class LessonUtil {

    /**
     * Numbers the menus in place, in list order: each chapter (folder) node takes the next unit
     * index, from 1, and page index 0; each lesson node takes the unit index of the chapter
     * before it (0 before any chapter) and the next page index within that chapter, from 1.
     */
    public static void assignIndexes(List<CourseMenu> menus) {
        // For example, chapter, lesson, lesson, chapter, lesson gives (1,0), (1,1), (1,2), (2,0),
        // (2,1); a lesson before any chapter gets (0,1).
        int unitIndex = 0;
        int pageIndex = 0;
        for (CourseMenu menu : menus) {
            if (menu.isChapterNode()) {
                unitIndex++;
                pageIndex = 0;
                menu.unitIndex = unitIndex;
                menu.pageIndex = 0;
            } else {
                pageIndex++;
                menu.unitIndex = unitIndex;
                menu.pageIndex = pageIndex;
            }
        }
    }
}
