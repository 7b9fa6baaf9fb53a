/*
 * Runs one queued download job on its own thread and records the outcome in the shared
 * DownloadQueueHolder. run holds the DownloadLocks lock and opens two databases. It then routes
 * the job by the task's kind and the queued item's kind to one of three paths: a whole-file
 * download, a page-range download driven by PageMaps, or rendering of a single PDF page. After the
 * download, dispatchResult enqueues the item with AppManager and updates the holder's queues; the
 * holder is then saved. Failures go to handleError, which drops or clears queued tasks or marks
 * the job failed. The stopped flag and the holder's abort flag are checked between steps so that a
 * stop request ends the work early.
 */
package app.download;

import android.content.Intent;
import android.util.Log;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.loading.LoadingHelper;

import app.json.ApiClient;


import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;

import app.entry.KindChecks;

import app.error.FontException;

import app.log.Logger;

import app.manager.AppManager;

import app.task.DownloadDispatcher;
import app.task.PageMaps;
import app.task.ProgressNotifier;
import app.task.SessionInfo;
import app.task.TaskNotifier;

import org.json.JSONException;

import app.fragments.BroadcastHelper;
import app.fragments.CachePathUtil;

import app.pdf.PdfPageRenderer;

import app.model.BookInfo;
import app.task.DownloadTask;
import app.model.PageInfo;
import app.model.PageMapEntry;
import app.model.PageMapSet;
import app.task.PendingTask;

public class PdfDownloadThread extends Thread {
    public final DownloadTask downloadInfo;
    public final BookInfo bookInfo;
    public final PendingTask pageItem;
    public final SessionInfo sessionInfo;
    /**
     * Used as the progress index that means no page is left to fetch; updateTaskState compares
     * against it before removing a kind 12 item, and dispatchResult compares it with
     * bookInfo.type.
     */
    public final int defaultIndex;
    final PageMaps pageMaps;
    /**
     * Written by requestStop while holding the DownloadLocks instance; the download steps read it
     * directly between stages.
     */
    public boolean stopped;
    /**
     * Process-wide singleton that every download thread shares: it holds the task queues, the
     * state value (0, 1 or 2), the abort and ignoreStop flags and the retry count.
     */
    public final DownloadQueueHolder taskState;
    public PageInfo pageInfo;
    /**
     * Holds the position where downloadFirstMissingPage resumes its scan; it is reset at the end
     * of every run.
     */
    private final DownloadProgress progress;
    public File targetFile;
    /**
     * Receives this thread so the loader can reach its task data while it downloads.
     */
    private final FileLoader fileLoader;

    /**
     * Only stores the arguments and looks up the singleton; no network or database work happens
     * until the thread starts.
     */
    public PdfDownloadThread(DownloadTask downloadInfo, BookInfo bookInfo, PendingTask pageItem, SessionInfo sessionInfo, PageMaps pageMaps, int defaultIndex) {
        super();
        Logger.debug("new TaskThread pageNo:" + pageItem.pageNo);

        this.taskState = DownloadQueueHolder.getInstance();
        this.progress = new DownloadProgress();
        this.fileLoader = new FileLoader(this);
        this.downloadInfo = downloadInfo;
        this.bookInfo = bookInfo;
        this.pageItem = pageItem;
        this.sessionInfo = sessionInfo;
        this.pageMaps = pageMaps;
        this.defaultIndex = defaultIndex;
    }

    public void requestStop() {
        // Uses the DownloadLocks instance as the monitor, the same one that isStopped,
        // dispatchResult and downloadPdfPage lock on.
        synchronized (DownloadLocks.getInstance()) {
            this.stopped = true;
        }
    }

    public boolean isStopped() {
        synchronized (DownloadLocks.getInstance()) {
            return this.stopped;
        }
    }

    public void failParse() {
        // The unchecked exception is caught by the generic catch in executeTask, so a failed
        // render goes through handleError.
        throw new IllegalStateException("fail parse pdf");
    }

    public void checkNetwork() {
        if (!ApiClient.isNetworkAvailable()) {
            // Thrown unchecked, so a caller's failure takes the same handleError route as other
            // runtime errors.
            throw new IllegalStateException("network e");
        }
    }

    @Override
    public void run() {
        this.stopped = false;
        // The whole job runs while holding DownloadLocks.getLock(), so threads that take this lock
        // do their database and download work one at a time.
        synchronized (DownloadLocks.getInstance().getLock()) {
            this.executeTask();
        }

        // The renderer is released and the progress is reset after each run, so a later run builds
        // a fresh renderer and starts a fresh scan.
        this.pageConverter = null;
        this.progress.reset();
    }

    private void executeTask() {
        // Both databases are opened before the try block and closed in finally, whatever the
        // outcome.
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            boolean shouldSave = this.dispatchDownload(account, bookContext);
            if (shouldSave) {
                this.taskState.save(account, bookContext);
            }
        } catch (FontException fontException) {
            // A FontException marks the job failed at once and skips the queue clean-up that
            // handleError performs.
            this.taskState.fail(account, bookContext, this.downloadInfo);
        } catch (Exception exception) {
            Logger.error(exception);
            this.handleError(account, bookContext, exception);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
        Logger.debug("下载线程 run 方法结束");
    }

    private boolean dispatchDownload(Account session, BookContext ds) throws IOException, InterruptedException, ExecutionException, FontException, JSONException {
        // When a stop was requested or the holder is aborted, this returns true without
        // downloading, so the queue state is still saved.
        if (this.stopped || this.taskState.abort) {
            return true;
        }

        // The task's kind picks the path: kinds in the 0/12 group branch again on the item's kind,
        // the 1/26 group fetches one file, and group C builds its URL from the file name alone. A
        // kind in none of these groups downloads nothing but still reaches dispatchResult.
        if (KindChecks.isKind0Or12(this.downloadInfo.kind)) {
            this.dispatchByType(session, ds);
        } else if (KindChecks.isKind1Or26(this.downloadInfo.kind)) {
            this.downloadByUrl(ds);
        } else if (KindChecks.isKindGroupC(this.downloadInfo.kind)) {
            URL url = new URL(DownloadFileUtil.getFilePathForType(this.pageItem.fileName, this.pageItem.kind));
            this.prepareAndDownload(ds, url, this.pageItem);
        }

        // Checked again because a stop or an abort may arrive while the download runs; a stopped
        // job does not enqueue its result or touch the queues.
        if (!this.stopped && !this.taskState.abort) {
            this.dispatchResult(ds, this.pageItem);
        }

        // Every path returns true, so executeTask saves the holder whenever no exception escapes.
        return true;
    }



    private void dispatchByType(Account session, BookContext ds) throws IOException, InterruptedException, ExecutionException, FontException, JSONException {
        int kind = this.pageItem.kind;
        // Kind 11 goes to the loader's single-file routine. Kind -1 prefixes the book directory to
        // the file name. Kinds 12, 13 and 14 use the page maps, and every other kind downloads the
        // whole file.
        if (kind == 11) {
            this.fileLoader.prepareSingle(ds, this.pageItem);
        } else if (kind == -1) {
            String path = this.bookInfo.directory + File.separator + this.pageItem.fileName;
            String url = DownloadFileUtil.getFilePathForType(path, this.pageItem.kind);
            URL downloadUrl = new URL(url);
            this.prepareAndDownload(ds, downloadUrl, this.pageItem);
            ProgressNotifier.notifyProgress(this.downloadInfo, this.bookInfo, this.sessionInfo, ds, this.pageItem.kind);
        } else {
            String url = DownloadFileUtil.getFilePathForType(this.pageItem.fileName, kind);
            URL downloadUrl = new URL(url);
            if (this.pageItem.kind == 12) {
                // The base path from the primary map set must be in the session before the
                // page-range download that follows uses it.
                this.sessionInfo.basePath = this.pageMaps.getPrimarySet().basePath;
                this.downloadFirstMissingPage(session, ds, downloadUrl, this.pageItem);
                return;
            } else if (this.pageItem.kind == 13) {
                // Kind 13 renders only while this book is open in the app, unless the holder's
                // ignoreStop flag forces it; otherwise it returns quietly and dispatchResult still
                // updates the queues.
                boolean isCached = BaseApplication.instance.isBookOpen && BaseApplication.instance.openBookId == this.downloadInfo.bookId;
                if (!isCached && !this.taskState.ignoreStop) {
                    return;
                }
                if (this.downloadPdfPage(session, ds, this.downloadInfo.path, this.pageItem.bookId, this.pageItem.fileName, this.pageItem.pageNo)) {
                    // A successful render is enqueued here because dispatchResult never enqueues
                    // kind 13 items.
                    AppManager.getInstance().enqueue(ds, this.pageItem);
                    // Only pages 1 to 3 trigger a task notification.
                    if (this.pageItem.pageNo <= 3) {
                        TaskNotifier.notifyTask(this.downloadInfo);
                    }
                    return;
                }
            } else if (this.pageItem.kind == 14) {
                // First ensures the raw page is on disk, then renders it; a stop between the two
                // steps skips the render.
                this.downloadPageBefore(session, ds, downloadUrl, this.pageItem);
                if (this.stopped || this.taskState.abort) {
                    return;
                }
                if (this.downloadPdfPage(session, ds, this.downloadInfo.path, this.pageItem.bookId, this.pageItem.fileName, this.pageItem.pageNo)) {
                    return;
                }
            } else {
                this.prepareAndDownload(ds, downloadUrl, this.pageItem);
                return;
            }
            // Reached only for kinds 13 and 14 when downloadPdfPage returns false, for example
            // when a page-list entry is null; the job then fails through handleError.
            this.failParse();
        }
    }

    private void downloadByUrl(BookContext bookContext) throws IOException, JSONException {
        URL downloadUrl = new URL(DownloadFileUtil.getFilePathForType(this.pageItem.fileName, this.pageItem.kind));
        this.prepareAndDownload(bookContext, downloadUrl, this.pageItem);
    }

    /**
     * Scans the page list for the first run of pages that have neither a task copy nor a raw file,
     * renders raw pages numbered 1 to 3 that it passes, and downloads the run. Example: raw files
     * exist only at indices 0 and 3, and the scan starts at 0. Index 0 is rendered as page 1;
     * index 1 is the first missing page; index 3 exists and ends the scan. downloadPageRange
     * therefore gets indices 1 and 3.
     */
    private void downloadFirstMissingPage(Account session, BookContext bookContext, URL baseUrl, PendingTask pageTask) throws IOException, FontException {
        if (this.hasNoPageMaps()) {
            throw new IOException("download pdf map arguments are null checkWifi the maps or list");
        }
        int totalPages = this.pageMaps.getPageList().size();

        int startIdx = this.progress.index;
        if (startIdx == 0) {
            startIdx = 0;
        } else {
            this.progress.index = startIdx - 1;
        }
        this.progress.index = startIdx;

        int firstNotDownloadedIdx = -1;
        boolean found = false;
        int i = startIdx;

        while (i < totalPages) {
            if (this.stopped || this.taskState.abort) {
                return;
            }

            PageInfo currentPage = this.pageMaps.getPageList().get(i);
            File pageFile = new File(currentPage.filePath);

            File taskFile = CachePathUtil.getPageFile(pageTask.bookId, currentPage.pageNo, pageTask.fileName);
            if (!taskFile.exists()) {
                if (!pageFile.exists()) {
                    if (!found) {
                        // Stores the page number, not the list index, of the first missing page;
                        // the next call on this thread starts its scan from that value.
                        this.progress.index = currentPage.pageNo;
                        firstNotDownloadedIdx = i;
                        found = true;
                    }
                } else {
                    if (currentPage.pageNo <= 3) {
                        this.downloadPdfPage(session, bookContext, this.downloadInfo.path,
                                pageTask.bookId, pageTask.fileName, currentPage.pageNo);
                    }
                    if (found) {
                        // The first page found on disk after a missing one ends the run, so i is
                        // the end index passed to downloadPageRange.
                        break;
                    }
                }
            }
            i++;
        }

        if (firstNotDownloadedIdx == -1) {
            // With no missing page, progress is set to defaultIndex; updateTaskState checks for
            // that value before it removes the kind 12 item.
            this.progress.index = this.defaultIndex;
            return;
        }

        // The session's scale comes from the width of the first missing page.
        this.sessionInfo.scale = this.pageMaps.getPageList().get(firstNotDownloadedIdx).width;
        this.downloadPageRange(session, bookContext, baseUrl, pageTask, firstNotDownloadedIdx, i);
    }

    private void downloadPageBefore(Account account, BookContext ds, URL baseUrl, PendingTask pageTask) throws IOException {
        if (hasNoPageMaps()) {
            throw new IOException("download pdf map arguments are null checkWifi the maps or list");
        }
        // Page numbers are 1-based, so pageNo - 1 is the list index; pageNo 0 would raise an
        // IndexOutOfBoundsException.
        PageInfo page = this.pageMaps.getPageList().get(pageTask.pageNo - 1);
        File taskPageFile = CachePathUtil.getPageFile(pageTask.bookId, page.pageNo, pageTask.fileName);
        File pagePdf = new File(page.filePath);
        if (!taskPageFile.exists() && !pagePdf.exists()) {
            // Fetches a one-page range (start and end are the same index) only when neither the
            // task copy nor the raw page exists.
            this.downloadPageRange(account, ds, baseUrl, pageTask, pageTask.pageNo - 1, pageTask.pageNo - 1);
        }
    }

    private void prepareAndDownload(BookContext bookContext, URL url, PendingTask pageTask) throws IOException, JSONException {
        // The book file is the default target; the kind-specific helpers below may replace it.
        File destFile = CachePathUtil.getBookFile(pageTask.bookId, pageTask.fileName);
        if (KindChecks.isKind0Or12(this.downloadInfo.kind)) {
            destFile = this.downloadNormalPdfFile(bookContext, url, pageTask, destFile);
        } else if (KindChecks.isKind1Or26(this.downloadInfo.kind)) {
            destFile = this.downloadIfMissing(bookContext, url, pageTask, destFile);
        } else if (KindChecks.isKindGroupC(this.downloadInfo.kind)) {
            destFile = this.downloadSpecialFile(bookContext, url, pageTask, destFile);
        }

        // A stop or abort during the download skips DownloadDispatcher, so a partial result is not
        // handed on.
        if (this.stopped || this.taskState.abort) {
            return;
        }
        DownloadDispatcher.dispatch(this.downloadInfo, this.bookInfo, bookContext, pageTask,
                destFile, this.taskState.retryCount, this.defaultIndex, this.pageMaps, this.sessionInfo);
    }

    /**
     * Picks the target path from the item's kind and downloads only when that file is absent, so a
     * file already on disk is never fetched again. Kinds 1 and 23 use their own paths; -1 joins
     * the book directory to the name, and 15 uses the normal PDF path. Any other kind keeps the
     * book file.
     */
    private File downloadNormalPdfFile(BookContext bookContext, URL url, PendingTask pageTask, File destFile) throws IOException {
        if (pageTask.kind == 1) {
            destFile = CachePathUtil.getNormalPdfFile(pageTask.bookId, pageTask.fileName);
        } else if (pageTask.kind == 23) {
            destFile = CachePathUtil.getSpecialPdfFile(pageTask.bookId, pageTask.fileName);
        } else {
            if (pageTask.kind == -1) {
                Log.i("下载路径", "downloadNormalPdfFile:(-1)" + pageTask.fileName);
                destFile = CachePathUtil.getNormalPdfFile(pageTask.bookId, bookInfo.directory + "/" + pageTask.fileName);
            } else if (pageTask.kind == 15) {
                Log.i("下载路径", "downloadNormalPdfFile:(15)" + pageTask.fileName);
                destFile = CachePathUtil.getNormalPdfFile(pageTask.bookId, pageTask.fileName);
            }
            if (!destFile.exists()) {
                this.fileLoader.downloadFile(bookContext, url, -1L, -1L, pageTask, destFile);
            }
            return destFile;
        }

        if (destFile != null && !destFile.exists()) {
            this.fileLoader.downloadFile(bookContext, url, -1L, -1L, pageTask, destFile);
        }
        return destFile;
    }

    private File downloadSpecialFile(BookContext bookContext, URL url, PendingTask pageTask, File destFile) throws IOException {
        // Only kinds 20 and 25 switch to the special PDF path; other kinds keep the book file.
        if (pageTask.kind == 20 || pageTask.kind == 25) {
            destFile = CachePathUtil.getSpecialPdfFile(pageTask.bookId, pageTask.fileName);
        }
        if (destFile != null && !destFile.exists()) {
            this.fileLoader.downloadFile(bookContext, url, -1L, -1L, pageTask, destFile);
        }
        return destFile;
    }

    private File downloadIfMissing(BookContext bookContext, URL url, PendingTask pageTask, File destFile) throws IOException {
        // Keeps the path it was given and downloads only when that file does not yet exist.
        if (destFile != null && !destFile.exists()) {
            this.fileLoader.downloadFile(bookContext, url, -1L, -1L, pageTask, destFile);
        }
        return destFile;
    }

    private void dispatchResult(BookContext bookContext, PendingTask pageTask) {
        // Held on the DownloadLocks instance, so queue changes do not interleave with requestStop
        // or with a page render.
        synchronized (DownloadLocks.getInstance()) {
            if (KindChecks.isKind0Or12(this.downloadInfo.kind)) {
                // Kinds 13 and 14 are never enqueued here. Kind 12 is enqueued only when
                // defaultIndex equals the book type. Kind 8 first sets its lesson state to 3.
                if (pageTask.kind != 13 && pageTask.kind != 14
                        && (this.defaultIndex == this.bookInfo.type || pageTask.kind != 12)) {
                    if (pageTask.kind == 8) {
                        DownloadTaskManager.updateLessonState(bookContext, 3, pageTask.bookId, pageTask.mediaId);
                    }
                    AppManager.getInstance().enqueue(bookContext, pageTask);
                }
            } else if (KindChecks.isKind1Or26(this.downloadInfo.kind)) {
                AppManager.getInstance().enqueue(bookContext, pageTask);
            } else if (KindChecks.isKindGroupC(this.downloadInfo.kind)) {
                AppManager.getInstance().enqueue(bookContext, pageTask);
                // For group C, kinds 21 and 22 also mark the lesson complete after they are
                // enqueued.
                if (KindChecks.isKind21Or22(pageTask.kind)) {
                    DownloadTaskManager.completeLesson(bookContext, pageTask.bookId, pageTask.pageNo);
                }
            }
            // Runs for every item, including those that were not enqueued above.
            this.updateTaskState(bookContext, pageTask);
        }
    }

    private void updateTaskState(BookContext bookContext, PendingTask pageTask) {
        // In state 0, finished items leave the queue. A kind 12 item is removed only once progress
        // equals defaultIndex, that is, when the scan found no missing page, so it stays queued
        // for another pass. Kind 15 broadcasts only if the book is open, and kind 13 refreshes the
        // lesson status unless the mode is 3.
        if (this.taskState.state == 0) {
            if (KindChecks.isKind0Or12(this.downloadInfo.kind)) {
                if (pageTask.kind != 12) {
                    this.taskState.removeTask(pageTask);
                    if (pageTask.kind == 15) {
                        if (BaseApplication.instance.isBookOpen && BaseApplication.instance.openBookId == this.downloadInfo.bookId) {
                            Intent intent = new Intent("com.bravano.vvportal.viewer.download.big.zip.over");
                            BroadcastHelper.sendBroadcast(intent);
                        }
                    } else if (pageTask.kind == 13) {
                        if (this.downloadInfo.mode != 3) {
                            DownloadTaskManager.refreshLessonStatus(bookContext, this.downloadInfo, false);
                        }
                    } else if (pageTask.pageNo == 1 && (pageTask.kind == 4 || pageTask.kind == 5)) {
                        DownloadLocks.getInstance().updateState(pageTask, 1, this.downloadInfo.kind);
                    }
                } else if (this.progress.index == this.defaultIndex) {
                    this.taskState.removeTask(pageTask);
                }
            } else if (!KindChecks.isKind1Or26(this.downloadInfo.kind) && !KindChecks.isKindGroupC(this.downloadInfo.kind)) {
                KindChecks.isKind11(this.downloadInfo.kind);
            } else {
                this.taskState.removeTask(pageTask);
            }
        } else {
            // In states 1 and 2, group A removes the item from the list that matches the state and
            // then passes the state on to DownloadLocks; group C removes it from the secondary
            // list and from the queue.
            if (KindChecks.isKindGroupA(this.downloadInfo.kind)) {
                if (this.taskState.state == 2) {
                    this.taskState.getSecondaryTasks().remove(pageTask);
                } else if (this.taskState.state == 1) {
                    this.taskState.getPrimaryTasks().remove(pageTask);
                }
                DownloadLocks.getInstance().updateState(pageTask, this.taskState.state, this.downloadInfo.kind);
            } else if (KindChecks.isKindGroupC(this.downloadInfo.kind)) {
                this.taskState.getSecondaryTasks().remove(pageTask);
                this.taskState.removeTask(pageTask);
            } else {
                KindChecks.isKind11(this.downloadInfo.kind);
            }
        }
    }

    /**
     * Finds the primary-map entries for the first and last selected pages and has the loader fetch
     * the span between them, using the start entry's name and the end entry's page. An empty
     * selection does nothing. A missing entry raises IOException, which handleIoError treats as
     * recoverable for group A.
     */
    private void downloadPageRange(Account session, BookContext bookContext, URL url, PendingTask pageTask, int startIdx, int endIdx) throws IOException {
        ArrayList<PageInfo> pageList = PageRangeHelper.selectRange(this.pageMaps.getPageList(), startIdx, endIdx);
        if (pageList.isEmpty()) {
            return;
        }

        PageInfo firstPage = pageList.get(0);
        PageMapEntry startEntry = this.pageMaps.getPrimarySet().entries.get(firstPage.pageNo);

        PageInfo lastPage = pageList.get(pageList.size() - 1);
        PageMapEntry endEntry = this.pageMaps.getPrimarySet().entries.get(lastPage.pageNo);

        if (startEntry == null || endEntry == null) {
            throw new IOException("download pdf map arguments are null checkWifi the maps");
        }

        this.fileLoader.downloadRange(session, bookContext, url, startEntry.name, endEntry.page, pageTask, pageList);
    }

    /**
     * Group A goes to handleIoError and group C to handleAutoRetry; other kinds only save. Any
     * exception thrown here, including one rethrown by handleIoError, marks the whole job failed
     * instead of saving it.
     */
    private void handleError(Account session, BookContext bookContext, Exception e) {
        try {
            ArrayList<PendingTask> pendingList = this.taskState.getAllTasks();
            boolean isKindC = KindChecks.isKindGroupC(this.downloadInfo.kind);
            if (KindChecks.isKindGroupA(this.downloadInfo.kind)) {
                this.handleIoError(bookContext, e, pendingList);
            } else if (isKindC) {
                this.handleAutoRetry(bookContext, pendingList);
            }
            this.taskState.save(session, bookContext);
        } catch (Exception exception) {
            Logger.error(exception);
            this.taskState.fail(session, bookContext, this.downloadInfo);
        }
    }

    private void handleIoError(BookContext bookContext, Exception exception, ArrayList<PendingTask> pendingList) throws Exception {
        // Only IOException, SQLException and JSONException are handled here; any other exception
        // is rethrown, and handleError then fails the job.
        if (!(exception instanceof IOException) && !(exception instanceof SQLException) && !(exception instanceof JSONException)) {
            throw exception;
        }
        Logger.error(exception);

        // In state 0, a failing head of kind 1, -1, 11, 15, 12, 16 or 17 fails the whole job.
        // Other heads are dropped so the rest of the queue can continue, and a kind 8 head gets
        // lesson state 5.
        if (this.taskState.state == 0) {
            if (!pendingList.isEmpty()) {
                PendingTask head = pendingList.get(0);
                if (head.kind == 1 || head.kind == -1 || head.kind == 11
                        || head.kind == 15 || head.kind == 12 || head.kind == 16
                        || head.kind == 17) {
                    throw exception;
                }
                this.taskState.removeTask(head);
                if (head.kind == 8) {
                    DownloadTaskManager.updateLessonState(bookContext, 5, head.bookId, head.mediaId);
                }
            }
        } else if (this.taskState.state == 2) {
            this.taskState.state = 0;
            if (this.taskState.getSecondaryTasks() != null) {
                this.taskState.clearSecondaryTasks();
            }
        } else if (this.taskState.state == 1) {
            this.taskState.state = 0;
            if (this.taskState.getPrimaryTasks() != null) {
                this.taskState.clearPrimaryTasks();
            }
        }
    }

    /**
     * Drops only the head of the queue, so the next run starts with the next item; an empty queue
     * changes nothing.
     */
    private void handleAutoRetry(BookContext bookContext, ArrayList<PendingTask> pendingList) {
        if (pendingList.isEmpty()) {
            return;
        }
        PendingTask head = pendingList.get(0);
        this.taskState.removeTask(head);
        int kind = head.kind;
        if (KindChecks.isKind21Or22(kind)) {
            DownloadTaskManager.failLesson(bookContext, head.bookId, head.pageNo);
        } else if (KindChecks.isKind18Alt(kind)) {
            LoadingHelper.showLoading(this.downloadInfo.bookId);
        }
    }

    /** 检查 PageMaps 是否所有 pageMap 都为 null */
    private boolean hasNoPageMaps() {
        // Callers throw IOException when this returns true.
        PageMapSet primaryMap = this.pageMaps.getPrimarySet();
        PageMapSet secondaryMap = this.pageMaps.getSecondarySet();
        ArrayList<PageInfo> pageList = this.pageMaps.getPageList();
        return primaryMap == null && secondaryMap == null && pageList == null;
    }

    /**
     * Created on the first render and reused for every page in the same run; run sets it back to
     * null.
     */
    private PdfPageRenderer pageConverter;
    /**
     * Computed once per thread from bookInfo, not from the bookId that is passed in.
     */
    private String cachePath;

    /**
     * Returns true at once when the rendered file already exists. Otherwise it looks up the page
     * in both page lists at pageNo - 1 and renders it from the primary and secondary files at the
     * secondary page's size. It returns false when either list entry is null. It runs under the
     * DownloadLocks instance lock.
     */
    boolean downloadPdfPage(Account account, BookContext bookContext, String basePath, int bookId, String fileName, int pageNo) throws IOException, FontException {
        synchronized (DownloadLocks.getInstance()) {
            File renderedFile = CachePathUtil.getRenderedFile(bookId, pageNo);
            if (renderedFile.exists()) {
                return true;
            }

            PageInfo primaryPage = this.pageMaps.getPageList().get(pageNo - 1);
            PageInfo secondaryPage = this.pageMaps.getSecondaryList().get(pageNo - 1);
            if (primaryPage != null && secondaryPage != null) {
                File primaryFile = new File(primaryPage.filePath);
                File secondaryFile = new File(secondaryPage.filePath);
                File pageFile = CachePathUtil.getPageFile(bookId, pageNo, fileName);

                if (this.pageConverter == null) {
                    this.pageConverter = new PdfPageRenderer();
                }
                if (this.cachePath == null) {
                    this.cachePath = CachePathUtil.getBookFile(this.bookInfo.bookId, this.bookInfo.subDirectory).getAbsolutePath();
                }

                return this.pageConverter.loadPage(account, bookContext, basePath, bookId, pageNo,
                        secondaryFile, (int) secondaryPage.width, (int) secondaryPage.height, primaryFile,
                        pageFile, renderedFile, this.cachePath, taskState.retryCount, this.bookInfo.subDirectory);
            }
            return false;
        }
    }

}
