/*
 * Opens books in the screen that matches their kind, tracks which book is open, and runs
 * reader-related database and file work off the main thread. Open requests branch on the kind.
 * Kind 11 loads the book on an RxJava io thread and then starts the micro-library screen. Kind 10
 * loads book and course and posts a Page event, kind 22 posts a BookEvent, and kind 29, in two
 * entry points, starts MelraRexActivity. Other kinds post a playback event and start the screen
 * chosen by buildReaderIntent. setOpenedIds records the open book, and closeReader reads it to
 * resume downloads, delete caches and reset it to -1. The *Async methods other than openBookAsync
 * hand a static helper to the application's executor. The last-opened book is kept in preferences
 * as five integers, which reopenLastBook reads back.
 */
package app.bookdetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.database.ClassroomDatabase;
import com.bravano.vvportal.loading.ViewerLoadingActivity;
import com.bravano.vvportal.microlib.MicroLibActivity;
import com.bravano.vvportal.multimedia.MultimediaActivity;
import com.bravano.vvportal.multimedia.playback.MultimediaService;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;
import com.bravano.vvportal.melrarex.activity.MelraRexActivity;

import app.course.Course;
import app.course.Lesson;

import app.download.DownloadLocks;
import app.download.DownloadTaskManager;

import app.db.dao.CourseTemplateRefreshTimeDao;
import app.db.dao.TemplateRelationDao;

import app.entry.KindChecks;
import app.entry.Refresher;

import app.fragments.BroadcastHelper;
import app.fragments.CachePathUtil;
import app.fragments.IdPartitioner;

import app.material.store.BookHelper;

import app.ppt.model.Page;

import app.book.model.Book;
import app.book.model.BookRange;
import app.book.model.BannerTarget;
import app.book.model.BookcaseEntry;
import app.book.model.PayInfo;

import app.prefs.AppPreferences;

import app.current.CurrentBook;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import store.AppStore;

import app.manager.AppManager;

import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;

import app.note.ListItem;
import app.note.Note;

import io.reactivex.SingleOnSubscribe;

import app.log.Logger;

import event.BookEvent;


import app.task.DownloadTask;
import app.task.PendingTask;

import app.records.DownloadManager;

import event.KeepEvent;
import event.ResetEvent;
import org.greenrobot.eventbus.EventBus;
import androidx.core.util.Pair;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class ReaderManager {
    /**
     * These fields hold the open lesson id, book id and book kind, with -1 meaning none. All three
     * start at 0 until setOpenedIds runs.
     */
    private int openedLessonId;
    private int openedBookId;
    private int openedBookType;

    // Singleton pattern
    private static volatile ReaderManager instance = null;

    private ReaderManager() {
    }

    /**
     * This uses double-checked locking. The volatile field makes a thread that skips the lock see
     * a fully constructed instance.
     */
    public static ReaderManager getInstance() {
        if (instance == null) {
            synchronized (ReaderManager.class) {
                if (instance == null) {
                    instance = new ReaderManager();
                }
            }
        }
        return instance;
    }

    // ==================== Helper Methods ====================

    /**
     * Build reader intent based on book type
     */
    private Intent buildReaderIntent(Activity activity, int bookType) {
        // Kind 11 opens MicroLibActivity with IS_PURE false, the media kinds MultimediaActivity;
        // every other kind goes through ViewerLoadingActivity.
        if (KindChecks.isKind11(bookType)) {
            // The intent is only built here; callers add their extras and start it.
            Intent intent = new Intent(activity, MicroLibActivity.class);
            intent.putExtra("IS_PURE", false);
            return intent;
        }
        // The media kinds (audio and video books) play in the player screen; a course (10) loads
        // its own screen.
        if (KindChecks.isMediaType(bookType) && !KindChecks.isKind10(bookType)) {
            return new Intent(activity, MultimediaActivity.class);
        }
        return new Intent(activity, ViewerLoadingActivity.class);
    }

    /**
     * Update list item
     */
    private static void updateListItem(ArrayList<ListItem> itemList, int position, String filePath, int type, int id) {
        // The list item's file path is changed in place before the database update. A failed
        // update is only logged and leaves the caller's list already changed. A position outside
        // the list throws, and that is caught and logged too.
        BookContext db = ExtraDbManager.getInstance().openDatabase();
        try {
            ListItem item = itemList.get(position);
            if (item != null) {
                item.filePath = filePath;
                AppManager.getInstance().updateListItem(db, type, item, id);
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Reopen last book from preferences
     */
    private void reopenLastBook(Activity activity) {
        Book book = null;
        Lesson lesson = null;

        // The record is laid out as bookId, bookType, save time in seconds, courseId, lessonId, as
        // written by recordReadingRecord and clearReadingRecord. Any other size aborts.
        List<Integer> param = AppPreferences.getBookBackground();
        if (param == null || param.size() != 5) {
            return;
        }

        int bookId = param.get(0);
        int bookType = param.get(1);
        int timestamp = param.get(2);

        // A record written by clearReadingRecord has -1 here, so a cleared record stops at this
        // check.
        if (bookId == -1 || bookType == -1) {
            return;
        }

        // only records from the last 24 hours are reopened
        int time = (int) (System.currentTimeMillis() / 1000);
        // For example, a record saved at 1000 s is still reopened at 87399 s (difference 86399)
        // but not at 87400 s (difference 86400).
        if (time - timestamp >= 86400) {
            return;
        }

        int courseId = param.get(3);
        int lessonId = param.get(4);

        // when lesson invalid
        if (courseId == -1 || lessonId == -1) {
            // The book opens without a preloaded book or lesson; both are still null at this
            // point.
            openBookWithData(activity, bookId, bookType, book, lesson);
            return;
        }

        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();

        try {
            // The lookup reads the bookId read from preferences.
            book = AppStore.getInstance().getBook(account, bookContext, bookId);
            // The course is loaded with the kind fixed to 10, whatever kind the record stored. If
            // no lesson id matches, lesson stays null.
            Course course = AppManager.getInstance().loadCourse(bookContext, bookId, 10, false, false, book.companyId);
            for (Lesson l : course.lessons) {
                if (l.lessonId == lessonId) {
                    lesson = l;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }

        // The book opens even if the lookup threw. It uses whatever was found: book may be set
        // while lesson is null, or both may be null.
        openBookWithData(activity, bookId, bookType, book, lesson);
    }

    /**
     * Upload learning records
     */
    private static void uploadLearningRecords(int libId, int bookId, boolean canEditAnswer,
                                              int preUploadWifi, int preUploadMobile, boolean canSavePosition) {
        ArrayList<Integer> answerIDListNow;
        ArrayList<Integer> changedAnswerIDList;
        ArrayList<Integer> removeAnswerIDList;
        ArrayList<PendingTask> downloadPendingTasks;

        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // The partitioner returns four lists: current answer ids, changed ids, removed ids,
            // and the input for the pending-task lookup. preUploadWifi goes only to the
            // partitioner, and preUploadMobile only to startUpload.
            ArrayList<ArrayList<Integer>> arrays = IdPartitioner.partitionIds(libId, bookId, canEditAnswer, preUploadWifi);
            answerIDListNow = arrays.get(0);
            changedAnswerIDList = arrays.get(1);
            removeAnswerIDList = arrays.get(2);
            downloadPendingTasks = AppManager.getInstance().getPendingTasks(bookContext, libId, arrays.get(3));
            // An upload starts when any of the four lists is non-empty. For example, sizes 0, 2,
            // 0, 0 sum to 2, so the upload runs; all empty skips it.
            if (answerIDListNow.size() + changedAnswerIDList.size() + removeAnswerIDList.size() + downloadPendingTasks.size() > 0) {
                DownloadLocks.getInstance().startUpload(libId, preUploadMobile, canSavePosition, answerIDListNow, changedAnswerIDList, removeAnswerIDList, downloadPendingTasks);
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Delete temp file
     */
    private static void deleteTempFile(File file) {
        try {
            // A failed delete only prints a stack trace and does not propagate out of the executor
            // task.
            CachePathUtil.deleteRecursively(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete cache file
     */
    private static void deleteCacheFile(File file) {
        try {
            // This behaves the same as deleteTempFile; only the directory differs.
            CachePathUtil.deleteRecursively(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delete cache path string
     */
    private static void deleteCachePath(String path) {
        try {
            // Unlike the two File variants, this takes a path string and reports failures through
            // Logger.
            CachePathUtil.deleteRecursively(new File(path));
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Update progress in database
     */
    private static void updateProgressDb(int bookId, int lessonId, int progress) {
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // saveProgressAsync passes its libId into the bookId slot, so progress is stored per
            // library id and lesson.
            AppManager.getInstance().updateReadProgress(bookContext, bookId, lessonId, progress);
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Save note in database
     */
    private static void saveNoteDb(int libId, Note note, int centerPage) {
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            AppManager.getInstance().saveNote(bookContext, libId, note, centerPage);
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Save reading state in database
     */
    private static void saveReadingStateDb(int libId, int lessonId, float position, int page, boolean isZoom,
                                           String s, long epubCount) {
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // This is an insert-or-update: a null or empty lookup result means no row exists yet.
            // saveReadingStateAsync passes its readStateId into the libId slot and its libId into
            // the lessonId slot.
            String res = AppManager.getInstance().findReadingState(bookContext, libId, lessonId, position, page, isZoom);
            if (res == null || res.isEmpty()) {
                AppManager.getInstance().insertReadingState(bookContext, libId, lessonId, position, page, isZoom, s, epubCount);
            } else {
                AppManager.getInstance().updateReadingState(bookContext, libId, lessonId, position, page, isZoom, s, epubCount);
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Save bookmark in database
     */
    private static void saveBookmarkDb(int libId, String text) {
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // Existing bookmarks for the id are removed before the insert, so this path leaves at
            // most one. If the insert throws, the delete has already run and the error is only
            // logged.
            AppManager.getInstance().deleteBookmarks(bookContext, libId);
            AppManager.getInstance().insertBookmark(bookContext, libId, text);
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Update read progress in database
     */
    private static void updateReadProgressDb(int libId, int lessonId, int progress) {
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // This runs the same update as updateProgressDb; updateReadProgressAsync reaches it
            // with the bookId in the first slot.
            AppManager.getInstance().updateReadProgress(bookContext, libId, lessonId, progress);
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Apply book state
     */
    private static void applyBookState(Book openBook, Lesson openLesson, int type, boolean isOpenNow, Course openCourse) {
        // The open state is saved before the course state, and this does not touch either database
        // directly.
        BookHelper.saveOpenState(openBook, openLesson, type, isOpenNow);
        BookHelper.saveCourseState(openBook, openLesson, openCourse);
    }

    /**
     * Open book from database
     */
    private void openBookFromDatabase(int bookId, Activity activity, CompletableEmitter emitter) {
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // When no book is found, nothing opens. Otherwise the company id and company
            // identifier are passed as openMicroLib's bookId and bookUUID, and it runs on this io
            // thread.
            Book book = AppStore.getInstance().getBook(account, bookContext, bookId);
            if (book != null) {
                openMicroLib(activity, bookId, book.bookType, book.identifier, book.companyId, book.companyIdentifier, book.name);
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * Start activity with transition
     */
    private static void startActivityWithTransition(Intent intent, Activity activity) {
        // A null intent is ignored.
        if (intent != null) {
            // Scene transition animations need API 21 (Lollipop), so older devices start the
            // activity without options.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
            } else {
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Update book status
     */
    private static void updateBookStatus(int bookId, int status) {
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            AppManager.getInstance().updateBookStatus(bookContext, bookId, status);
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    // ==================== End Helper Methods ====================

    @SuppressLint("CheckResult")
    private void openBookAsync(Activity activity, int bookId) {
        // Without a current classroom the request is dropped and nothing opens.
        if (BaseApplication.instance.getClassroom() == null) return;

        // The database lookup runs on an io thread. Errors go to Logger, and completion needs no
        // action, so noOp is the success handler.
        Completable.create(emitter -> openBookFromDatabase(bookId, activity, emitter))
                .subscribeOn(Schedulers.io())
                .subscribe(ReaderManager::noOp, Logger::logError);
    }

    private static void noOp() {
    }

    public void saveProgressAsync(int lessonId, int libId, int progress) {
        BaseApplication.instance.executor.execute(() -> updateProgressDb(libId, lessonId, progress));
    }

    public void saveNoteAsync(Note note, int libId, int centerPage) {
        BaseApplication.instance.executor.execute(() -> saveNoteDb(libId, note, centerPage));
    }

    public Bitmap drawHighlights(Bitmap bitmap, RectF swf, HashMap<Integer, RectF> swfHlUidMap, ArrayList<Integer> redHighLightIdAry) {
        float swfWidth = swf.width();
        // The scale maps highlight coordinates to bitmap pixels. A 1200-pixel bitmap over a
        // 600-unit swf rect gives 2.0, so a highlight at left 10 is drawn at 20.
        double scale = bitmap.getWidth() / swfWidth;

        // The highlights are drawn onto the passed bitmap itself, which Canvas requires to be
        // mutable. The same object is returned.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        for (Map.Entry<Integer, RectF> entry : swfHlUidMap.entrySet()) {
            RectF rf = entry.getValue();
            // Ids listed in redHighLightIdAry are drawn red and all others yellow. A null list
            // makes every highlight yellow.
            if (redHighLightIdAry != null && redHighLightIdAry.contains(entry.getKey())) {
                paint.setColor(Color.RED);
            } else {
                paint.setColor(Color.YELLOW);
            }

            // setColor also replaces alpha with the colour's own 255, so alpha must be set again
            // after each setColor. 138 of 255 leaves the page visible through the fill.
            paint.setAlpha(138);

            // Scaled coordinates are truncated toward zero, so 10.7 becomes 10.
            int left = (int) (rf.left * scale);
            int top = (int) (rf.top * scale);
            int right = (int) (rf.right * scale);
            int bottom = (int) (rf.bottom * scale);

            canvas.drawRect(left, top, right, bottom, paint);
        }

        return bitmap;
    }

    public BookRange getPageSize(BookContext bookContext, int bookId) {
        // The method returns null when there is no classroom. It returns (0, 0) when this
        // classroom has no download task for the book, and the task's start and end otherwise.
        if (BaseApplication.instance.getClassroom() != null) {
            int classId = BaseApplication.instance.getClassroom().id;
            DownloadTask task = DownloadManager.getInstance().findTask(bookContext, bookId, classId);
            if (task != null) {
                return new BookRange(task.start, task.end);
            }
            return new BookRange(0, 0);
        }
        return null;
    }

    public void saveReadingStateAsync(int readStateId, int libId, float position, int page, boolean isZoom, String s, long epubCount) {
        BaseApplication.instance.executor.execute(() -> saveReadingStateDb(readStateId, libId, position, page, isZoom, s, epubCount));
    }

    public void saveBookmarkAsync(int libId, String text) {
        BaseApplication.instance.executor.execute(() -> saveBookmarkDb(libId, text));
    }

    public void updateReadProgressAsync(int lessonId, int bookId, int progress) {
        BaseApplication.instance.executor.execute(() -> updateReadProgressDb(bookId, lessonId, progress));
    }

    void applyBookStateAsync(int type, Book openBook, Lesson openLesson, Course openCourse, boolean isOpenNow) {
        BaseApplication.instance.executor.execute(() -> applyBookState(openBook, openLesson, type, isOpenNow, openCourse));
    }

    public void closeReader() {
        // Any id other than -1 counts as an open reader, so a book-only or lesson-only open is
        // also released.
        boolean needReleaseLock = (openedLessonId != -1 || openedBookId != -1);
        if (needReleaseLock) {
            // Group C kinds resume the lesson's download and delete the book's cache directory.
            // Other kinds, except 1 and 26, stop the PDF media service and resume the download
            // keyed by the book id. Kinds 1 and 26 do neither.
            if (KindChecks.isKindGroupC(openedBookType)) {
                if (openedLessonId != -1) {
                    DownloadTaskManager.resumeDownloadAsync(openedLessonId);
                }
                if (openedBookId != -1) {
                    deleteBookCache(openedBookId);
                }
            } else if (!KindChecks.isKind1Or26(openedBookType)) {
                BaseApplication.instance.stopService(new Intent(BaseApplication.instance, PDFMediaService.class));
                DownloadTaskManager.resumeDownloadAsync(openedBookId);
            }
            // After the kind-specific steps, the whole application cache directory is deleted on
            // the executor.
            deleteCachePathAsync(BaseApplication.instance.getCacheDir().getAbsolutePath());
            BaseApplication.instance.onReaderClosed();
            BroadcastHelper.notifyReaderClosed();
            // The record is cleared and the ids reset to -1 last, so a second closeReader call
            // finds nothing open and does nothing.
            clearReadingRecord();
            setOpenedIds(-1, -1, -1);
        }
    }

    public void openBook(Activity activity, int libId, int bookType) {
        openBookWithData(activity, libId, bookType, null, null);
    }

    public void openBookWithData(Activity activity, int libId, int bookType, Book openBook, Lesson openLesson) {
        // The current book data is set before branching, so it is set even for kind 11 and 22 and
        // when the classroom check below stops the open.
        setCurrentBookData(openBook, openLesson);
        if (KindChecks.isKind11(bookType)) {
            openBookAsync(activity, libId);
        } else if (KindChecks.isKind22(bookType)) {
            EventBus.getDefault().post(new BookEvent());
        } else {
            if (BaseApplication.instance.getClassroom() == null) return;
            postPlaybackEvent(libId, bookType);
            Intent intent = buildReaderIntent(activity, bookType);
            // This path passes multibook false, bookId 0 and empty UUIDs; startReaderActivity
            // writes only libId and bookType into the intent.
            startReaderActivity(activity, intent, libId, bookType, false, 0, "", "");
        }
    }

    public void openBookAndRecord(Activity activity, int libId, int bookType, int bookId, String itemUUID, String bookUUID) {
        // Unlike openBookWithData, this routes kind 10 to the bookcase flow and clears the current
        // book data instead of setting it.
        if (KindChecks.isKind11(bookType)) {
            openBookAsync(activity, libId);
        } else if (KindChecks.isKind10(bookType)) {
            Log.e("我的购买", "<openBookLoadingAndAddBookcase> ");
            openBookAndAddToBookcase(activity, libId);
        } else if (KindChecks.isKind22(bookType)) {
            EventBus.getDefault().post(new BookEvent());
        } else {
            if (BaseApplication.instance.getClassroom() == null) return;
            postPlaybackEvent(libId, bookType);
            Intent intent = buildReaderIntent(activity, bookType);
            setCurrentBookData(null, null);
            startReaderActivity(activity, intent, libId, bookType, true, bookId, itemUUID, bookUUID);
        }
    }

    public void openBookFromItem(Activity activity, Book book) {
        // Kind 29 starts from the application context, and Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from a non-activity context.
        if (KindChecks.isKind29(book.bookType)) {
            Log.e("ViewWorker", " 单词书 ");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("BookId", book.id);
            intent.putExtra("BookIdentifier", book.identifier);
            intent.putExtra("Book", book);
            Log.e("MelraRexActivity", "onClick: " + book.id + " BOOK TYPE== " + book.bookType);
            intent.setClass(BaseApplication.instance, MelraRexActivity.class);
            BaseApplication.instance.startActivity(intent);
        } else {
            // The company id and company identifier fill the bookId and itemUUID slots, and the
            // book's own identifier fills bookUUID.
            openBookAndRecord(activity, book.id, book.bookType, book.companyId, book.companyIdentifier, book.identifier);
        }
    }

    public void openLessonBook(Activity activity, int libId, int bookId, String itemUUID, String bookUUID, int bookType, int lessonId, boolean play) {
        if (BaseApplication.instance.getClassroom() == null) return;
        postPlaybackEvent(libId, bookType);
        Intent intent = buildReaderIntent(activity, bookType);
        // The lesson id and playlist flag are added to the kind-specific intent before
        // startReaderActivity adds the book id and kind.
        intent.putExtra("KEY_BOOK_LESSON_ID", lessonId);
        intent.putExtra("KEY_OPEN_MEDIA_PLAYLIST", play);
        setCurrentBookData(null, null);
        startReaderActivity(activity, intent, libId, bookType, true, bookId, itemUUID, bookUUID);
    }

    public void openBookByType(Activity activity, int libId, int bookId, String itemUUID, String bookUUID, int bookType, int lessonId, boolean play, Book book) {
        // The checks run in order 11, 10, 22, 29; every other kind opens as a lesson book through
        // openLessonBook.
        if (KindChecks.isKind11(bookType)) {
            openBookAsync(activity, libId);
        } else if (KindChecks.isKind10(bookType)) {
            openBookAndAddToBookcase(activity, libId);
        } else if (KindChecks.isKind22(bookType)) {
            EventBus.getDefault().post(new BookEvent());
        } else if (KindChecks.isKind29(bookType)) {
            Log.e("二维码激活", " 《打开单词书》 ");
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Here the library id becomes BookId and bookUUID becomes BookIdentifier, which
            // openBookFromBook fills from the book's own id and identifier.
            intent.putExtra("BookId", libId);
            intent.putExtra("BookIdentifier", bookUUID);
            intent.putExtra("Book", book);
            Log.e("MelraRexActivity", "onClick: " + libId + " BOOK TYPE== ");
            intent.setClass(BaseApplication.instance, MelraRexActivity.class);
            BaseApplication.instance.startActivity(intent);
        } else {
            openLessonBook(activity, libId, bookId, itemUUID, bookUUID, bookType, lessonId, play);
        }
    }

    public void openBookFromBook(Activity activity, Book book, int lessonId, boolean play) {
        // This uses the same field-to-argument mapping as openBookFromItem, but it also carries
        // the lesson id and play flag through to openLessonBook.
        openBookByType(activity, book.id, book.companyId, book.companyIdentifier, book.identifier, book.bookType, lessonId, play, book);
    }

    private void openMicroLib(Activity activity, int libId, int bookType, String itemUUID,
                              int bookId, String bookUUID, String bookName) {
        // The book is marked as reading and recorded as open with lesson -1, so closeReader later
        // handles it by book id and kind.
        BaseApplication.setBookReading(libId, true);
        setOpenedIds(libId, -1, bookType);
        postPlaybackEvent(libId, bookType);

        Intent intent = buildReaderIntent(activity, bookType);
        intent.putExtra("KEY_MICRO_LIB_BOOK_ID", libId);
        // The extra is the current time in whole seconds.
        intent.putExtra("KEY_MICRO_LIB_BV", System.currentTimeMillis() / 1000);
        intent.putExtra("KEY_MICRO_LIB_BOOK_IDF", itemUUID);
        intent.putExtra("KEY_MICRO_LIB_BOOK_CID", bookId);
        intent.putExtra("KEY_MICRO_LIB_BOOK_CIDF", bookUUID);
        intent.putExtra("KEY_MICRO_LIB_BOOK_NAME", bookName);
        setCurrentBookData(null, null);

        startReaderActivity(activity, intent, libId, bookType, true, bookId, bookUUID, itemUUID);
    }

    private void startReaderActivity(
            Activity activity, Intent intent, int libId, int bookType,
            boolean multibook, int bookId, String bookUUID, String itemUUID) {
        // The activity starts without a transition, unlike startActivityWithTransition.
        intent.putExtra("KEY_BOOK_ID", libId);
        intent.putExtra("KEY_BOOK_TYPE", bookType);
        activity.startActivity(intent);
    }

    private void openBookAndAddToBookcase(Activity activity, int bookId) {
        Single.create(new SingleOnSubscribe<Pair<Book, Course>>() {

            @Override
            public void subscribe(SingleEmitter<Pair<Book, Course>> emitter) {
                // This runs on an io thread; the consumer below runs on the main thread.
                Account account = DbSessionManager.getInstance().openDatabase();
                BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
                try {
                    Book book = AppStore.getInstance().getBook(account, bookContext, bookId);
                    // If the book lookup or course load throws, the error is printed and nothing
                    // is emitted, so the consumer does not run.
                    Course course = AppManager.getInstance().loadCourse(bookContext, bookId, book.bookType, false, false, book.companyId);
                    emitter.onSuccess(new Pair<>(book, course));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    DbSessionManager.getInstance().closeDatabase();
                    ExtraDbManager.getInstance().closeDatabase();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Pair<Book, Course>>() {
                    @Override
                    public void accept(Pair<Book, Course> pair2) {
                        if (pair2 != null) {
                            Book book = pair2.first;
                            Course course = pair2.second;
                            Log.i("我的购买", "<accept> book==" + book.toString());
                            Log.i("我的购买", "<accept> course==" + course.toString());
                            // The Page event is posted only when the caller is a BaseActivity. The
                            // book and course are passed with a null and three -1 values.
                            if (activity instanceof BaseActivity) {
                                EventBus.getDefault().post(new Page(book, course, null, -1, -1, -1));
                            }
                        }
                    }
                }, Logger::logError);
    }


    /**
     * The parameter order is book, lesson, then kind. This differs from the field declaration
     * order, so check call sites when changing them.
     */
    public void setOpenedIds(int openedBookId, int openedLessonId, int openedBookType) {
        this.openedBookId = openedBookId;
        this.openedLessonId = openedLessonId;
        this.openedBookType = openedBookType;
    }

    /**
     * This writes the global CurrentBook, which the open methods either set from their arguments
     * or clear with nulls.
     */
    public static void setCurrentBookData(Book openBook, Lesson openLesson) {
        CurrentBook.book = openBook;
        CurrentBook.lesson = openLesson;
    }


    public void deleteBookCache(int bookId) {
        // The directory is resolved on the calling thread, and only the recursive delete runs on
        // the executor.
        File temp = CachePathUtil.getBookCacheDir(bookId);
        BaseApplication.instance.executor.execute(() -> deleteTempFile(temp));
    }

    public void deleteDefaultCache() {
        File path = CachePathUtil.getDefaultCacheDir();
        BaseApplication.instance.executor.execute(() -> deleteCacheFile(path));
    }

    public void updateListItemAsync(ArrayList<ListItem> itemList, int position, String filePath, int type, int id) {
        BaseApplication.instance.executor.execute(() -> updateListItem(itemList, position, filePath, type, id));
    }

    public void startActivityOnUi(Activity activity, Intent intent, int libId) {
        // The reading flag is set and the pending-open state cleared before the activity starts.
        // The start itself is posted to the UI thread with a transition.
        BaseApplication.setBookReading(libId, true);
        BaseApplication.instance.pendingBookId = -1;
        BaseApplication.instance.pendingBookOpening = false;
        activity.runOnUiThread(() -> startActivityWithTransition(intent, activity));
    }

    public void clearReadingRecord() {
        // The ids are written as -1 with the current time, so reopenLastBook stops at its -1 check
        // rather than the age check.
        AppPreferences.saveBookBackground(-1, -1, (int) (System.currentTimeMillis() / 1000), -1, -1);
    }

    public void recordReadingRecord(int bookId, int bookType, int courseId, int lessonId) {
        // The five values are written in the slot order that reopenLastBook reads back.
        AppPreferences.saveBookBackground(bookId, bookType, (int) (System.currentTimeMillis() / 1000), courseId, lessonId);
    }

    public void reopenLastBookAsync(Activity activity) {
        BaseApplication.instance.executor.execute(() -> reopenLastBook(activity));
    }

    public void deleteCachePathAsync(String path) {
        BaseApplication.instance.executor.execute(() -> deleteCachePath(path));
    }

    public void stopMediaPlayback(BookcaseEntry bookcaseEntry) {
        // Kind 1 stops one item's playback. Kind 2 treats the item as a PayInfo and stops each of
        // its books. Other kinds stop nothing.
        if (KindChecks.isKind1(bookcaseEntry.type)) {
            MultimediaService.stopPlayback(bookcaseEntry.item.id);
        } else if (KindChecks.isKind2(bookcaseEntry.type)) {
            PayInfo payInfo = (PayInfo) bookcaseEntry.item;
            for (Book book : payInfo.books) {
                MultimediaService.stopPlayback(book.id);
            }
        }
    }

    public void openPendingBook(Activity activity) {
        int stayOpenBookId = BaseApplication.instance.pendingBookId;
        // The pending id is cleared before opening, so it is used at most once. Only positive ids
        // open, always as kind 1.
        BaseApplication.instance.pendingBookId = -1;
        if (stayOpenBookId > 0) openBook(activity, stayOpenBookId, 1);
    }

    public void updateBookStatusAsync(int libId, int bookStatus) {
        BaseApplication.instance.executor.execute(() -> updateBookStatus(libId, bookStatus));
    }

    public void uploadLearningRecordsAsync(int libId, int bookId, boolean canEditAnswer,
                                           int preUploadWifi, int preUploadMobile, boolean canSavePosition) {
        BaseApplication.instance.executor.execute(() -> uploadLearningRecords(libId, bookId, canEditAnswer, preUploadWifi, preUploadMobile, canSavePosition));
    }

    private void removeBookFiles(BookcaseEntry bookcaseEntry) {
        try {
            // The kind split matches stopMediaPlayback. For kind 2, an exception on one book is
            // logged and skips the rest of the books.
            if (KindChecks.isKind1(bookcaseEntry.type)) {
                Refresher.removeBook(bookcaseEntry.item.id);
            } else if (KindChecks.isKind2(bookcaseEntry.type)) {
                PayInfo payInfo = (PayInfo) bookcaseEntry.item;
                for (int i = 0; i < payInfo.books.size(); i++) {
                    Book book = payInfo.books.get(i);
                    Refresher.removeBook(book.id);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public void postPlaybackEvent(int libId, int bookType) {
        EventBus eventBus;
        Object entity;
        // For group C kinds, no event is posted when nothing is playing. KeepEvent is posted when
        // the playing item is this book, and ResetEvent otherwise. All other kinds always get
        // ResetEvent.
        if (KindChecks.isKindGroupC(bookType)) {
            BannerTarget bannerTarget = MultimediaService.getPlayingItem();
            if (bannerTarget == null) {
                return;
            }
            if (bannerTarget.id != libId) {
                eventBus = EventBus.getDefault();
                entity = new ResetEvent();
            } else {
                eventBus = EventBus.getDefault();
                entity = new KeepEvent();
            }
        } else {
            eventBus = EventBus.getDefault();
            entity = new ResetEvent();
        }
        eventBus.post(entity);
    }

    public void deleteBookData(BookContext bookContext, BookcaseEntry bookcaseEntry) {
        ClassroomDatabase db = ClassroomDatabase.getInstance(BaseApplication.instance);
        TemplateRelationDao templateRelationDao = db.templateRelationDao();
        CourseTemplateRefreshTimeDao refreshTimeDao = db.courseTemplateRefreshTimeDao();

        try {
            if (KindChecks.isKind1(bookcaseEntry.type)) {
                AppManager.getInstance().clearBook(bookContext, bookcaseEntry.item.id);
                // With no current classroom, getClassroom() is null here, and the resulting
                // exception is caught and logged.
                templateRelationDao.deleteRelation(BaseApplication.instance.getClassroom().id,
                        bookcaseEntry.item.id, bookcaseEntry.item.companyId);
                refreshTimeDao.deleteByBookId(bookcaseEntry.item.id);
            } else if (KindChecks.isKind2(bookcaseEntry.type)) {
                PayInfo payInfo = (PayInfo) bookcaseEntry.item;

                for (Book book : payInfo.books) {
                    AppManager.getInstance().clearBook(bookContext, book.id);
                    // Inside the loop, the relation is deleted using the bundle item's own id and
                    // company id, while clearBook and the refresh-time delete use each book's id.
                    templateRelationDao.deleteRelation(BaseApplication.instance.getClassroom().id,
                            bookcaseEntry.item.id, bookcaseEntry.item.companyId);
                    refreshTimeDao.deleteByBookId(book.id);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public void cleanUpBookFiles(BookcaseEntry bookcaseEntry, boolean isApi) {
        // API-triggered removals hold the DownloadLocks lock, so they do not interleave with other
        // code that synchronises on it. Other callers remove without it.
        if (isApi) {
            synchronized (DownloadLocks.getInstance().getLock()) {
                removeBookFiles(bookcaseEntry);
            }
        } else {
            removeBookFiles(bookcaseEntry);
        }
    }
}
