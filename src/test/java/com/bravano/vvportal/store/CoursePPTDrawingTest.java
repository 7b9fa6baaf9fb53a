/*
 * Runs a drawing round trip on a PPT lesson page under Robolectric, against a local test server.
 * The lesson's intent is captured once and used to launch CoursePPTActivity twice. stroke sends
 * touches straight to the page's DrawingBoard, pixel reads colours back by drawing the window, and
 * storedDrawing reads the saved JSON directly from the PPTPageDrawing table. Both stroke and pixel
 * take coordinates local to the drawing board, so a point drawn and a point read match.
 */
package com.bravano.vvportal.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.course.datasource.local.PPTDatabase;
import com.bravano.vvportal.course.ui.ppt.CoursePPTActivity;
import com.bravano.vvportal.course.ui.ppt.paint.DrawingBoard;
import com.bravano.vvportal.course.ui.ppt.paint.PaintBoard;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.course.PPTPaint;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * Drawing on a slide: trial video lesson 4011 of course 401, played as PPT pages, shows its first page
 * with the pen; a blue stroke and an eraser stroke across it are drawn with touches, the board is
 * closed (which saves the drawing into ppt_data.db through PptCourseViewModel), and the lesson
 * opened again shows the page's drawing again; undoing every stroke there saves the page cleared.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CoursePPTDrawingTest {
    private StandInServer server;
    private webAppMianActivity main;

    @Before
    public void start() throws Exception {
        server = TestBackend.start();
        main = StoreScreen.startMain();
    }

    @After
    public void stop() {
        // The default bus is static, so unregistering keeps the main page from receiving events
        // after the test.
        EventBus.getDefault().unregister(main);
        TestBackend.stop(server);
    }

    @Test
    public void drawingOnAPageIsSavedShownAgainAndUndone() throws Exception {
        View page = StoreScreen.openCourse401(main);
        assertTrue(StoreScreen.waitFor(() -> StoreScreen.shows(page, "字母 A 到 E")));
        // Position 1 of the course's first list is the lesson under test. Its click only records
        // an intent, which is kept to launch the player twice.
        StoreScreen.firstList(page).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        ActivityController<CoursePPTActivity> first = Robolectric.buildActivity(CoursePPTActivity.class, intent).setup();
        CoursePPTActivity player = first.get();
        View pen = player.findViewById(R.id.iv_ppt_paint);
        assertTrue(StoreScreen.waitFor(() -> text(player).contains("apple") && pen.getVisibility() == View.VISIBLE));
        pen.performClick();
        PaintBoard board = player.findViewById(R.id.paint_board);
        // The board opens in pen mode.
        assertTrue(StoreScreen.waitFor(() -> board.findViewById(R.id.btn_paint_bg).isSelected()));
        // The third colour circle gives PALETTE[2], the colour checked after reopening.
        board.findViewById(R.id.color_circle_3).performClick();
        assertTrue(StoreScreen.waitFor(() -> board.findViewById(R.id.color_circle_3).isSelected()
                && !board.findViewById(R.id.btn_eraser_bg).isSelected()));
        // A horizontal line at y 200, from x 40 to 300.
        stroke(drawing(player), 40, 200, 300, 200);
        board.findViewById(R.id.btn_eraser_bg).performClick();
        assertTrue(StoreScreen.waitFor(() -> board.findViewById(R.id.btn_eraser_bg).isSelected()));
        // An eraser line at x 170, from y 120 to 280, which crosses the first line at (170, 200).
        stroke(drawing(player), 170, 120, 170, 280);
        StoreScreen.save(player, "course-ppt-drawing");
        // Closing the board saves the page's drawing; the activity is then taken down fully before
        // the relaunch.
        board.findViewById(R.id.btn_close).performClick();
        first.pause().stop().destroy();

        // The same intent reopens the same lesson and page.
        ActivityController<CoursePPTActivity> second = Robolectric.buildActivity(CoursePPTActivity.class, intent).setup();
        CoursePPTActivity again = second.get();
        // canUndo being true shows that the strokes were loaded back.
        assertTrue(StoreScreen.waitFor(() -> text(again).contains("apple") && drawing(again) != null && drawing(again).canUndo()));
        StoreScreen.save(again, "course-ppt-drawing-again");
        // (100, 200) lies on the blue line away from the eraser, while (170, 200) is where the
        // line was erased.
        assertEquals(PPTPaint.PALETTE[2], pixel(again, 100, 200));
        assertNotEquals(PPTPaint.PALETTE[2], pixel(again, 170, 200));

        // A third stroke, then all three undone, the board closed: the page is stored without strokes.
        again.findViewById(R.id.iv_ppt_paint).performClick();
        PaintBoard boardAgain = again.findViewById(R.id.paint_board);
        assertTrue(StoreScreen.waitFor(() -> boardAgain.findViewById(R.id.btn_paint_bg).isSelected()
                || boardAgain.findViewById(R.id.btn_eraser_bg).isSelected()));
        stroke(drawing(again), 40, 100, 300, 100);
        View undo = boardAgain.findViewById(R.id.btn_undo_bg);
        // Three undos cover the new stroke and the two restored ones. Each waits until undo shows
        // itself as selected.
        for (int i = 0; i < 3; i++) {
            assertTrue(StoreScreen.waitFor(() -> undo.isSelected()));
            undo.performClick();
        }
        assertTrue(StoreScreen.waitFor(() -> !drawing(again).canUndo()));
        boardAgain.findViewById(R.id.btn_close).performClick();
        second.pause().stop().destroy();
        // An empty JSON array means the page is stored with no strokes.
        assertTrue(StoreScreen.waitFor(() -> "[]".equals(storedDrawing())));
    }

    /** The drawing stored for the lesson's pages, as PptCourseViewModel saves it into ppt_data.db. */
    private static String storedDrawing() {
        try (Cursor c = PPTDatabase.getInstance(BaseApplication.instance).getOpenHelper().getReadableDatabase()
                .query("SELECT drawingItemJson FROM PPTPageDrawing")) {
            // Only the first row is read; the result is null when the table is empty.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private static String text(CoursePPTActivity player) {
        return ((TextView) player.findViewById(R.id.tv_ppt_content)).getText().toString();
    }

    private static DrawingBoard drawing(CoursePPTActivity player) {
        View first = ((ViewGroup) player.findViewById(R.id.fl_ppt_paint)).getChildAt(0);
        // Null until the board has been added, which the waits above rely on.
        return first instanceof DrawingBoard ? (DrawingBoard) first : null;
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        // Eleven moves, for i = 0 to 10, each step a tenth of the way: from (40, 200) to (300,
        // 200), i = 5 gives (170, 200). Event times rise by 1 ms, so UP comes last at t + 11.
        for (int i = 0; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The colour shown at (x, y) of the page's drawing board. */
    private static int pixel(CoursePPTActivity player, int x, int y) {
        View root = player.getWindow().getDecorView();
        // Draws the whole window, so the colour includes anything drawn over the board.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        int[] origin = new int[2];
        drawing(player).getLocationInWindow(origin);
        // Offsets by the board's place in the window, so x and y are board-local, like stroke's.
        return bitmap.getPixel(origin[0] + x, origin[1] + y);
    }
}
