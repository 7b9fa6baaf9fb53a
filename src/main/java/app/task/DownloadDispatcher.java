/*
 * Routes a fetched file, by the pending task's kind, either to the completion of the book's
 * download or to a progress update for the shelf.
 */
package app.task;

import java.io.File;

import app.db.BookContext;
import app.download.DownloadTaskManager;
import app.model.BookInfo;

/**
 * Hands on a file a download worker has fetched: the book's own file (kinds 1, -1 and 15)
 * completes the book's download, as DownloadTaskManager announces it to the shelf; any other file
 * counts as progress of the book.
 */
public class DownloadDispatcher {

    public static void dispatch(DownloadTask downloadInfo, BookInfo bookInfo, BookContext bookContext, PendingTask task,
                                File file, boolean retryCount, int defaultIndex, PageMaps pageMaps, SessionInfo sessionInfo) {
        // Kinds 1, -1 and 15 finish the book; any other kind, including an unknown one, only
        // reports progress. That report uses downloadInfo.progress as it stands, so the caller
        // must update it before this call.
        if (task.kind == 1 || task.kind == -1 || task.kind == 15) {
            DownloadTaskManager.completeDownload(bookContext, downloadInfo.bookId, downloadInfo.isGifted);
        } else {
            ProgressNotifier.notifyProgress(downloadInfo, bookInfo, sessionInfo, bookContext, task.kind);
        }
    }
}
