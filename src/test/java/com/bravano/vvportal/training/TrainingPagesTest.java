/*
 * The setup walks the launcher as StoreScreen.startMain does, but keeps the ActivityController so
 * the teardown can pause, stop and destroy the main screen. Before the main activity is built, it
 * replaces the app info's personal entries with 16 and 24, so the personal tab shows both. Tests
 * reach the training pages only through tapEntry and openTraining, find them by fragment tag
 * (page) or by class (shown), and wait with await, which fails the test itself. Screens go to
 * target/training through screen.
 */
package com.bravano.vvportal.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BookActivity;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;
import com.bravano.vvportal.fragment.BookDetailFragment;
import com.bravano.vvportal.fragment.CourseUnit;
import com.bravano.vvportal.fragment.SeriesDetailFragment;
import com.bravano.vvportal.loading.ViewerLoadingActivity;
import com.bravano.vvportal.splash.WelcomeActivity;
import com.bravano.vvportal.store.StoreScreen;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import app.fragments.ActivityThemeHelper;
import app.prefs.FunctionSettings;
import cn.touchv.aV2Goa2.R;
import standin.StandInServer;
import standin.TestBackend;

/**
 * The personal tab's training entries from the app's start against the stand-in: 我的培训 lists
 * the server's trainings, a training opens its detail with its lessons and a lesson opens, an hour
 * job counts the points of the lessons whose book the user read (the study records sent), and
 * 我的课堂 lists the grades, joins one by its code and opens a grade's page, whose section title opens
 * its list of the training's book and whose training's book opens its detail (the training's name,
 * introduction and book). Each screen is
 * written to target/training/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TrainingPagesTest {
    private StandInServer server;
    /**
     * The controller is kept, not just the activity, so close can drive the lifecycle down.
     */
    private ActivityController<webAppMianActivity> main;

    @Before
    public void openPersonalTab() throws Exception {
        server = TestBackend.start();
        FunctionSettings.setFlagThirteen(true);
        // Set through reflection to a fixed value at every start, so each test begins from the
        // same static state whatever an earlier test in the same process left.
        ReflectionHelpers.setStaticField(ActivityThemeHelper.class, "lastClickTime", -100000L);
        Activity launcher = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // At most 200 polls of 50 ms, about 10 s plus idle time, unlike the 60 s of
        // StoreScreen.startMain.
        for (int i = 0; i < 200 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            next = shadowOf(launcher).getNextStartedActivity();
        }
        assertNotNull(next);
        // The app info's personal entries (not sent by the stand-in's app info): 我的培训 and 课堂.
        BaseApplication.instance.appInfo.personalItems.clear();
        BaseApplication.instance.appInfo.personalItems.add(item(16, "我的培训"));
        BaseApplication.instance.appInfo.personalItems.add(item(24, "我的课堂"));
        main = Robolectric.buildActivity(webAppMianActivity.class, next).setup();
        // Opens the personal tab, whose entries tapEntry finds by their id tags.
        main.get().findViewById(R.id.btn_five).performClick();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void close() {
        // The activity is taken down first, then its bus registration removed, and the server is
        // stopped last.
        main.pause().stop().destroy();
        EventBus.getDefault().unregister(main.get());
        TestBackend.stop(server);
    }

    @Test
    public void myTrainingsListTheServersTrainings() throws Exception {
        tapEntry(16);
        RecyclerView list = page("FRAG_TRAINING").getView().findViewById(R.id.rv_training_more);
        // The server lists three trainings; the adapter count is enough here because only the
        // first row's texts are read after the screenshot.
        await(() -> list.getAdapter().getItemCount() == 3);
        screen("training-list");
        assertEquals("企业文化与制度", text(list.getChildAt(0), R.id.tv_training_item_name));
        assertEquals("新员工入职班", text(list.getChildAt(0), R.id.tv_training_item_grade));
    }

    @Test
    public void aTrainingOpensItsDetailWithLessonsAndALessonOpens() throws Exception {
        openTraining(0);
        View detail = page(TrainingDetailFragment.TAG).getView();
        RecyclerView lessons = detail.findViewById(R.id.rv_training_detail_lessons);
        // The child count is awaited, not the adapter's, because row 1 must be laid out before it
        // can be clicked.
        await(() -> lessons.getChildCount() == 3);
        screen("training-detail");
        assertEquals("公司的历史、价值观与日常制度，入职第一周学完。", text(detail, R.id.tv_training_detail_intro));
        assertEquals("进行中", text(detail, R.id.tv_training_detail_state));
        lessons.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        screen("training-lesson");
        assertEquals("价值观与行为准则", text(page(TrainingItemDescriptionFragment.TAG).getView(), R.id.tv_training_item_description_name));
    }

    @Test
    public void anHourJobOpensItsPageAndAnItemOpens() throws Exception {
        openTraining(1);
        View page = page(TrainingDetailHourJobFragment.TAG).getView();
        RecyclerView items = page.findViewById(R.id.iTerm_list);
        // The adapter is null until the page's data arrives, so it is checked first to keep the
        // condition from throwing.
        await(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 2);
        // The user's statistics of it from the server: the points got against the 30 asked, not done.
        await(() -> page.findViewById(R.id.codecraft_progressbar).getVisibility() == View.VISIBLE);
        screen("training-hour-job");
        assertEquals("学满 30 学时即完成。", text(page, R.id.tv_intro));
        assertEquals("学时任务", text(page, R.id.book_nav_txt));
        assertEquals("目标学分 : 30", text(page, R.id.tv_get_point));
        assertEquals("已获学分 : 0", text(page, R.id.tv_targetPoint));
        assertEquals("未完成", text(page, R.id.codecraft_doneMark));
        items.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("设备操作入门", text(page(TrainingItemDescriptionFragment.TAG).getView(), R.id.tv_training_item_description_name));
    }

    @Test
    public void anHourJobStaysOpenWhenItsStatisticsFail() throws Exception {
        // Every request for the statistics path throws in the handler, so the app gets a failed
        // answer instead of data.
        server.on("/data/getQypxUserTrainingStat", false, true, (headers, body, reply) -> {
            throw new IllegalStateException("server error");
        });
        // An uncaught exception ends the app, as on a device.
        Thread.UncaughtExceptionHandler uncaught = Thread.currentThread().getUncaughtExceptionHandler();
        // While the page opens, any exception reaching the test thread's uncaught handler is
        // turned into an AssertionError carrying the crash as its cause.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError("the app crashed", e);
        });
        try {
            openTraining(1);
            // The log line under the page's tag shows the app reached its request-error handling
            // instead of crashing.
            await(() -> ShadowLog.getLogsForTag("编辑培训").stream().anyMatch(log -> log.msg.startsWith("请求错误")));
        } finally {
            // Restored in finally so the handler change never outlives this test.
            Thread.currentThread().setUncaughtExceptionHandler(uncaught);
        }
        // After the failure the page is still the hour job and still shows the intro it got before
        // the statistics request.
        assertEquals("学满 30 学时即完成。", text(page(TrainingDetailHourJobFragment.TAG).getView(), R.id.tv_intro));
    }

    @Test
    public void anHourJobCountsTheLessonsStudied() throws Exception {
        // The hour job's first lesson is the book 古诗词一百首, on the user's shelf at the server:
        // opened from the shelf tab and read to its last page.
        server.shelf.add(BaseApplication.instance.getCurrentUser().id, 202, System.currentTimeMillis() / 1000);
        main.get().findViewById(R.id.btn_two).performClick();
        RecyclerView shelf = main.get().findViewById(R.id.rv_book_shelf);
        // With the added book the shelf holds two items, and adapter position 1 is the row opened.
        await(() -> shelf.getAdapter() != null && shelf.getAdapter().getItemCount() == 2);
        shelf.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The tap starts the loader; started waits for that intent, and the loader is built from
        // it by hand.
        ViewerLoadingActivity loading = Robolectric.buildActivity(ViewerLoadingActivity.class, started(main.get(), ViewerLoadingActivity.class)).setup().get();
        // The loader finishes once it has done its work and started the reader, whose intent is
        // taken next.
        await(loading::isFinishing);
        // Robolectric binds a service only to a binder it is given: the reader's media service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PDFMediaService.class),
                Robolectric.setupService(PDFMediaService.class).onBind(null));
        // The reader is built from the intent the loader started, after the media service binding
        // above is in place.
        ActivityController<BookActivity> book = Robolectric.buildActivity(BookActivity.class, started(loading, BookActivity.class)).setup();
        for (int i = 0; i < 3; i++) {
            book.get().pageForward();
        }
        // Only after the reader is paused and stopped does the test poll the server's study
        // records for book 202 with finishStatus 1.
        book.pause().stop();
        await(() -> server.books.records().stream().anyMatch(r -> r.get("bookId").getAsInt() == 202 && r.get("finishStatus").getAsInt() == 1));
        main.get().findViewById(R.id.btn_five).performClick();
        ShadowLooper.idleMainLooper();
        // Reopened after the record reached the server, so the statistics the page fetches include
        // the lesson.
        openTraining(1);
        View page = page(TrainingDetailHourJobFragment.TAG).getView();
        // One lesson of two learned: half the 30 points, the bar half full, not done.
        await(() -> text(page, R.id.tv_targetPoint).equals("已获学分 : 15"));
        screen("training-hour-job-studied");
        View bar = page.findViewById(R.id.training_progress_bar_front);
        // 15 of 30 points gives a percent width of 0.5, compared within 0.001.
        assertEquals(0.5f, ((ConstraintLayout.LayoutParams) bar.getLayoutParams()).matchConstraintPercentWidth, 0.001f);
        assertEquals("未完成", text(page, R.id.codecraft_doneMark));
    }

    @Test
    public void myClassroomsJoinAGradeByItsCodeAndOpenIt() throws Exception {
        tapEntry(24);
        View page = page("FRAG_CLASSROOM_NEW").getView();
        RecyclerView grades = page.findViewById(R.id.rv_classroom_new);
        // Before joining, the user is in exactly one grade.
        await(() -> grades.getChildCount() == 1);
        ((TextView) page.findViewById(R.id.et_classroom_join_code)).setText("AQ2026");
        page.findViewById(R.id.btn_classroom_join).performClick();
        // Joining by the code adds the server's grade as a second row, the one checked and opened
        // below.
        await(() -> grades.getChildCount() == 2);
        screen("classroom-joined");
        assertEquals("安全生产班", text(grades.getChildAt(1), R.id.tv_classroom_grade_name));
        assertEquals("安全生产规范", text(grades.getChildAt(1), R.id.tv_classroom_grade_trainings));
        grades.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // Found by class and not by tag; the first OrgMainPageFragment in the manager's list is
        // taken.
        Fragment top = ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof OrgMainPageFragment).findFirst().orElse(null);
        // The null check sits inside assertTrue, so a missing page fails as an assertion instead
        // of a NullPointerException.
        assertTrue(top != null && top.isVisible());
        // The grade's page from the server: its name, a section per training with the training's book, marked.
        RecyclerView rows = top.getView().findViewById(R.id.rv_org_main);
        await(() -> rows.getChildCount() == 2);
        screen("classroom-grade");
        java.util.ArrayList<View> titles = new java.util.ArrayList<>();
        top.getView().findViewById(R.id.pft_org_main).findViewsWithText(titles, "安全生产班", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        // Row 0 is the training's section title and row 1 its book, marked as a training by the
        // visible tag below.
        assertEquals("安全生产规范", text(rows.getChildAt(0), R.id.tv_book_set_section_title));
        assertEquals("安全生产规范", text(rows.getChildAt(1), R.id.tv_book_set_item_name));
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tv_book_set_item_training).getVisibility());
        // A section's title opens its list, a training's book its detail (the host's callbacks).
        rows.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // The list holds the training's entry: its book, by its teacher.
        RecyclerView entries = shown(CourseUnit.class).getView().findViewById(R.id.store_book_list);
        await(() -> entries.getChildCount() == 1);
        screen("classroom-grade-list");
        assertEquals("安全生产规范", text(entries.getChildAt(0), R.id.tv_store_book_name));
        assertEquals("王老师", text(entries.getChildAt(0), R.id.tv_store_book_author));
        // The entry opens the book's detail as the store asks it: its name, teacher and introduction.
        entries.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        View book = shown(BookDetailFragment.class).getView();
        await(() -> text(book, R.id.book_detail_name).equals("安全生产规范"));
        screen("classroom-grade-book");
        assertEquals("王老师", text(book, R.id.book_detail_author));
        assertEquals("车间安全守则与应急处理。", text(book, R.id.detail_tab_intro));
        // The two backs close the book detail and then the list, returning to the grade page so
        // its rows can be tapped again.
        main.get().onBackPressed();
        main.get().onBackPressed();
        // Row 1, the training's book, opens the series detail instead of the list.
        rows.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The detail: the training's name and introduction, its book in the grid.
        View detail = shown(SeriesDetailFragment.class).getView();
        await(() -> text(detail, R.id.series_detail_intro).equals("车间安全守则与应急处理。"));
        screen("classroom-grade-training");
        assertEquals("安全生产规范", text(detail, R.id.series_detail_name));
        await(() -> ((RecyclerView) detail.findViewById(R.id.series_detail_books)).getChildCount() == 1);
    }

    /** 我的培训 (entry 16) and its training at position tapped. */
    private void openTraining(int position) throws InterruptedException {
        // The child count is awaited so the row at position is laid out before the click; 3 is the
        // number of trainings the server lists.
        tapEntry(16);
        RecyclerView list = page("FRAG_TRAINING").getView().findViewById(R.id.rv_training_more);
        await(() -> list.getChildCount() == 3);
        list.getChildAt(position).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void tapEntry(int id) {
        // The autoboxed id matches the entry's Integer tag; an absent entry gives null and the
        // click throws.
        main.get().getWindow().getDecorView().findViewWithTag(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Fragment page(String tag) {
        Fragment page = ((FragmentActivity) main.get()).getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is the failure message, so a missing or hidden page names itself.
        assertTrue(tag, page != null && page.isVisible());
        return page;
    }

    /** The screen of that class the activity starts next (the tap's work may run first). */
    private static Intent started(Activity from, Class<?> screen) throws InterruptedException {
        Intent[] next = new Intent[1];
        // The intent pulled last is checked first, otherwise the next one is pulled;
        // getNextStartedActivity removes each intent it returns. Intents of other classes are
        // discarded, so if the loader and then the reader had been started, the first poll drops
        // the loader's intent and a later one returns the reader's.
        await(() -> next[0] != null && next[0].getComponent().getClassName().equals(screen.getName())
                || (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** The page of the class shown on top, or null. */
    private Fragment shown(Class<?> kind) {
        // The first visible fragment of the class in the manager's list order; null when none is
        // visible.
        return ((FragmentActivity) main.get()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> kind.isInstance(f) && f.isVisible()).findFirst().orElse(null);
    }

    private static String text(View row, int id) {
        // Throws ClassCastException when the id is not a TextView, and NullPointerException when
        // it is absent.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Lets the main looper and the requests run until the condition holds (at most a minute: a busy CI machine may take long). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Unlike StoreScreen.waitFor, the condition is checked before idling, one more idle runs
        // after the loop, and the final check fails the test by itself.
        for (long end = System.currentTimeMillis() + 60_000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue(condition.getAsBoolean());
    }

    private void screen(String name) throws Exception {
        // The same drawing as StoreScreen.save, at the decor view's laid-out size, written under
        // target/training instead.
        View root = main.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/training");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static AppInfoRespBean.PersonalItem item(int id, String name) {
        AppInfoRespBean.PersonalItem item = new AppInfoRespBean.PersonalItem();
        item.id = id;
        item.name = name;
        // Both entries get position 1.
        item.position = 1;
        return item;
    }
}
