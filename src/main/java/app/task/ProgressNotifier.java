/*
 * Forwards a download task's status, book id, gift flag and progress to DownloadTaskManager's
 * progress broadcast.
 */
package app.task;

import app.db.BookContext;
import app.download.DownloadTaskManager;
import app.model.BookInfo;

/**
 * Tells the shelf how far a book's download has come (the task's progress, in percent), as
 * DownloadTaskManager broadcasts it.
 */
public class ProgressNotifier {

    public static void notifyProgress(DownloadTask downloadInfo, BookInfo bookInfo, SessionInfo sessionInfo,
                                      BookContext bookContext, int kind) {
        // Every value is read from the task when this runs, so the shelf sees whatever the task
        // held at that moment.
        DownloadTaskManager.broadcastDownloadProgress(bookContext, downloadInfo.status, downloadInfo.bookId,
                downloadInfo.isGifted, downloadInfo.progress);
    }
}
