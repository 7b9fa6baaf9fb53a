/*
 * Static entry points that move download work onto BaseApplication.instance.executor, open the
 * Account and BookContext databases through DbSessionManager and ExtraDbManager, and hand the
 * scheduling itself to DownloadLocks. Status changes are written through AppManager and then
 * announced as an Intent sent by BroadcastHelper and, for most of them, also as an EventBus event.
 * The status codes pair with the actions: 1 start, 2 stop, 3 complete, 4 wait, 5 error. Three
 * background bodies (updateSingleDownload, processDownloadTask and processDownloadItem)
 * synchronize on the DownloadLocks instance, and each method that opens a database closes it in a
 * finally block.
 */
package app.download;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;

import app.json.ApiClient;

import java.util.ArrayList;

import app.entry.KindChecks;

import app.fragments.BroadcastHelper;

import event.DownloadStatusEvent;
import app.model.PageIndex;

import app.book.model.Book;
import app.book.model.BookcaseEntry;
import app.book.model.BannerTarget;
import app.book.model.PayInfo;

import event.DownloadEvent;
import event.LessonDownloadEvent;

import app.manager.AppManager;

import org.greenrobot.eventbus.EventBus;

import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;

import app.log.Logger;

import app.task.DownloadTask;
import app.task.PendingTask;

/**
 * 下载任务调度.
 * <p>
 * 将下载操作提交至后台线程池执行, 并封装下载进度的事件通知 (EventBus)、广播通知 (BroadcastHelper) 以及数据库状态的更新.
 * </p>
 */
public class DownloadTaskManager {


    /**
     * 停止列表中状态为 1 或 4 的下载任务
     */
    private static void stopListDownloads(ArrayList<Book> list, int type) {
        // The half-second pause comes before any stop is issued; an interrupt is only logged and
        // the stops still run.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            Logger.log(e);
        }

        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // Only books in state 1 or 4 are stopped, and type is passed on as stopDownload's
            // isGifted argument. An exception from one book ends the loop, so the books after it
            // stay as they are.
            for (Book dto : list) {
                if (dto.downloadStatus == 1 || dto.downloadStatus == 4) {
                    stopDownload(bookContext, dto.id, type);
                }
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    private static void updateAllDownloads(boolean forceDownload) {
        // Only the BookContext database is opened here; refreshAll receives no Account.
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            DownloadLocks.getInstance().refreshAll(bookContext, forceDownload);
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    private static void updateSingleDownload(Book bookItem) {
        // Locking the DownloadLocks singleton serializes this body with processDownloadTask and
        // processDownloadItem, which use the same monitor.
        synchronized (DownloadLocks.getInstance()) {
            Account account = DbSessionManager.getInstance().openDatabase();
            BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
            try {
                updateBookItem(account, bookContext, bookItem);
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                DbSessionManager.getInstance().closeDatabase();
                ExtraDbManager.getInstance().closeDatabase();
            }
        }
    }

    private static void processDownloadTask(BookcaseEntry bookcaseDto) {
        synchronized (DownloadLocks.getInstance()) {
            Account account = DbSessionManager.getInstance().openDatabase();
            BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
            try {
                // When the flag check passes, the item is treated as a single Book. Otherwise it
                // is cast to PayInfo and its book list is updated only when non-empty. A failed
                // cast is caught and logged below.
                if (KindChecks.isFlagSet(bookcaseDto)) {
                    updateBookItem(account, bookContext, (Book) bookcaseDto.item);
                } else {
                    ArrayList<Book> list = ((PayInfo) bookcaseDto.item).books;
                    if (!list.isEmpty()) {
                        updateBookList(account, bookContext, list);
                    }
                }
            } catch (Exception e) {
                Logger.log(e);
            } finally {
                DbSessionManager.getInstance().closeDatabase();
                ExtraDbManager.getInstance().closeDatabase();
            }
        }
    }

    private static void deleteDownloadById(int type) {
        try {
            // Failures are printed with printStackTrace rather than sent to Logger.
            DownloadLocks.getInstance().delete(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void startDownloadById(int type) {
        // This start runs without holding the DownloadLocks monitor, unlike the single-book and
        // bookcase update paths.
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();

        try {
            DownloadLocks.getInstance().start(account, bookContext, type);
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    // ==================== 公开下载入口 ====================

    /**
     * 将指定下载任务提交至后台线程池执行.
     *
     * @param downloadType 下载类型
     * @param downloadId   下载资源ID
     * @param isRetry      传给下载调度的标志
     * @param lessonNo     随完成事件一并发布的编号
     */
    public static void queueDownload(int downloadType, int downloadId, boolean isRetry, int lessonNo) {
        // Returns at once; the download and its PageIndex event happen later on the executor
        // thread.
        BaseApplication.instance.executor.execute(() -> downloadLessonAsync(downloadType, downloadId, isRetry, lessonNo));
    }

    /**
     * 向事件总线发布下载进度事件, 进度最大为 100.
     */
    public static void postDownloadProgress(int bookId, int progress) {
        // Only the upper bound is clamped: 130 becomes 100, while negative values pass unchanged.
        int p = progress > 100 ? 100 : progress;
        EventBus.getDefault().post(new DownloadStatusEvent(1, bookId, p));
    }

    /**
     * 向事件总线发布类型为 0 的下载状态事件, 数值最大为 100.
     */
    public static void postDownloadCount(int bookId, int count) {
        // Same clamp as postDownloadProgress, but the event carries type 0 instead of 1.
        int c = count > 100 ? 100 : count;
        EventBus.getDefault().post(new DownloadStatusEvent(0, bookId, c));
    }

    /**
     * 按任务类型移除课程.
     */
    public static void removeLesson(BookContext bookContext, DownloadTask downloadTask) {
        try {
            // Tasks whose kind is outside group C are left alone; errors from AppManager are
            // printed, not rethrown.
            if (KindChecks.isKindGroupC(downloadTask.kind)) {
                AppManager.getInstance().removeLesson(bookContext, downloadTask.bookId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停指定的下载任务.
     */
    public static void pauseLesson(BookContext bookContext, DownloadTask downloadTask) {
        try {
            // The marked flag picks which AppManager pause call receives the book id.
            if (downloadTask.marked) {
                AppManager.getInstance().pauseMarked(bookContext, downloadTask.bookId);
            } else {
                AppManager.getInstance().pauseUnmarked(bookContext, downloadTask.bookId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The viewer of the book closes: its active download task, if any, is stopped.
     */
    public static void stopBookDownload(int bookId) {
        // Runs on the executor. Nothing is stopped when DownloadTaskList has no active task for
        // bookId, and the task's own isGifted value selects the record.
        BaseApplication.instance.executor.execute(() -> {
            BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
            try {
                DownloadTask task = DownloadTaskList.getInstance().findActiveTaskById(bookId);
                if (task != null) {
                    stopDownload(bookContext, bookId, task.isGifted);
                }
            } finally {
                ExtraDbManager.getInstance().closeDatabase();
            }
        });
    }

    /**
     * 通知下载错误.
     *
     * @param bookId 下载书籍ID
     */
    public static void notifyDownloadError(int bookId) {
        // Sends the download_error broadcast with progress 0 and posts DownloadEvent code 2, the
        // same code stopDownload posts.
        broadcastDownloadEvent("download_error", bookId, 0);
        EventBus.getDefault().post(new DownloadEvent(2, bookId, 0));
    }

    /**
     * 批量停止下载.
     *
     * @param downloadList 下载列表
     * @param fake         传给停止下载的参数
     */
    public static void startListDownload(ArrayList<Book> downloadList, int fake) {
        // Queues stopListDownloads, so every book in state 1 or 4 is stopped; fake becomes the
        // isGifted argument of each stop.
        BaseApplication.instance.executor.execute(() -> stopListDownloads(downloadList, fake));
    }

    /**
     * 广播下载事件.
     *
     * @param action      事件类型
     * @param downloadId  下载资源ID
     * @param progress  下载进度
     */
    private static void broadcastDownloadEvent(String action, int downloadId, int progress) {
        // Every book-level broadcast carries the id and progress under these two extra keys;
        // callers without a progress value pass 0.
        Intent intent = new Intent(action);
        intent.putExtra("KEY_DOWNLOAD_ID", downloadId);
        intent.putExtra("KEY_DOWNLOAD_PROGRESS", progress);
        BroadcastHelper.send(intent);
    }

    /**
     * 更新章节进度并向UI广播.
     *
     * @param bookId 书籍ID
     * @param lessonNo 章节编号
     * @param progress 课程进度
     */
    public static void broadcastLessonProgress(BookContext bookContext, int bookId, int lessonNo, int progress) {
        // The database write comes first, so if it throws, no Intent is sent.
        AppManager.getInstance().setLessonProgress(bookContext, bookId, lessonNo, progress);
        Intent i = new Intent("lesson_download_update_progress");
        i.putExtra("KEY_PARAM_COURSE_ID", bookId);
        i.putExtra("KEY_PARAM_LESSON_NO", lessonNo);
        i.putExtra("KEY_PARAM_LESSON_PROGRESS", progress);
        BroadcastHelper.send(i);
    }

    /**
     * 向UI广播单视频下载进度变化事件.
     *
     * @param downloadTask 下载任务
     * @param progress 视频进度.
     */
    public static void broadcastVideoProgress(PendingTask downloadTask, float progress) {
        // Uses the same action as broadcastLessonProgress but with the book and media extra keys
        // and a float progress, and it writes nothing to the database.
        Intent i = new Intent("lesson_download_update_progress");
        i.putExtra("KEY_BOOK_ID", downloadTask.bookId);
        i.putExtra("KEY_MEDIA_ID", downloadTask.mediaId);
        i.putExtra("KEY_SINGLE_VIDEO_PROGRESS", progress);
        BroadcastHelper.send(i);
    }

    /**
     * 已完成时标记完成, 否则在 forceDownload 时停止下载.
     *
     * @param bookContext 数据库操作帮助类
     * @param downloadTask 下载任务.
     * @param forceDownload 未完成时是否停止下载
     * @param moduleCompleted 是否已完成下载.
     */
    private static void updateLessonStatus(BookContext bookContext, DownloadTask downloadTask, boolean forceDownload, boolean moduleCompleted) {
        // Completion sets status 3 and progress 100 on the in-memory task before completeDownload
        // writes them. An unfinished task is stopped only when forceDownload is true; otherwise
        // nothing changes.
        if (moduleCompleted) {
            downloadTask.status = 3;
            downloadTask.progress = 100;
            completeDownload(bookContext, downloadTask.bookId, downloadTask.isGifted);
        } else if (forceDownload) {
            stopDownload(bookContext, downloadTask.bookId, downloadTask.isGifted);
        }
    }
    /**
     * 重置下载进度
     *
     * @param bookId 下载书籍ID
     */
    public static void resetLessonProgress(BookContext bookContext, int bookId, int lessonNo) {
        AppManager.getInstance().resetProgress(bookContext, bookId);
    }
    /**
     * 设置课程为状态 4.
     *
     * @param bookId 书籍ID
     */
    public static void setLessonState(BookContext bookContext, int bookId) {
        // Writes status 4, the waiting code, for lesson number 1 of bookId, and sends no
        // broadcast.
        AppManager.getInstance().setLessonStatus(bookContext, 4, bookId, 1);
    }

    /**
     * 在后台线程中异步执行全量下载刷新.
     *
     * @param forceDownload 是否强制下载
     */
    public static void updateAllAsync(boolean forceDownload) {
        BaseApplication.instance.executor.execute(() -> updateAllDownloads(forceDownload));
    }

    /**
     * 在当前线程中执行全量下载刷新.
     *
     * @param forceDownload 是否强制下载
     */
    public static void updateAll(BookContext bookContext, boolean forceDownload) {
        // Runs on the caller's thread with the caller's BookContext, which the caller must open
        // and close; exceptions are not caught.
        DownloadLocks.getInstance().refreshAll(bookContext, forceDownload);
    }
    /**
     * 重置所有下载
     */
    public static void resetAll() {
        // Same as updateAllAsync(false): a refresh without forcing.
        updateAllAsync(false);
    }
    /**
     * 更新单个下载项目
     *
     * @param account  数据库
     * @param bookContext   数据库
     * @param bookItem 书籍信息
     */
    private static void updateBookItem(Account account, BookContext bookContext, Book bookItem) {
        DownloadLocks.getInstance().updateBook(account, bookContext, bookItem.id);
    }
    /**
     * 异步更新单个图书下载状态.
     */
    public static void updateBookItemAsync(Book bookItem) {
        // The refresh happens later on the executor while holding the DownloadLocks monitor.
        BaseApplication.instance.executor.execute(() -> updateSingleDownload(bookItem));
    }


    // ==================== 异步下载相关方法 ====================

    /**
     * 在后台线程中异步处理下载任务.
     *
     * @param bookcaseDto 待下载的书架条目
     */
    public static void processDownloadTaskAsync(BookcaseEntry bookcaseDto) {
        BaseApplication.instance.executor.execute(() -> processDownloadTask(bookcaseDto));
    }

    /**
     * 更新一组书籍的下载
     *
     * @param account  数据库
     * @param bookContext   数据库
     * @param downloadList 一组下载书籍的信息
     */
    private static void updateBookList(final Account account, BookContext bookContext, ArrayList<Book> downloadList) {
        // With no signed-in user nothing is updated; the user id is then read from getCurrentUser
        // a second time for the call.
        if (BaseApplication.instance.getCurrentUser() != null) {
            DownloadLocks.getInstance().updateBooks(account, bookContext, downloadList, BaseApplication.instance.getCurrentUser().id);
        }
    }

    /**
     * 异步删除指定下载任务.
     *
     * @param type 下载资源ID
     */
    public static void deleteDownloadAsync(int type) {
        BaseApplication.instance.executor.execute(() -> deleteDownloadById(type));
    }

    /**
     * 异步启动指定下载任务.
     *
     * @param type 下载资源ID
     */
    public static void resumeDownloadAsync(int type) {
        // Runs startDownloadById on the executor with both databases open.
        BaseApplication.instance.executor.execute(() -> startDownloadById(type));
    }

    /**
     * 未完成时更新图书下载进度并通知监听者.
     *
     * @param downloadStatus 任务下载状态, 3 时不处理
     * @param bookId   书籍ID
     * @param progress 下载进度
     */
    public static void broadcastDownloadProgress(BookContext bookContext, int downloadStatus, int bookId, int isGifted,
                                                 int progress) {
        // A task already in state 3 keeps its stored progress. Otherwise the value is stored,
        // broadcast as download_update_progress and posted as DownloadEvent code 3. No clamp to
        // 100 is applied here, unlike postDownloadProgress.
        if (downloadStatus != 3) {
            AppManager.getInstance().setProgress(bookContext, bookId, isGifted, progress);
            broadcastDownloadEvent("download_update_progress", bookId, progress);
            EventBus.getDefault().post(new DownloadEvent(3, bookId, progress));
        }
    }

    /**
     * 标记章节下载完成.
     *
     * @param bookContext 数据库
     * @param courseId   课程Id
     * @param lessonNo   章节编号
     */
    public static void completeLesson(BookContext bookContext, int courseId, int lessonNo) {
        // Status 3 is written before progress 100. The LessonDownloadEvent puts -1 in its second
        // field and lessonNo in its third, with false, which is the reverse of the layout
        // updateLessonState posts for state 3.
        AppManager.getInstance().setLessonStatus(bookContext, 3, courseId, lessonNo);
        AppManager.getInstance().setLessonProgress(bookContext, courseId, lessonNo, 100);
        EventBus.getDefault().post(new LessonDownloadEvent(courseId, -1, lessonNo, false));
    }
    /**
     * 标记视频下载失败
     *
     * @param bookContext 数据库
     * @param courseId       课程Id
     * @param lessonNo       视频Id
     */
    public static void failLesson(BookContext bookContext, int courseId, int lessonNo) {
        // Status 5 records the failure; only a broadcast follows, with no EventBus event.
        AppManager.getInstance().setLessonStatus(bookContext, 5, courseId, lessonNo);
        Intent intent = new Intent("lesson_download_error");
        intent.putExtra("KEY_PARAM_COURSE_ID", courseId);
        intent.putExtra("KEY_PARAM_LESSON_NO", lessonNo);
        BroadcastHelper.send(intent);
    }

    /**
     * 向UI广播视频开始下载事件.
     *
     * @param bookContext 数据库
     * @param courseId       课程Id
     * @param lessonNo       视频Id
     */
    public static void startLesson(BookContext bookContext, int courseId, int lessonNo) {
        // Status 1. The start, stop and wait lesson methods share this pattern: a status write,
        // then a broadcast with course and lesson extras.
        AppManager.getInstance().setLessonStatus(bookContext, 1, courseId, lessonNo);
        Intent intent = new Intent("lesson_download_start");
        intent.putExtra("KEY_PARAM_COURSE_ID", courseId);
        intent.putExtra("KEY_PARAM_LESSON_NO", lessonNo);
        BroadcastHelper.send(intent);
    }
    /**
     * 向UI广播视频暂停下载事件.
     *
     * @param bookContext 数据库
     * @param courseId       课程Id
     * @param lessonNo       视频Id
     */
    public static void stopLesson(BookContext bookContext, int courseId, int lessonNo) {
        // Status 2 pairs with the lesson_download_stop action.
        AppManager.getInstance().setLessonStatus(bookContext, 2, courseId, lessonNo);
        Intent intent = new Intent("lesson_download_stop");
        intent.putExtra("KEY_PARAM_COURSE_ID", courseId);
        intent.putExtra("KEY_PARAM_LESSON_NO", lessonNo);
        BroadcastHelper.send(intent);
    }
    /**
     * 向UI广播视频加入等待事件.
     *
     * @param bookContext 数据库
     * @param courseId       课程Id
     * @param lessonNo       视频Id
     */
    public static void waitLesson(BookContext bookContext, int courseId, int lessonNo) {
        // Status 4 pairs with the lesson_download_wait action.
        AppManager.getInstance().setLessonStatus(bookContext, 4, courseId, lessonNo);
        Intent intent = new Intent("lesson_download_wait");
        intent.putExtra("KEY_PARAM_COURSE_ID", courseId);
        intent.putExtra("KEY_PARAM_LESSON_NO", lessonNo);
        BroadcastHelper.send(intent);
    }
    /**
     * 更新指定视频各类状态.
     *
     * @param bookContext 数据库
     * @param lessonState       更新状态
     * @param courseId       课程Id
     * @param lessonNo       视频Id
     */
    public static void updateLessonState(BookContext bookContext, int lessonState, int courseId, int lessonNo) {
        // Writes the media status first. For example, lessonState 2 with courseId 7 and lessonNo
        // 12 sends lesson_download_stop with KEY_BOOK_ID 7 and KEY_MEDIA_ID 12.
        AppManager.getInstance().setMediaStatus(bookContext, lessonState, courseId, lessonNo);
        String action = "";
        switch (lessonState) {
            case 1:
                action = "lesson_download_start";
                break;
            case 2:
                action = "lesson_download_stop";
                break;
            // State 3 posts an EventBus completion event and leaves action empty, so no broadcast
            // is sent.
            case 3:
                EventBus.getDefault().post(new LessonDownloadEvent(courseId, lessonNo, -1, true));
                break;
            case 4:
                action = "lesson_download_wait";
                break;
            case 5:
                action = "lesson_download_error";
                break;
        }
        // States outside 1 to 5 also leave action empty, so only the database write happens.
        if (!TextUtils.isEmpty(action)) {
            Intent intent = new Intent(action);
            intent.putExtra("KEY_BOOK_ID", courseId);
            intent.putExtra("KEY_MEDIA_ID", lessonNo);
            BroadcastHelper.send(intent);
        }
    }

    /**
     * 标记下载完成.
     *
     * @param bookContext 数据库
     * @param bookId   书籍ID
     */
    public static void completeDownload(BookContext bookContext, int bookId, int isGifted) {
        // Writes status 3 and then progress 100, then notifies through the download_ok broadcast
        // and DownloadEvent code 4.
        AppManager.getInstance().setStatus(bookContext, bookId, isGifted, 3);
        AppManager.getInstance().setProgress(bookContext, bookId, isGifted, 100);
        broadcastDownloadEvent("download_ok", bookId, 0);
        EventBus.getDefault().post(new DownloadEvent(4, bookId, 0));
    }
    /**
     * 标记下载开始.
     *
     * @param bookContext 数据库
     * @param downloadStatus   任务下载状态
     * @param bookId       图书ID
     */
    public static void startDownload(BookContext bookContext, int downloadStatus, int bookId, int isGifted) {
        // Nothing happens when DownloadLocks holds no task for the book or the given status is
        // already 3, so a finished download is not set back to 1.
        if (!DownloadLocks.getInstance().hasTask(bookId) || downloadStatus == 3) return;
        AppManager.getInstance().setStatus(bookContext, bookId, isGifted, 1);
        broadcastDownloadEvent("download_start", bookId, 0);
        EventBus.getDefault().post(new DownloadEvent(1, bookId, 0));
    }
    /**
     * 未完成时标记下载停止.
     *
     * @param bookContext 数据库
     * @param bookId   书籍ID
     */
    public static void stopDownload(BookContext bookContext, int bookId, int isGifted) {
        // A book that AppManager reports complete is never moved back to state 2. Otherwise status
        // 2 is written, markStopped runs, and both notifications go out.
        if (AppManager.getInstance().isComplete(bookContext, bookId)) return;
        AppManager.getInstance().setStatus(bookContext, bookId, isGifted, 2);
        AppManager.getInstance().markStopped(bookContext, bookId, isGifted);
        broadcastDownloadEvent("download_stop", bookId, 0);
        EventBus.getDefault().post(new DownloadEvent(2, bookId, 0));
    }
    /**
     * 标记下载等待
     *
     * @param bookContext 数据库
     * @param downloadStatus   任务下载状态
     * @param bookId       图书ID
     */
    public static void waitDownload(BookContext bookContext, int downloadStatus, int bookId, int isGifted) {
        // Same guards as startDownload; waiting writes status 4 and sends only the broadcast, with
        // no EventBus event.
        if (!DownloadLocks.getInstance().hasTask(bookId) || downloadStatus == 3) return;
        AppManager.getInstance().setStatus(bookContext, bookId, isGifted, 4);
        broadcastDownloadEvent("download_wait", bookId, 0);
    }

    /**
     * 刷新下载状态
     *
     * @param bookContext     数据库
     * @param downloadTask 下载任务
     * @param forceDownload 未完成时是否停止下载
     */
    public static void refreshLessonStatus(BookContext bookContext, DownloadTask downloadTask, boolean forceDownload) {
        // Completion is read from the database, not from the task's own status field.
        boolean isReady = AppManager.getInstance().isComplete(bookContext, downloadTask.bookId);
        updateLessonStatus(bookContext, downloadTask, forceDownload, isReady);
    }
    /**
     * 开始下载书籍.
     *
     * @param bookId   下载书籍ID
     * @param bookType 书籍类型 (下载类型)
     */
    private static void downloadBookItems(int bookId, int bookType) {
        final BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        Account account =  DbSessionManager.getInstance().openDatabase();
        try {
            if (BaseApplication.instance.getCurrentUser() != null) {
                // The flags here are true, false, false, -1, while downloadLessonAsync passes
                // false, true, its caller's flag and its number. Nothing runs when no user is
                // signed in.
                DownloadLocks.getInstance().download(account, bookContext, bookId, bookType,
                        BaseApplication.instance.getCurrentUser().id,
                        true, false, false, -1);
            }
        } finally {
            // There is no catch here; exceptions reach processDownloadItem, which prints them
            // after both databases are closed.
            ExtraDbManager.getInstance().closeDatabase();
            DbSessionManager.getInstance().closeDatabase();
        }
    }
    /**
     * 在后台线程中异步处理下载项.
     */
    public static void downloadAsync(BannerTarget info) {
        BaseApplication.instance.executor.execute(() -> processDownloadItem(info));
    }

    /**
     * 当网络连接可用时, 提交下载项任务, 否则提示.
     */
    public static void downloadIfConnected(BookcaseEntry bookEntry) {
        // The network check runs on the calling thread, and the toast path needs a thread with a
        // Looper, such as the main thread. Only the entry's item is passed on.
        if (ApiClient.isNetworkAvailable()) {
            downloadAsync(bookEntry.item);
        } else {
            Toast.makeText(BaseApplication.instance, R.string.sts_14022, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 同步下载列表, 失败时回退为逐项更新
     *
     * @param bookList   书本信息列表
     */
    private static void syncDownloadList(ArrayList<Book> bookList) {
        final Account account = DbSessionManager.getInstance().openDatabase();
        final BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // Returning here still runs the finally block, so both databases are closed.
            if (BaseApplication.instance.getCurrentUser() == null) return;

            DownloadLocks lock = DownloadLocks.getInstance();
            try {
                // If the bulk sync throws, the error is logged and the list goes through
                // updateBooks instead; an exception from that fallback is not caught here.
                lock.syncBooks(account, bookContext, bookList);
            } catch (Exception e) {
                Logger.log(e);
                lock.updateBooks(account, bookContext, bookList, BaseApplication.instance.getCurrentUser().id);
            }
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * 进度为 0 时将任务进度设为 3 并写入数据库.
     * @param bookContext 数据库
     * @param downloadTask 当前下载任务
     */
    public static void markLessonStarted(BookContext bookContext, DownloadTask downloadTask) {
        // Only a task still at 0 is moved: progress 0 becomes 3 in memory and in the database,
        // while progress 40 stays unchanged. The in-memory value is set before the write, so it
        // stays 3 even if the write throws.
        if (downloadTask.progress == 0) {
            try {
                downloadTask.progress = 3;
                AppManager.getInstance().setProgress(bookContext, downloadTask.bookId, downloadTask.isGifted, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 按类型处理下载项.
     * @param info 下载项
     */
    private static void processDownloadItem(BannerTarget info) {
        try {
            // The whole branch holds the DownloadLocks monitor, so these downloads run one at a
            // time with the other locked bodies.
            synchronized (DownloadLocks.getInstance()) {
                // Kind 1 items are downloaded as a single Book by id and bookType. Kind 2 items
                // are PayInfo lists, skipped when isKind1Item matches or the list is empty. Any
                // other type does nothing.
                if (KindChecks.isKind1(info.type)) {
                    Book bookItem = (Book) info;
                    downloadBookItems(info.id, bookItem.bookType);
                } else if (KindChecks.isKind2(info.type)) {
                    PayInfo ipDto = (PayInfo) info;
                    ArrayList<Book> downloadList = ipDto.books;
                    if (!KindChecks.isKind1Item(info)) {
                        if (!downloadList.isEmpty()) {
                            syncDownloadList(downloadList);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 下载课程并发布页码事件.
     *
     * @param downloadType   下载类型
     * @param downloadId 下载资源ID
     * @param isPause  传给下载调度的标志
     * @param mId   随事件发布的编号
     */
    private static void downloadLessonAsync(int downloadType, int downloadId,
                                            boolean isPause, int mId) {
        final Account userAccount = DbSessionManager.getInstance().openDatabase();
        final BookContext bookContext = ExtraDbManager.getInstance().openDatabase();

        try {
            if (BaseApplication.instance.getCurrentUser() != null) {
                // The PageIndex event is posted only after download returns normally with a
                // signed-in user; an exception skips it and is logged.
                DownloadLocks.getInstance().download(userAccount, bookContext, downloadId, downloadType,
                        BaseApplication.instance.getCurrentUser().id,
                        false, true, isPause, mId);
                EventBus.getDefault().post(new PageIndex(mId));
            }
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }
}
