package com.bravano.vvportal.course.ui.ppt.paint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.book.model.Book;
import app.course.Course;
import app.course.Lesson;
import app.course.browse.PptCourseViewModel;
import app.course2.PPTPaint;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.manager.AppManager;
import app.ppt.model.DrawingHolder;
import cn.touchv.aV2Goa2.R;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.course.datasource.local.PPTDrawingPath;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import store.AppStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The paint board over a slide as the player hosts it: a red stroke and an eraser stroke across it
 * are drawn with touches, saved through PptCourseViewModel into ppt_data.db, and shown again on a
 * new board when the page's drawing is loaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PaintBoardTest {
    private DrawingBoard shownBoard;

    @Subscribe
    public void onDrawingReady(DrawingHolder holder) {
        if (holder.getDrawing() != null) shownBoard.setDrawingData(holder.getDrawing());
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        EventBus.getDefault().unregister(this);
    }

    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BaseApplication.instance.dbExecutor.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The player's joins: board buttons to the view model, its paint state to both boards, strokes to the page. */
    private static Activity host(PptCourseViewModel model) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.layout_course_ppt_paint);
        PaintBoard board = activity.findViewById(R.id.paint_board);
        DrawingBoard drawing = new DrawingBoard(activity);
        ((android.view.ViewGroup) activity.findViewById(R.id.fl_ppt_paint)).addView(drawing, 0);
        board.setCallback(new PaintBoard.PaintListener() {
            public void onClose() { board.setVisibility(View.GONE); drawing.setInPaintMode(false); model.saveAllDrawings(); }
            public void onModeChanged(int mode) { model.setDrawTool(mode); }
            public void onStrokeSizeChanged(int size) { model.setDrawAlpha(size); }
            public void onColorSelected(int color) { model.setDrawColor(color); }
            public void onUndo() { drawing.undo(); }
            public void onRedo() { drawing.redo(); }
            public void onClean() { drawing.clear(); }
            public void onPositionChanged(int left, int top) { }
        });
        model.getDrawStateLive().observeForever(paint -> {
            board.setPPTPaint(paint);
            drawing.setPaintColor(paint.getColor());
            drawing.setPaintSize(paint.getSize());
            drawing.setMode(paint.getMode());
        });
        drawing.setCallback(new DrawingBoard.DrawingCallback() {
            public void onPathFinished(List<PPTDrawingPath> paths) {
                model.restoreDrawing(paths, 7, 11, 0);
                model.setDrawFlags(drawing.canUndo(), drawing.canRedo());
            }
            public void onRedoCleared() { }
        });
        return activity;
    }

    private static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 0; i <= 10; i++)
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static Bitmap render(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/" + name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return bitmap;
    }

    private static int at(Activity activity, Bitmap bitmap, int x, int y) {
        int[] origin = new int[2];
        activity.findViewById(R.id.fl_ppt_paint).getLocationInWindow(origin);
        return bitmap.getPixel(origin[0] + x, origin[1] + y);
    }

    @Test
    public void drawingIsSavedAndShownAgain() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(BaseApplication.instance.dbExecutor));
        BookContext context = ExtraDbManager.getInstance().openDatabase();
        try {
            AppManager.getInstance().saveCourse(context, new Course(7, 10, "Course", "", "", "", 0L, 1, 1, 0L,
                    null, null, 0, 0, null, null));
            Book book = new Book();
            book.id = 7;
            AppStore.getInstance().saveBook(DbSessionManager.getInstance().openDatabase(), context, book);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
        Lesson lesson = new Lesson(11, 0, 1, 1, "", "a.ppt", "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, "", "", 0,
                0, 0, 0, "", "", 0, 4, 0, "", 0, "", 0, "", "", "", 0, "Lesson 11");
        PptCourseViewModel model = new PptCourseViewModel();
        model.setCourseParams(7, "", "0", "", lesson, false, false);
        model.syncAsync(false);
        drain();

        // The pen opens the board with the default paint: red pen.
        Activity first = host(model);
        PaintBoard board = first.findViewById(R.id.paint_board);
        DrawingBoard drawing = (DrawingBoard) ((android.view.ViewGroup) first.findViewById(R.id.fl_ppt_paint)).getChildAt(0);
        board.setVisibility(View.VISIBLE);
        drawing.setInPaintMode(true);
        model.persistDrawStateAsync();
        drain();
        assertTrue(board.btnPaintBg.isSelected());

        stroke(drawing, 40, 200, 300, 200);
        board.btnEraserBg.performClick();
        drain();
        assertTrue(board.btnEraserBg.isSelected());
        stroke(drawing, 170, 120, 170, 280);
        board.btnPaintAction.performClick();
        drain();
        assertTrue(board.btnUndoBg.isSelected());
        render(first, "paint-board-drawn");
        board.findViewById(R.id.btn_close).performClick();
        drain();

        // The page opened again on a new board shows the red stroke with the erased gap.
        Activity again = host(new PptCourseViewModel());
        shownBoard = (DrawingBoard) ((android.view.ViewGroup) again.findViewById(R.id.fl_ppt_paint)).getChildAt(0);
        EventBus.getDefault().register(this);
        new PptCourseViewModel().loadPageAsync(null, 0, 7, 11);
        drain();
        Bitmap shown = render(again, "paint-board-shown");
        assertEquals(PPTPaint.PALETTE[0], at(again, shown, 100, 200));
        assertTrue(at(again, shown, 170, 200) != PPTPaint.PALETTE[0]);
    }
}
