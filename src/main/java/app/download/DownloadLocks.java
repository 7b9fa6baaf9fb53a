/*
 * Coordinates book downloads across threads. Callers queue, restart, drop or refresh tasks in
 * DownloadTaskList while holding the shared LOCK, then schedule starts at most one background run
 * on the application executor. That run repeatedly takes the last PDF-kind task, marks it started
 * in the database and passes its file through DownloadQueueHolder to PdfDownloadThread on the same
 * thread. It then removes the book from both queues and stops once no PDF-kind task is left.
 * Database access in the run goes through ExtraDbManager's paired open and close.
 */
package app.download;

import android.util.Pair;

import app.config.AppConfig;
import app.db.Account;
import app.db.BookContext;
import app.book.model.Book;
import app.db.ExtraDbManager;
import app.entry.KindChecks;
import app.log.Logger;
import app.model.BookInfo;
import app.records.DownloadManager;
import app.task.DownloadTask;
import app.task.PageMaps;
import app.task.PendingTask;
import app.task.SessionInfo;

import com.bravano.vvportal.BaseApplication;

import java.util.ArrayList;

import loader.BookLoadTask;

/**
 * The download scheduler: one lock shared by the download queue and its workers, the operations on
 * the queued books (DownloadTaskList) that DownloadTaskManager runs, and the run that hands the
 * queued books' files to the download worker (PdfDownloadThread).
 */
public class DownloadLocks {
    /**
     * Guards running and every queue change. The run releases it while a book downloads, so
     * callers can queue more books in the meantime.
     */
    private static final Object LOCK = new Object();
    /**
     * volatile is what makes the double-checked locking in getInstance sound: a thread that sees a
     * non-null value also sees a fully built object.
     */
    private static volatile DownloadLocks instance;
    /** Whether a scheduler run is going through the active queue. */
    private boolean running;

    private DownloadLocks() {
    }

    /**
     * The check outside the monitor skips locking once the instance exists; the second check stops
     * two racing threads from each creating one.
     */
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
        // Both removals happen under LOCK, so a scheduler run never sees the book in one queue but
        // not the other.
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
            // When the book has no set-aside task nothing changes, but schedule still runs.
            DownloadTask task = DownloadTaskList.getInstance().findPendingTaskById(bookId);
            if (task != null) {
                DownloadTaskList.getInstance().removePendingTaskById(bookId);
                DownloadTaskList.getInstance().insertTask(task, true);
                DownloadTaskManager.waitDownload(bookContext, task.status, task.bookId, task.isGifted);
            }
        }
        // Called after the lock is released; schedule takes it again only to test and set running.
        schedule();
    }

    /**
     * Queues the book (kind is its book type) for download under the user's id, the key of its row
     * in the download table, and marks it waiting. append puts it at the end of the active queue,
     * otherwise at the front; marked tells that the task is for the lessons chosen one by one
     * (DownloadTaskManager.pauseLesson pauses only those); lessonNo, when not -1, is that lesson,
     * which is marked waiting too. The scheduler run then fetches it.
     */
    public void download(Account account, BookContext bookContext, int bookId, int kind, int userId,
                         boolean append, boolean marked, boolean needsUpdate, int lessonNo) {
        synchronized (LOCK) {
            // Lookup order: the active queue, then the task DownloadManager has stored for this
            // user, and only then a new task. An already queued task object is reused, so it keeps
            // its status.
            DownloadTask task = DownloadTaskList.getInstance().findActiveTaskById(bookId);
            if (task == null) {
                task = DownloadManager.getInstance().findTask(bookContext, bookId, userId);
            }
            if (task == null) {
                task = new DownloadTask();
                task.bookId = bookId;
                task.isGifted = userId;
            }
            task.kind = kind;
            task.marked = marked;
            // The OR only ever sets the flag. A later call passing false, such as syncBooks after
            // updateBooks, leaves it true.
            task.needsUpdate = task.needsUpdate | needsUpdate;
            DownloadTaskList.getInstance().insertTask(task, append);
            // -1 means the task is not for a single lesson.
            if (lessonNo != -1) {
                DownloadTaskManager.waitLesson(bookContext, bookId, lessonNo);
            }
            DownloadTaskManager.waitDownload(bookContext, task.status, bookId, task.isGifted);
        }
        schedule();
    }

    /** Starts a scheduler run over the active queue unless one is going. */
    private void schedule() {
        // Testing and setting running under LOCK means at most one runQueue is active. A second
        // caller just returns and relies on the running loop, which rechecks the queue on every
        // pass.
        synchronized (LOCK) {
            if (running) {
                return;
            }
            running = true;
        }
        // The run goes on an executor thread, so the caller returns without waiting for any
        // download.
        BaseApplication.instance.executor.execute(this::runQueue);
    }

    /**
     * Fetches the books of the active queue, the last (focused) one first, until none is left; only
     * books with a PDF (download kinds 0, 12, 1, 26) are the worker's, other tasks stay queued.
     */
    private void runQueue() {
        while (true) {
            DownloadTask next = null;
            synchronized (LOCK) {
                // The loop keeps overwriting next, so the last matching task in list order wins.
                // With queue [A kind 0, B another kind, C kind 12], C is fetched first and B is
                // never picked.
                for (DownloadTask task : DownloadTaskList.getInstance().getActiveTasks()) {
                    if (KindChecks.isKindGroupA(task.kind)) {
                        next = task;
                    }
                }
                // Clearing running in the same locked block that finds nothing means a task queued
                // just before is either seen here or starts a new run through schedule.
                if (next == null) {
                    running = false;
                    return;
                }
            }
            // A RuntimeException from one book is logged, and the loop goes on to drop that book
            // and take the next.
            try {
                runBook(next);
            } catch (RuntimeException e) {
                Logger.logError(e);
            }
            // The book is removed whether it finished or failed, so runQueue never picks the same
            // task forever.
            delete(next.bookId);
        }
    }

    /**
     * Marks the book started and runs its files (its PDF, named by the book's key, a kind 1 task)
     * one by one through the download worker, as DownloadQueueHolder.pickTaskFor picks them, from
     * the server's book files (storage, from the settings: vvportal.baseUrl or the main host). The
     * worker completes the download or marks it failed; the book then leaves the queue (runQueue).
     * A file picked twice in a row (the worker left it) ends the run.
     */
    private void runBook(DownloadTask task) {
        // Both storage paths become the same base URL plus /books, replacing the application's
        // storage on every book run.
        String files = AppConfig.getBaseUrl() + "/books";
        BaseApplication.instance.storage = new BaseApplication.Storage(files, files);
        // When the book cannot be loaded, nothing is queued or marked started, and runQueue then
        // drops the task.
        Book book = BookLoadTask.loadBook(task.bookId);
        DownloadQueueHolder queue = DownloadQueueHolder.getInstance();
        if (book != null) {
            // The PDF's folder goes by the stored book's kind, where ViewerLoadingActivity looks: a
            // shelf entry made from a purchase record before the sync stored the book has no kind.
            task.kind = book.bookType;
            PendingTask file = new PendingTask();
            file.bookId = task.bookId;
            file.kind = 1;
            file.fileName = book.identifier + ".pdf";
            ArrayList<PendingTask> tasks = new ArrayList<>();
            tasks.add(file);
            // Replaces the holder's task list with this single file, so picks return only this
            // book's PDF.
            queue.setAllTasks(tasks);
            BookInfo bookInfo = new BookInfo();
            bookInfo.bookId = task.bookId;
            bookInfo.type = task.kind;
            // The database is opened only to write the started status and is closed before the
            // download, not held during it.
            BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
            try {
                DownloadTaskManager.startDownload(bookContext, task.status, task.bookId, task.isGifted);
            } finally {
                ExtraDbManager.getInstance().closeDatabase();
            }
            PendingTask last = null;
            Pair<PendingTask, Integer> pick;
            // Stops on a null pair, a null task, or the task picked last time. For one file, pass
            // 1 runs it; if the holder then returns null or that same file again, the run ends
            // rather than retrying.
            while ((pick = queue.pickTaskFor(task)) != null && pick.first != null && pick.first != last) {
                last = pick.first;
                // Records which queue the pick came from, so updateState can drain that queue.
                queue.state = pick.second;
                // run() rather than start(): the worker runs on this thread, so the next pick
                // already sees its result.
                new PdfDownloadThread(task, bookInfo, pick.first, new SessionInfo(), new PageMaps(null, null, null, null), -1).run();
            }
        }
    }

    /**
     * The book changed: its queued task (active or set aside) fetches its files again.
     */
    public void updateBook(Account account, BookContext bookContext, int bookId) {
        synchronized (LOCK) {
            // Both queues are checked, since a book's task may sit in either. Only the flag
            // changes; nothing is rescheduled here.
            DownloadTask task = DownloadTaskList.getInstance().findActiveTaskById(bookId);
            if (task != null) {
                task.needsUpdate = true;
            }
            task = DownloadTaskList.getInstance().findPendingTaskById(bookId);
            if (task != null) {
                task.needsUpdate = true;
            }
        }
    }

    /**
     * Queues each of the books, one by one, as a task that fetches its files again.
     */
    public void updateBooks(Account account, BookContext bookContext, ArrayList<Book> books, int userId) {
        synchronized (LOCK) {
            for (Book book : books) {
                // download takes LOCK again, which is allowed because monitors are reentrant.
                // While the whole list is queued, a run cannot choose its next book.
                download(account, bookContext, book.id, book.bookType, userId, true, false, true, -1);
            }
        }
    }

    /**
     * Queues all the books of the list (a series) for the signed-in user.
     */
    public void syncBooks(Account account, BookContext bookContext, ArrayList<Book> books) {
        int userId = BaseApplication.instance.getCurrentUser().id;
        synchronized (LOCK) {
            for (Book book : books) {
                download(account, bookContext, book.id, book.bookType, userId, true, false, false, -1);
            }
        }
    }

    /**
     * Checks every active task against the database: a finished one is marked done, an unfinished
     * one is stopped when forceDownload is set.
     */
    public void refreshAll(BookContext bookContext, boolean forceDownload) {
        synchronized (LOCK) {
            for (DownloadTask task : DownloadTaskList.getInstance().getActiveTasks()) {
                // Holding LOCK for the whole pass stops the run from taking a task halfway through
                // the check.
                DownloadTaskManager.refreshLessonStatus(bookContext, task, forceDownload);
            }
        }
    }

    /**
     * Puts the book's files still to fetch in the primary queue. The answer id lists are not
     * sent: nothing in the tree uploads them.
     */
    public void startUpload(int libId, int preUploadMobile, boolean canSavePosition, ArrayList<Integer> answerIds,
                            ArrayList<Integer> changedAnswerIds, ArrayList<Integer> removedAnswerIds,
                            ArrayList<PendingTask> pendingTasks) {
        // Only pendingTasks is used. It is appended to the primary queue without taking LOCK.
        DownloadQueueHolder.getInstance().addPrimaryTasks(pendingTasks);
    }

    /**
     * A file of the given queue (1 primary, 2 secondary) is in: the download queue state drains
     * that queue until it is empty, then goes back to all tasks (0).
     */
    public void updateState(PendingTask task, int state, int kind) {
        synchronized (LOCK) {
            DownloadQueueHolder queue = DownloadQueueHolder.getInstance();
            // Trace: for state 1 the queue counts as empty when the primary queue is empty, and
            // for state 2 when the secondary queue is empty. Any other state counts as empty, so
            // the state becomes 0.
            boolean empty = state == 1 ? queue.isPrimaryEmpty() : state != 2 || queue.isSecondaryEmpty();
            queue.state = empty ? 0 : state;
        }
    }

    /**
     * The book opened in the viewer: its queued task becomes the focused one and moves to the end
     * of the active queue, and is marked started.
     */
    public void startBookDownload(int bookId, String identifier, int sourceType) {
        // The database is opened before LOCK is taken and closed after it is released.
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            synchronized (LOCK) {
                DownloadTask task = DownloadTaskList.getInstance().findActiveTaskById(bookId);
                if (task != null) {
                    // Ending last in the active queue is what makes runQueue choose this book
                    // next, if its kind is a PDF kind. This method does not call schedule itself.
                    DownloadTaskList.getInstance().markOnlyActive(task);
                    DownloadTaskList.getInstance().insertTask(task, true);
                    DownloadTaskManager.startDownload(bookContext, task.status, bookId, task.isGifted);
                }
            }
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }
}
