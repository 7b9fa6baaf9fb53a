/*
 * Static helpers for the current user's study state. They read and write progress, the last
 * position and finish status in RecordDatabase, keep classroom sets in ClassroomDatabase, log item
 * views through AppServiceLocator, and format results into TextViews. Every database call is keyed
 * on BaseApplication.instance.getCurrentUser().id, so a current user must be set before any of
 * them runs. compareClassrooms checks a fetched classroom list against what saveClassrooms last
 * stored, which lets a caller skip the rewrite when nothing changed.
 */
package app.material.store;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.database.ClassroomDatabase;
import com.bravano.vvportal.record.RecordDatabase;
import com.bravano.vvportal.training.TrainingStatisticsActivity;

import app.book.model.Book;
import app.book.model.ClassroomCourseItem;
import app.book.model.ClassroomItem;
import app.book.model.RelClassBook;
import app.book.model.UserClass;
import app.course.Course;
import app.course.Lesson;
import app.db.Account;
import app.db.DbSessionManager;
import cn.touchv.aV2Goa2.R;
import store.AppServiceLocator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The current user's learning progress in a book, read from the record database.
 */
public class BookHelper {

    /**
     * The share of the book's materials the user has studied (0 to 1), as the stored material
     * records and the book's material total give it.
     */
    public static double getProgress(Book book) {
        // The DAO's sum for this user and book is returned as is, with no scaling or clamping
        // here.
        return RecordDatabase.getInstance(BaseApplication.instance).materialRecordDao()
                .sumMaterialDuration(BaseApplication.instance.getCurrentUser().id, book.id);
    }

    /**
     * Where the user last was in the book; null when nothing is stored.
     */
    public static CourseMenuSelector getPreviousMaterial(int bookId) {
        return RecordDatabase.getInstance(BaseApplication.instance).previousMaterialDao()
                .getRecord(BaseApplication.instance.getCurrentUser().id, bookId);
    }

    /**
     * How many material records of the book the user has stored on this device.
     */
    public static int getLocalCount(int bookId) {
        return RecordDatabase.getInstance(BaseApplication.instance).materialRecordDao()
                .countByBook(BaseApplication.instance.getCurrentUser().id, bookId);
    }

    /**
     * The user's finish status of the book as a course of the class (no train or project); 0 when
     * none is stored.
     */
    public static int getBookStatus(int classId, int bookId) {
        // The two zero arguments select the row kept for the plain course, with no train or
        // project.
        CourseFinishStatus status = RecordDatabase.getInstance(BaseApplication.instance).courseFinishStatusDao()
                .query(BaseApplication.instance.getCurrentUser().id, classId, 0, 0, bookId);
        return status != null ? status.getFinishStatus() : 0;
    }

    /**
     * Records that the user opened the lesson (type is the lesson type) when it opens now.
     */
    public static void saveOpenState(Book book, Lesson lesson, int type, boolean isOpenNow) {
        // Does nothing unless the lesson is being opened now and a lesson exists.
        if (!isOpenNow || lesson == null) return;
        MaterialRecord record = new MaterialRecord(BaseApplication.instance.getCurrentUser().id, book.id, book.companyId,
                book.bookType, 0, lesson.lessonId, 0, type, 0, 0, 0, 0, 0, System.currentTimeMillis());
        // The DAO takes a list, so the single record is wrapped; its time is in milliseconds.
        RecordDatabase.getInstance(BaseApplication.instance).materialRecordDao().insert(Collections.singletonList(record));
    }

    /**
     * Keeps where the user is in the course (getPreviousMaterial reads it back), not yet sent.
     */
    public static void saveCourseState(Book book, Lesson lesson, Course course) {
        if (lesson == null) return;
        // The position is the lesson's index in course.lessons, or -1 when it is not in the list.
        // For the third of ten lessons, index 2 and total 10 are stored.
        int index = course.lessons.indexOf(lesson);
        CourseMenuSelector selector = new CourseMenuSelector(BaseApplication.instance.getCurrentUser().id, book.id,
                book.companyId, book.bookType, 0, 0, index, lesson.lessonId, index, course.lessons.size(), 0,
                System.currentTimeMillis());
        RecordDatabase.getInstance(BaseApplication.instance).previousMaterialDao().insert(selector);
    }

    /**
     * Keeps the opening of an item's detail page (item type, from the group groupId) with the
     * day's date, among the actions kept until they are reported.
     */
    public static void recordView(int itemId, int groupId, int itemType) {
        // A fixed locale keeps the text year-month-day with plain digits whatever the device
        // language.
        String logDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        Account account = DbSessionManager.getInstance().openDatabase();
        // The session opened above is closed in finally, so it is released even when recordAction
        // throws.
        try {
            AppServiceLocator.getInstance().recordAction(account, groupId, logDate, itemId,
                    String.valueOf(itemType), null, null, null);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * Opens the statistics screen of a training's book: the book and course the statistics are
     * kept under (TrainingManager) and the book itself.
     */
    public static void openStatistics(Activity activity, int statBookId, int statCourseId, int bookId) {
        Intent intent = new Intent(activity, TrainingStatisticsActivity.class);
        // The screen gets the three ids only through these string keys, so it must read the same
        // names.
        intent.putExtra("KEY_STAT_BOOK_ID", statBookId);
        intent.putExtra("KEY_STAT_COURSE_ID", statCourseId);
        intent.putExtra("KEY_BOOK_ID", bookId);
        activity.startActivity(intent);
    }

    /**
     * Shows the share studied (0 to 1) as a percentage.
     */
    public static void showProgress(double progress, TextView textView) {
        // The cast truncates rather than rounds: 0.876 shows 87, and any value above 1 shows more
        // than 100.
        textView.setText(BaseApplication.instance.getString(R.string.record_progress, (int) (progress * 100)));
    }

    /**
     * Shows a finish status (0 not started, 1 studying, 2 finished) as its text.
     */
    public static void setFinishStatus(TextView textView, int status) {
        // Any status other than 1 or 2, including negative ones, shows the not-started text.
        int text = status == 2 ? R.string.record_finished : status == 1 ? R.string.record_studying : R.string.record_not_started;
        textView.setText(text);
    }

    /**
     * A finished lesson's name is shown in the hint colour, the others in the text colour.
     */
    public static void setNameColor(TextView textView, int status) {
        textView.setTextColor(textView.getResources().getColor(status == 2 ? R.color.hint_text : R.color.dialog_text));
    }

    /**
     * 1 when the classrooms differ from those stored for the current user (another set of
     * classrooms, or a classroom stored otherwise), else 0.
     */
    public static int compareClassrooms(List<ClassroomItem> classrooms) {
        ClassroomDatabase db = ClassroomDatabase.getInstance(BaseApplication.instance);
        // The classroom ids come from the current user's user-class links.
        Set<Integer> storedIds = new HashSet<>();
        for (UserClass link : db.userClassDao().findByUserId(BaseApplication.instance.getCurrentUser().id)) {
            storedIds.add(link.classroomId);
        }
        Set<Integer> ids = new HashSet<>();
        for (ClassroomItem classroom : classrooms) {
            ids.add(classroom.id);
            ClassroomItem stored = db.classroomDataDao().findByGroupId(classroom.id);
            // String.valueOf lets null names compare without throwing, and two nulls count as
            // equal. The first classroom that is missing or has a changed field returns 1 at once.
            if (stored == null || !String.valueOf(stored.name).equals(String.valueOf(classroom.name))
                    || stored.groupPeriodEnd != classroom.groupPeriodEnd || stored.gradeUserCnt != classroom.gradeUserCnt
                    || !String.valueOf(stored.teacherName).equals(String.valueOf(classroom.teacherName))) {
                return 1;
            }
        }
        // Set equality ignores order and duplicates. With stored ids {3, 5} and a matching input
        // holding only classroom 3, the result is 1; an empty input with no stored links gives 0.
        return ids.equals(storedIds) ? 0 : 1;
    }

    /**
     * Stores the classrooms as the current user's, with their books and the links between them.
     */
    public static void saveClassrooms(List<ClassroomItem> classrooms) {
        ClassroomDatabase db = ClassroomDatabase.getInstance(BaseApplication.instance);
        int userId = BaseApplication.instance.getCurrentUser().id;
        List<UserClass> links = new ArrayList<>();
        List<RelClassBook> books = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (ClassroomItem classroom : classrooms) {
            links.add(new UserClass(userId, classroom.id));
            ids.add(classroom.id);
            // A classroom whose courses are null still adds its id, so its old book links are
            // removed below and no new ones are added.
            if (classroom.courses != null) {
                for (ClassroomCourseItem course : classroom.courses) {
                    books.add(new RelClassBook(classroom.id, course.id, course.companyId));
                }
                db.classroomBookDao().insertAll(classroom.courses);
            }
        }
        // Classroom and course rows are inserted without any prior delete, so rows for classrooms
        // outside this list stay in their tables.
        db.classroomDataDao().insertAll(classrooms);
        // The user's links are deleted before they are reinserted, so links to classrooms no
        // longer in the list disappear.
        db.userClassDao().deleteByUserId(userId);
        db.userClassDao().insertAll(links);
        // Book links are cleared only for the listed classrooms, and links of other classrooms are
        // left as they were.
        db.relClassBookDao().deleteByClassroomIds(ids);
        db.relClassBookDao().insertAll(books);
    }

    /**
     * The book opened in the viewer is the one to reopen when the app comes back within a day.
     */
    public static void onBookOpened(book.BookState state) {
        // The time is passed in seconds, milliseconds divided by 1000 and cast to int, with the
        // last two arguments fixed at -1.
        app.prefs.AppPreferences.saveBookBackground(state.bookId, state.book.bookType, (int) (System.currentTimeMillis() / 1000), -1, -1);
    }
}
