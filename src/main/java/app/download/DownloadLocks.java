package app.download;

import app.db.Account;
import app.db.BookContext;
import app.download2.DownloadTaskList;
import app.task.DownloadTask;

/**
 * The download scheduler: one lock shared by the download queue and its workers, and the
 * operations on the queued books (DownloadTaskList) that DownloadTaskManager runs.
 */
public class DownloadLocks {
    private static final Object LOCK = new Object();
    private static volatile DownloadLocks instance;

    private DownloadLocks() {
    }

    public static DownloadLocks getInstance() {
        if (instance == null) {
            synchronized (DownloadLocks.class) {
                if (instance == null) {
                    instance = new DownloadLocks();
                }
            }
        }
        return instance;
    }

    /**
     * The monitor every access to the queues holds; Java monitors are reentrant.
     */
    public static Object getLock() {
        return LOCK;
    }

    /**
     * Whether the book is in the active queue.
     */
    public boolean hasTask(int bookId) {
        return DownloadTaskList.getInstance().hasTaskWithId(bookId);
    }

    /**
     * Drops the book from both queues.
     */
    public void delete(int bookId) {
        synchronized (LOCK) {
            DownloadTaskList.getInstance().removeActiveTaskById(bookId);
            DownloadTaskList.getInstance().removePendingTaskById(bookId);
        }
    }

    /**
     * Puts the book's set-aside task back at the end of the active queue and marks it waiting.
     */
    public void start(Account account, BookContext bookContext, int bookId) {
        synchronized (LOCK) {
            DownloadTask task = DownloadTaskList.getInstance().findPendingTaskById(bookId);
            if (task != null) {
                DownloadTaskList.getInstance().removePendingTaskById(bookId);
                DownloadTaskList.getInstance().insertTask(task, true);
                DownloadTaskManager.waitDownload(bookContext, task.status, task.bookId, task.isGifted);
            }
        }
    }
}
