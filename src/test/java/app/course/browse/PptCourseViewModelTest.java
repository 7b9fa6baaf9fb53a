/*
 * Saves a page drawing through one PptCourseViewModel and loads it through a fresh one, which
 * reports it on EventBus. All io work is sent to BaseApplication's dbExecutor, so drain() can wait
 * for it to finish. The course and book with id 7 are stored first, then the first view model
 * syncs, is given one path on page 3 and saves it. A second view model then loads page 3, and its
 * DrawingHolder must carry the same points.
 */
package app.course.browse;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.book.model.Book;
import app.course.Course;
import app.course.Lesson;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.manager.AppManager;
import app.ppt.model.DrawingHolder;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.course.datasource.local.PPTDrawingPath;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import store.AppStore;

@RunWith(RobolectricTestRunner.class)
public class PptCourseViewModelTest {
    /**
     * Written by onDrawingReady; it stays null if no holder is posted, and the assertions then
     * fail.
     */
    private DrawingHolder loaded;

    /**
     * With EventBus's default posting thread mode, this runs on the thread that posts, here the db
     * executor; the latch in drain() makes the write visible to the test thread.
     */
    @Subscribe
    public void onDrawingReady(DrawingHolder holder) {
        loaded = holder;
    }

    /**
     * Queues a countdown behind the work already on dbExecutor and waits up to 10 s for it. The
     * result of await is ignored, so a timeout shows up as a failed assertion later.
     */
    private static void drain() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        BaseApplication.instance.dbExecutor.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        // Restores the default schedulers and removes this subscriber, so neither carries over
        // into other tests.
        RxJavaPlugins.reset();
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pageDrawingSavedByTheViewModelIsLoadedAgain() throws Exception {
        // The view model's io work runs in order on the database thread, so drain() waits for it.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.from(BaseApplication.instance.dbExecutor));
        Lesson lesson = new Lesson(11, 0, 1, 1, "", "a.ppt", "", 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, "", "", 0,
                0, 0, 0, "", "", 0, 4, 0, "", 0, "", 0, "", "", "", 0, "Lesson 11");
        // The course and book are stored before any view model runs; both databases are closed
        // again in finally.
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

        PptCourseViewModel screen = new PptCourseViewModel();
        screen.setCourseParams(7, "", "0", "", lesson, false, false);
        // Syncing is started, then drained, so that its io work is done before the drawing is
        // restored.
        screen.syncAsync(false);
        drain();
        // One path with x [1, 10] and y [2, 4] is restored for ids 7 and 11 on page index 3.
        screen.restoreDrawing(Collections.singletonList(new PPTDrawingPath(null, 0, 1f, Arrays.asList(1f, 10f), Arrays.asList(2f, 4f), 0)),
                7, 11, 3);
        // Saving runs on io and is drained before loading starts.
        screen.saveAllDrawings();
        drain();

        // The test registers only now, so any holder it catches comes from the load that follows.
        EventBus.getDefault().register(this);
        // A new view model holds none of the first one's state, so the drawing can only come from
        // what was saved.
        new PptCourseViewModel().loadPageAsync(null, 3, 7, 11);
        drain();
        assertEquals(3, loaded.getIndex());
        PPTDrawingPath path = loaded.getDrawing().getDrawingPaths().get(0);
        assertEquals(Arrays.asList(1f, 10f), path.getXList());
        assertEquals(Arrays.asList(2f, 4f), path.getYList());
    }
}
