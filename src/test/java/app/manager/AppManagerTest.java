/*
 * Round-trips a course through AppManager on the ExtraDbManager database. It writes menus, one
 * lesson, the course row and a lesson status, then loadCourse must rebuild them into one linked
 * object graph. The test reads back the record time, the lesson list, the menu tree and the media
 * file name, and closes the database in finally.
 */
package app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import app.course.Course;
import app.course.CourseMenu;
import app.course.Lesson;
import app.db.BookContext;
import app.db.ExtraDbManager;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    /**
     * Builds a Lesson in which only the id, the key and the file name vary; every other
     * constructor argument is fixed.
     */
    private static Lesson lesson(int lessonId, int lessonKey, String fileName) {
        return new Lesson(lessonId, 0, 1, lessonKey, "", fileName, "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, "", "", 0,
                0, 0, 0, "", "", 0, 4, 0, "", 0, "", 0, "", "", "", 0, "Lesson " + lessonId);
    }

    @Test
    public void savedCourseIsLoadedBackWithItsLessonsAndMenus() {
        BookContext context = ExtraDbManager.getInstance().openDatabase();
        try {
            AppManager manager = AppManager.getInstance();
            ArrayList<CourseMenu> menus = new ArrayList<>();
            // The second menu carries 100, the first menu's id, and 11, the lesson's id; after
            // loading it must be the first menu's only child and hold the same Lesson instance
            // that lessonsById holds.
            menus.add(new CourseMenu(7, 100, 0, "Unit", 0, 0, 1, -1, -1, null, false, 1, "", 0, 1, 0));
            menus.add(new CourseMenu(7, 101, 100, "One", 1, 0, 2, 11, 1, null, false, 2, "", 0, 1, 0));
            // Stored menus for course 7 are deleted first, so rows left by an earlier run cannot
            // add a second root node.
            manager.deleteCourseMenus(context, 7);
            manager.insertCourseMenus(context, menus);
            manager.saveLessons(context, 7, Collections.singletonList(lesson(11, 1, "a.mp4")), null);
            manager.saveCourse(context, new Course(7, 10, "Course", "", "", "", 1234L, 1, 1, 0L, null, null, 0, 0,
                    null, null));
            // The last argument 1 matches the lesson's key rather than its id 11, and the status 3
            // comes back as that lesson's downloadState.
            manager.setLessonStatus(context, 3, 7, 1);

            Course course = manager.loadCourse(context, 7, 10, false, false, 0);
            // 1234L is the value passed as the Course's seventh constructor argument;
            // getRecordTime must read it back for course 7.
            assertEquals(1234L, manager.getRecordTime(context, 7));
            assertEquals(1, course.lessons.size());
            assertEquals(3, course.lessons.get(0).downloadState);
            assertEquals(5, course.lessons.get(0).pageNumber);
            assertEquals(1, course.menuNodes.size());
            CourseMenu child = (CourseMenu) course.menuNodes.get(0).children.get(0);
            assertSame(course.lessonsById.get(11), child.lesson);
            assertEquals("a.mp4", manager.getMediaFileName(context, 7, 11));
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }
}
