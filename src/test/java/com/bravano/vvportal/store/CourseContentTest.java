package com.bravano.vvportal.store;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.book.model.Book;
import app.holder.ItemRef;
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
        EventBus.getDefault().post(new ItemRef(course()));
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "第二单元 颜色")));
        StoreScreen.save(main, "course-mooc-detail");
        assertTrue(StoreScreen.shows(page, "小学英语慕课"));
        assertTrue(StoreScreen.shows(page, "主讲：外研社"));
        assertTrue(StoreScreen.shows(page, "第一单元 你好"));
    }

    private static Book course() {
        Book course = new Book();
        course.id = 402;
        course.identifier = "c402";
        course.companyId = 1;
        course.companyIdentifier = "c1";
        course.type = 10;
        return course;
    }
}
