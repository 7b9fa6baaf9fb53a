/*
 * Each test starts TestBackend's server and the main screen through StoreScreen.startMain, then
 * drives the real screens with taps. The teardown unregisters the main activity from the default
 * EventBus and only then stops the server. The single test goes from the search to the course
 * page, builds the player from the intent the main screen started, and finally reads the server's
 * stored collects to confirm what the tap sent.
 */
package com.bravano.vvportal.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.course.ui.ppt.CoursePPTActivity;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cn.touchv.aV2Goa2.R;
import standin.CourseEndpoints;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The trial card lesson of course 401 (4013) opens the course player from the course menu: the
 * player loads the lesson's card group from the server and shows its first flash card; next moves to the second
 * card, and collect keeps the card as the user's favourite at the server. The card's page is read
 * only once its header and footer are in (not wrapped in "null").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoursePlayerTest {
    private StandInServer server;
    private webAppMianActivity main;

    @Before
    public void start() throws Exception {
        server = TestBackend.start();
        main = StoreScreen.startMain();
    }

    @After
    public void stop() {
        // EventBus.getDefault() is one bus for the whole process, so a registration left here
        // would keep this test's activity subscribed while the next test runs.
        EventBus.getDefault().unregister(main);
        TestBackend.stop(server);
    }

    @Test
    public void trialLessonOpensThePlayerWithItsCards() throws Exception {
        View page = StoreScreen.openCourse401(main);
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "字母 A 到 E")));
        // Adapter position 2 of the course page's first list is the row tapped;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // menu must already be on screen, which the wait above ensures.
        StoreScreen.firstList(page).findViewHolderForAdapterPosition(2).itemView.performClick();
        // Robolectric only records a started activity on the shadow; the player is built from that
        // intent by hand below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CoursePPTActivity.class.getName(), intent.getComponent().getClassName());

        CoursePPTActivity player = Robolectric.buildActivity(CoursePPTActivity.class, intent).setup().get();
        TextView card = player.findViewById(R.id.tv_ppt_content);
        assertTrue(StoreScreen.waitFor(() -> card.getText().toString().contains("apple")));
        assertFalse(card.getText().toString().contains("null"));
        // The page counter for the first card of a five-card group; shows needs the whole text to
        // match exactly.
        assertTrue(StoreScreen.shows(player.findViewById(R.id.tv_ppt_page), "1 / 5"));
        StoreScreen.save(player, "course-player");

        player.findViewById(R.id.btn_ppt_next).performClick();
        assertTrue(StoreScreen.waitFor(() -> card.getText().toString().contains("ball")));
        player.findViewById(R.id.btn_ppt_collect).performClick();
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(player.findViewById(R.id.btn_ppt_collect), "已收藏")));
        String user = String.valueOf(BaseApplication.instance.getCurrentUser().id);
        // The first stored collect has item_id 2 because next moved to the second card before
        // collect was tapped.
        assertEquals(2, CourseEndpoints.collects(user, "401").get(0).get("item_id").getAsInt());
        StoreScreen.save(player, "course-player-collected");
        // The player registers on the same process-wide bus, and @After only unregisters main, so
        // the player is unregistered here.
        EventBus.getDefault().unregister(player);
    }
}
