/*
 * Walks course 402 from search to its detail and content, then to a unit's lessons and the lesson
 * and exam screens, all on StandInServer data. openDetail gets the detail fragment from the search
 * result, openContent opens the course's loaded book through ReaderManager, and lessons taps the
 * first unit and returns the lesson list. Each step waits for its server text. The exam test
 * registers ExamExits on the EventBus to capture what the exam screen posts when it closes.
 */
package com.bravano.vvportal.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.course.ui.CourseDetailFragment;
import com.bravano.vvportal.course.ui.CourseExamActivity;

import android.view.View;

import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;


import app.bookdetail.ReaderManager;
import app.course.Lesson;
import app.fragments.ActivityThemeHelper;
import app.holder.ItemBundle;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The MOOC course 402 from the app's start: its detail in the MOOC template with units and lessons,
 * its content (units), a unit's lessons with their stars, and the exam closing back to the course.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseContentTest {
    private StandInServer server;
    private webAppMianActivity main;
    private View page;

    @Before
    public void start() throws Exception {
        // The tap throttle's time is static and outlives a test; the clock starts over in each.
        ReflectionHelpers.setStaticField(ActivityThemeHelper.class, "lastClickTime", -100000L);
        TestBackend.freshEventBus();
        server = TestBackend.start();
        main = StoreScreen.startMain();
        page = main.findViewById(R.id.container_fullscreen_pertsonal);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(main);
        TestBackend.stop(server);
    }

    @Test
    public void moocCourseOpensItsDetailWithUnitsAndLessons() throws Exception {
        openDetail();
        // The detail loads asynchronously, so this waits until the second unit, the title and the
        // teacher have all arrived.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "第二单元 颜色") && StoreScreen.shows(page, "小学英语慕课")
                && StoreScreen.shows(page, "主讲：外研社")));
        StoreScreen.save(main, "course-mooc-detail");
        assertTrue(StoreScreen.shows(page, "小学英语慕课"));
        assertTrue(StoreScreen.shows(page, "主讲：外研社"));
        assertTrue(StoreScreen.shows(page, "第一单元 你好"));
    }

    @Test
    public void courseContentShowsUnitsAndAUnitItsLessonsWithStarsAndALessonOpensItsCards() throws Exception {
        openContent();
        assertTrue(StoreScreen.shows(page, "课程介绍"));
        assertTrue(StoreScreen.shows(page, "第一单元 你好"));

        RecyclerView list = lessons();
        // Stars are shown as earned out of three per lesson: one lesson at 2, another at 3.
        assertTrue(StoreScreen.shows(page, "2/3 星"));
        assertTrue(StoreScreen.shows(page, "3/3 星"));
        assertTrue(StoreScreen.shows(page, "测验"));

        // Position 0 is lesson 4021, a PPT lesson, so its tap starts CoursePPTActivity.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-slot array lets the lambda keep the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        assertTrue(StoreScreen.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
        Intent player = started[0];
        assertEquals("com.bravano.vvportal.course.ui.ppt.CoursePPTActivity", player.getComponent().getClassName());
        // The lesson travels in the extra a7 as a Serializable Lesson.
        assertEquals(4021, ((Lesson) player.getSerializableExtra("a7")).lessonId);
    }

    @Test
    public void examClosesBackToTheCoursePostingItsLesson() throws Exception {
        openContent();
        RecyclerView list = lessons();
        // The listener is registered before the tap so the close event is not missed; closed is
        // kept in a local because the listener is unregistered before the checks.
        ExamExits listener = new ExamExits();
        List<ItemBundle> closed = listener.closed;
        EventBus.getDefault().register(listener);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent[] started = new Intent[1];
        assertTrue(StoreScreen.waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null));
        CourseExamActivity exam = Robolectric.buildActivity(CourseExamActivity.class, started[0]).setup().get();
        // The exam screen's content is a WebView that loads the exam page of lesson 4022.
        WebView web = (WebView) ((android.view.ViewGroup) exam.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/course-exam/4022.html"));

        // finish() is what makes the exam post its ItemBundle here; exactly one event, for course
        // 402 and lesson 4022, is expected.
        exam.finish();
        EventBus.getDefault().unregister(listener);
        assertEquals(1, closed.size());
        assertEquals(402, closed.get(0).item.id);
        assertEquals(4022, closed.get(0).detail.lessonId);
        // Back on the course, the lesson list still shows the exam entry.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "测验")));
    }

    /** The course opened for study, as its detail's 立即学习 opens a course: ReaderManager. */
    private void openContent() throws Exception {
        CourseDetailFragment detail = openDetail();
        // Waiting for the units makes sure the detail's book has loaded before getBookDetail() is
        // read below.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "第二单元 颜色")));
        // The course is not bought, so its detail offers buy: the book it loaded is opened as 立即学习 does.
        ReaderManager.getInstance().openBookFromItem(main, detail.getBookDetail().book);
        // The units come with the course's book info, 课程介绍 with its expand templates: two answers.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "2 课时") && StoreScreen.shows(page, "第一单元 你好")
                && StoreScreen.shows(page, "课程介绍")));
        StoreScreen.save(main, "course-content");
    }

    /** The first unit tapped: its lessons, once their stars are in. */
    private RecyclerView lessons() throws Exception {
        // Position 0 of the unit list is the first unit, 第一单元 你好.
        RecyclerView units = find(page, R.id.rv_course_content_units);
        units.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "2/3 星") && StoreScreen.shows(page, "3/3 星")
                && StoreScreen.shows(page, "测验")));
        StoreScreen.save(main, "course-select");
        return find(page, R.id.rv_course_select_lessons);
    }

    private static RecyclerView find(View view, int id) {
        // Searches from the root view, so a list anywhere in the window is found, not only inside
        // the given view; a missing id returns null, and a view that is not a RecyclerView throws
        // ClassCastException.
        View found = view.getRootView().findViewById(id);
        return (RecyclerView) found;
    }

    /** What the course screens receive when an exam closes. */
    public static class ExamExits {
        /**
         * Filled by onExamExit as events arrive, and read by the test only after the listener is
         * unregistered.
         */
        final List<ItemBundle> closed = new ArrayList<>();

        @Subscribe
        public void onExamExit(ItemBundle exam) {
            closed.add(exam);
        }
    }

    /** MOOC course 402 found by the search and tapped: its detail page. */
    private CourseDetailFragment openDetail() throws Exception {
        View detail = StoreScreen.openFromSearch(main, "慕课", "小学英语慕课");
        // FragmentManager.findFragment walks up from the view to the fragment that owns it, and
        // throws if no fragment owns it.
        return (CourseDetailFragment) androidx.fragment.app.FragmentManager.findFragment(detail);
    }
}
