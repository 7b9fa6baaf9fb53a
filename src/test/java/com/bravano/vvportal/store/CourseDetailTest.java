/*
 * Opens course 401 through StoreScreen and checks its detail page and course menu against
 * StandInServer data. Once the menu has loaded, tapping the paid lesson at position 4 must show
 * the purchase toast and start no activity.
 */
package com.bravano.vvportal.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * A course tapped in a list opens its course detail page, loaded from the server, with its unit and
 * lessons in the course menu (CourseMenuUnitAdapterMuke); a paid lesson of the course nobody bought
 * is refused and nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CourseDetailTest {
    private StandInServer server;
    private webAppMianActivity main;

    @Before
    public void start() throws Exception {
        server = TestBackend.start();
        main = StoreScreen.startMain();
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(main);
        TestBackend.stop(server);
    }

    @Test
    public void courseShowsItsMenuAndRefusesAPaidLesson() throws Exception {
        View page = StoreScreen.openCourse401(main);
        // The unit title is waited on because the menu arrives with the loaded detail.
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "第一单元 字母")));
        StoreScreen.save(main, "course-detail");
        assertTrue(StoreScreen.shows(page, "自然拼读入门"));
        assertTrue(StoreScreen.shows(page, "¥29.90"));

        RecyclerView menu = StoreScreen.firstList(page);
        // Position 4 of the menu is a paid lesson of the course that nobody bought.
        menu.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals("购买课程后可学习本课时", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null when nothing was started, which shows that the
        // refused tap opened nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
