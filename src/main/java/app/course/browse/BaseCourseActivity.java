/*
 * Abstract course-viewing activity that reads its launch parameters from the intent, passes them
 * to a PptCourseViewModel, and follows the view model's live data for the book, session, current
 * card and item lists. Subclasses override the empty hooks to react to loaded lists or to reload.
 * Open and end statistics requested before the book arrives are queued as pending flags, kept
 * across recreation, and replayed once the view model reports that it has loaded.
 */
package app.course.browse;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import app.course.CourseCardVideo;
import app.course.CourseCardGroup;
import app.course.CourseCardItem;

import com.bravano.vvportal.activity.BaseActivity2;
import com.bravano.vvportal.record.RecordIntentService;
import com.bravano.vvportal.statistic.StatisticService;

import java.util.List;

public abstract class BaseCourseActivity extends BaseActivity2 {

    /**
     * Bundle keys for restored state; onSaveInstanceState and restoreState must use the same keys
     * for values to survive recreation.
     */
    private static final String KEY_PENDING_RELOAD = "b3";
    private static final String KEY_PENDING_RECORD = "b4";
    private static final String KEY_PENDING_OPEN_STAT = "b5";
    private static final String KEY_PENDING_STAT_END = "b6";
    private static final String KEY_CURRENT_INDEX = "a5";
    private static final String KEY_BAR_MODE = "b2";

    /**
     * Book taken from the view model's config data; while it is null the statistic methods defer
     * themselves instead of recording.
     */
    protected app.book.model.Book lesson;
    protected app.course.Course lessonInfo;

    protected boolean readOnly;
    protected boolean autoPlay;
    /**
     * Deferred-action flags: the two statistic flags are set when the book is still null, all four
     * are saved with instance state, and each is cleared just before resumePendingActions runs its
     * action.
     */
    protected boolean pendingReload;
    protected boolean pendingRecord;
    protected boolean pendingOpenStat;
    protected boolean pendingStatEnd;

    protected PptCourseViewModel viewModel;
    protected app.course.Lesson course;
    protected CourseCardGroup currentCourse;

    protected int subjectId;
    protected int categoryId;
    protected int subIndex;
    protected int initialIndex;
    protected int currentIndex;
    protected int courseId;
    protected int itemId;
    protected int unitId;
    protected int startPage;
    protected String title;
    protected String subtitle;
    protected String accountName;
    /**
     * SHOW_ALL on a fresh start, otherwise the value saved in the bundle.
     */
    protected BarVisibility barMode;
    protected String contentUrl;
    protected String thumbUrl;

    /**
     * Empty hook fed by the view model's video item list, next to the matching hook for card
     * items; subclasses override them to render the data.
     */
    protected void onClassroomsLoaded(List<CourseCardVideo> classrooms) {
    }

    protected void onCoursesLoaded(List<CourseCardItem> list) {
    }

    /**
     * Empty reload hook; restoreState calls it on a fresh start before viewModel is assigned, so
     * an override must not rely on viewModel there, and resumePendingActions calls it when a
     * reload was pending.
     */
    protected void reloadData() {
    }

    /**
     * With no saved state this is a first launch: data is reloaded, the index starts at the
     * intent's initialIndex and both bars show. Otherwise index, bar mode and the four pending
     * flags come back from the bundle, each flag defaulting to false if absent.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            reloadData();
            currentIndex = initialIndex;
            barMode = BarVisibility.SHOW_ALL;
        } else {
            currentIndex = savedInstanceState.getInt(KEY_CURRENT_INDEX);
            barMode = (BarVisibility) savedInstanceState.getSerializable(KEY_BAR_MODE);
            pendingReload = savedInstanceState.getBoolean(KEY_PENDING_RELOAD, false);
            pendingRecord = savedInstanceState.getBoolean(KEY_PENDING_RECORD, false);
            pendingOpenStat = savedInstanceState.getBoolean(KEY_PENDING_OPEN_STAT, false);
            pendingStatEnd = savedInstanceState.getBoolean(KEY_PENDING_STAT_END, false);
        }
    }

    /**
     * Observer for the view model's loaded flag; false does nothing, true replays any deferred
     * actions.
     */
    protected void onReadyChanged(Boolean flag) {
        if (flag) {
            resumePendingActions();
        }
    }

    private void resumePendingActions() {
        // Nothing is replayed in read-only mode or while the book is still null, so the flags stay
        // set until a later true signal; the open statistic is replayed before the end statistic.
        if (!readOnly && lesson != null) {
            if (pendingOpenStat) {
                // Each flag is cleared before its action so one loaded signal performs it once.
                pendingOpenStat = false;
                sendOpenStatistic();
            }

            if (pendingStatEnd) {
                pendingStatEnd = false;
                sendEndStatistic();
            }

            if (pendingReload) {
                pendingReload = false;
                reloadData();
            }

            if (pendingRecord) {
                pendingRecord = false;
                recordLesson();
            }
        }
    }

    /**
     * Uploads stored records unless the screen is read-only.
     */
    protected void recordLesson() {
        if (!readOnly) {
            RecordIntentService.uploadRecords();
        }
    }

    @Override
    protected void sendOpenStatistic() {
        if (!readOnly) {
            if (lesson != null) {
                StatisticService.recordBookOpen(this, lesson, null, title);
                if (course != null) {
                    StatisticService.recordLessonOpen(this, lesson, course, title);
                }
            } else {
                pendingOpenStat = true;
            }
        }
    }

    @Override
    protected void sendEndStatistic() {
        if (!readOnly) {
            if (lesson != null) {
                StatisticService.recordEnd(this, lesson, null, title, course);
            } else {
                pendingStatEnd = true;
            }
        }
    }

    /**
     * These setters are observers that keep the latest view model values in fields subclasses
     * read.
     */
    private void setLesson(app.book.model.Book book) {
        lesson = book;
    }

    private void setCurrentCourse(CourseCardGroup card) {
        currentCourse = card;
    }

    private void setLessonInfo(app.course.Course curriculumTask) {
        lessonInfo = curriculumTask;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        restoreState(savedInstanceState);
        // A ViewModelProvider scoped to this activity returns the same view model after a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(PptCourseViewModel.class);
        viewModel.setCourseParams(
                courseId,
                accountName,
                contentUrl,
                thumbUrl,
                course,
                readOnly,
                autoPlay
        );
        // Observers are bound to this activity's lifecycle, so they only deliver while it is
        // active.
        viewModel.getConfigLive().observe(this, this::setLesson);
        viewModel.getSessionLive().observe(this, this::setLessonInfo);
        viewModel.getLoadedLive().observe(this, this::onReadyChanged);
        viewModel.getCurrentItemLive().observe(this, this::setCurrentCourse);
        viewModel.getItemsLive().observe(this, this::onCoursesLoaded);
        viewModel.getVideoItemsLive().observe(this, this::onClassroomsLoaded);
    }

    private void initData() {
        // Missing extras fall back to -1 for ids, 0 for start page, sub index and initial index,
        // false for the flags, and null for strings and the lesson.
        Intent intent = getIntent();
        title = intent.getStringExtra("a1");
        itemId = intent.getIntExtra("a2", -1);
        unitId = intent.getIntExtra("a16", -1);
        startPage = intent.getIntExtra("a3", 0);
        subIndex = intent.getIntExtra("a4", 0);
        categoryId = intent.getIntExtra("a8", -1);
        subjectId = intent.getIntExtra("a13", -1);
        courseId = intent.getIntExtra("a6", -1);
        accountName = intent.getStringExtra("a11");
        contentUrl = intent.getStringExtra("a9");
        thumbUrl = intent.getStringExtra("a10");
        readOnly = intent.getBooleanExtra("a12", false);
        autoPlay = intent.getBooleanExtra("a17", false);
        // The Lesson arrives as a Serializable extra and is cast; another type under this key
        // would throw ClassCastException.
        course = (app.course.Lesson) intent.getSerializableExtra("a7");
        subtitle = intent.getStringExtra("a14");
        initialIndex = intent.getIntExtra("a15", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only index, bar mode and pending flags are saved; everything else is re-read from the
        // intent in onCreate.
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_PENDING_RELOAD, pendingReload);
        outState.putBoolean(KEY_PENDING_RECORD, pendingRecord);
        outState.putBoolean(KEY_PENDING_OPEN_STAT, pendingOpenStat);
        outState.putBoolean(KEY_PENDING_STAT_END, pendingStatEnd);
        outState.putInt(KEY_CURRENT_INDEX, currentIndex);
        outState.putSerializable(KEY_BAR_MODE, barMode);
    }
}
