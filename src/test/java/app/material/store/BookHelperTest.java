/*
 * Checks that BookHelper.compareClassrooms reports whether a classroom list differs from what
 * saveClassrooms stored, using one classroom holding one course.
 */
package app.material.store;

import static org.junit.Assert.assertEquals;

import com.bravano.vvportal.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import app.book.model.ClassroomCourseItem;
import app.book.model.ClassroomItem;
import app.book.model.User;

@RunWith(RobolectricTestRunner.class)
public class BookHelperTest {

    /**
     * Classrooms not yet stored compare as changed (1); once saveClassrooms has stored them for the
     * user they compare as unchanged (0), and a renamed classroom as changed again.
     */
    @Test
    public void savedClassroomsCompareAsUnchanged() throws Exception {
        // User 7 is made current before any comparison, so saving and comparing both refer to the
        // same user.
        BaseApplication.instance.setCurrentUser(new User(7, 1, 0, 0, 0, "", "", "", "", "", "", "", 0, 0, 0, 0, "", 0, 0, 0, "", 0));
        ClassroomItem classroom = new ClassroomItem(3, "一班", "", 1, 30, 0, 2000000000L, 20, "王老师", 100);
        classroom.courses = new ArrayList<>(Collections.singletonList(new ClassroomCourseItem(9, "b9", 1, "c1", "语文", "", "", 1, 10)));
        List<ClassroomItem> list = Collections.singletonList(classroom);
        // The compare, save and compare steps run in order on one background thread, and their
        // three results return together; get() rethrows any failure from that thread in the test.
        int[] results = Executors.newSingleThreadExecutor().submit(() -> {
            int before = BookHelper.compareClassrooms(list);
            BookHelper.saveClassrooms(list);
            int after = BookHelper.compareClassrooms(list);
            // Only the name changes, so the third result shows that this one field is enough to
            // mark the list changed.
            classroom.name = "二班";
            return new int[]{before, after, BookHelper.compareClassrooms(list)};
        }).get();
        assertEquals(1, results[0]);
        assertEquals(0, results[1]);
        assertEquals(1, results[2]);
    }
}
