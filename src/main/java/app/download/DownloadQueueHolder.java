/*
 * Holds the download work queues that worker threads share: a list of all tasks, a primary queue
 * and a secondary queue, plus saved copies of the latter two. Each read or write of these lists
 * runs under the lock from DownloadLocks, and getInstance hands out one lazily built instance.
 * pickTaskFor decides which list's head a worker takes next, based on the DownloadTask's kind.
 * saveQueues snapshots the primary and secondary queues and restoreSavedTasks brings them back,
 * while resetQueues and fail wipe every list.
 */
package app.download;

import app.db.Account;
import app.db.BookContext;
import app.manager.AppManager;

import android.util.Pair;


import java.util.ArrayList;

import app.entry.KindChecks;

import app.task.DownloadTask;
import app.task.PendingTask;

public class DownloadQueueHolder {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile DownloadQueueHolder instance;
    private ArrayList<PendingTask> allTasks = new ArrayList<>();
    private ArrayList<PendingTask> primaryTasks = new ArrayList<>();
    private ArrayList<PendingTask> secondaryTasks = new ArrayList<>();
    private ArrayList<PendingTask> savedPrimaryTasks = new ArrayList<>();
    private ArrayList<PendingTask> savedSecondaryTasks = new ArrayList<>();
    /** Which queue the worker drains: 0 all tasks, 1 primary, 2 secondary (as pickTaskFor tells). */
    public int state;
    /** Set to stop every worker's run at its next check. */
    public boolean abort;
    /** Lets pages be rendered while their book is not open in the viewer. */
    public boolean ignoreStop;
    /** Handed to the renderer as its useForumChain: pages decrypted now open with key type 1, else 2. */
    public boolean retryCount;

    private DownloadQueueHolder() {
    }

    public static DownloadQueueHolder getInstance() {
        // The first check skips the class lock once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (DownloadQueueHolder.class) {
                if (instance == null) {
                    instance = new DownloadQueueHolder();
                }
            }
        }
        return instance;
    }

    public void addPrimaryTasks(ArrayList<PendingTask> tasks) {
        synchronized (DownloadLocks.getLock()) {
            this.primaryTasks.addAll(tasks);
        }
    }

    public void clearAllTasks() {
        synchronized (DownloadLocks.getLock()) {
            this.allTasks.clear();
            this.primaryTasks.clear();
            this.secondaryTasks.clear();
        }
    }

    /**
     * Leaves allTasks untouched. clearAllTasks instead keeps the saved copies, and resetQueues
     * clears both sets.
     */
    public void clearQueues() {
        synchronized (DownloadLocks.getLock()) {
            this.primaryTasks.clear();
            this.secondaryTasks.clear();
            this.savedPrimaryTasks.clear();
            this.savedSecondaryTasks.clear();
        }
    }

    public void clearSecondaryTasks() {
        synchronized (DownloadLocks.getLock()) {
            this.secondaryTasks.clear();
        }
    }

    public void clearPrimaryTasks() {
        synchronized (DownloadLocks.getLock()) {
            this.primaryTasks.clear();
        }
    }

    public void clearSavedTasks() {
        synchronized (DownloadLocks.getLock()) {
            this.savedPrimaryTasks.clear();
            this.savedSecondaryTasks.clear();
        }
    }

    public void resetQueues() {
        synchronized (DownloadLocks.getLock()) {
            // clearQueues re-enters the lock this thread already holds, which Java monitors allow
            // without blocking.
            clearQueues();
            this.allTasks.clear();
        }
    }

    public ArrayList<PendingTask> getAllTasks() {
        ArrayList<PendingTask> tasks;
        synchronized (DownloadLocks.getLock()) {
            // Hands back the live list, not a copy. The lock covers only reading the field, so
            // callers that walk or change the list afterwards do so outside the lock.
            tasks = this.allTasks;
        }
        return tasks;
    }

    public PendingTask getFirstTask() {
        synchronized (DownloadLocks.getLock()) {
            PendingTask task = null;
            if (!this.allTasks.isEmpty()) {
                task = this.allTasks.get(0);
            }
            return task;
        }
    }

    public PendingTask getFirstSecondaryTask() {
        synchronized (DownloadLocks.getLock()) {
            PendingTask task = null;
            if (!this.secondaryTasks.isEmpty()) {
                task = this.secondaryTasks.get(0);
            }
            return task;
        }
    }

    public PendingTask getFirstPrimaryTask() {
        synchronized (DownloadLocks.getLock()) {
            PendingTask task = null;
            if (!this.primaryTasks.isEmpty()) {
                task = this.primaryTasks.get(0);
            }
            return task;
        }
    }

    public ArrayList<PendingTask> getSecondaryTasks() {
        ArrayList<PendingTask> secondaryTasks;
        synchronized (DownloadLocks.getLock()) {
            secondaryTasks = this.secondaryTasks;
        }
        return secondaryTasks;
    }

    // The second value tells where the task came from: 0 = all tasks, 1 = primary, 2 = secondary
    public Pair<PendingTask, Integer> pickTaskFor(DownloadTask task) {
        synchronized (DownloadLocks.getLock()) {
            // A null task yields a null pair, not a pair holding null.
            if (task == null) {
                return null;
            }
            // Starts at 2, so the branches that take the secondary head need not set it.
            int source = 2;
            PendingTask pick = null;
            // Take a task passing isKind0Or12 whose allTasks head has kind 3. A non-empty primary
            // queue gives (primary head, 1). With primary empty and secondary non-empty it gives
            // (secondary head, 2). With both empty it gives (allTasks head, 0), and that head is
            // null if allTasks is empty too.
            if (KindChecks.isKind0Or12(task.kind)) {
                PendingTask first = getFirstTask();
                if (first != null) {
                    int type = first.kind;
                    // An allTasks head of kind -1, 11, 15 or 1 takes precedence over both queues.
                    if (type == -1 || type == 11 || type == 15 || type == 1) {
                        source = 0;
                        pick = first;
                        return new Pair<>(pick, Integer.valueOf(source));
                    }
                }
                if (!isPrimaryEmpty()) {
                    source = 1;
                    pick = getFirstPrimaryTask();
                } else if (!isSecondaryEmpty()) {
                    pick = getFirstSecondaryTask();
                } else {
                    source = 0;
                    pick = first;
                }
            } else if (KindChecks.isKind1Or26(task.kind)) {
                source = 0;
                pick = getFirstTask();
            } else {
                PendingTask first2 = getFirstTask();
                // Any other kind prefers the secondary queue, falls back to allTasks and never
                // takes from the primary queue.
                if (!isSecondaryEmpty()) {
                    pick = getFirstSecondaryTask();
                } else {
                    source = 0;
                    pick = first2;
                }
            }
            return new Pair<>(pick, Integer.valueOf(source));
        }
    }

    public ArrayList<PendingTask> getPrimaryTasks() {
        ArrayList<PendingTask> primaryTasks;
        synchronized (DownloadLocks.getLock()) {
            primaryTasks = this.primaryTasks;
        }
        return primaryTasks;
    }

    public void restoreSavedTasks() {
        synchronized (DownloadLocks.getLock()) {
            // allTasks is emptied but not refilled. The saved copies are emptied after the move,
            // so a second call with no saveQueues in between leaves both queues empty.
            this.allTasks.clear();
            this.primaryTasks.clear();
            this.secondaryTasks.clear();
            if (!this.savedPrimaryTasks.isEmpty()) {
                this.primaryTasks.addAll(this.savedPrimaryTasks);
                this.savedPrimaryTasks.clear();
            }
            if (!this.savedSecondaryTasks.isEmpty()) {
                this.secondaryTasks.addAll(this.savedSecondaryTasks);
                this.savedSecondaryTasks.clear();
            }
        }
    }

    public boolean hasPendingTasks() {
        boolean hasPending;
        synchronized (DownloadLocks.getLock()) {
            // Only the primary and secondary queues count, so tasks left in allTasks alone give
            // false.
            hasPending = !isPrimaryEmpty() || !isSecondaryEmpty();
        }
        return hasPending;
    }

    public boolean isSecondaryEmpty() {
        boolean isEmpty;
        synchronized (DownloadLocks.getLock()) {
            isEmpty = this.secondaryTasks.isEmpty();
        }
        return isEmpty;
    }

    public boolean isPrimaryEmpty() {
        boolean isEmpty;
        synchronized (DownloadLocks.getLock()) {
            isEmpty = this.primaryTasks.isEmpty();
        }
        return isEmpty;
    }

    public void removeTask(PendingTask task) {
        synchronized (DownloadLocks.getLock()) {
            this.allTasks.remove(task);
        }
    }

    public void saveQueues() {
        synchronized (DownloadLocks.getLock()) {
            // When both live queues are empty, the earlier snapshot is kept as it was; otherwise
            // the current contents replace it.
            if (!this.primaryTasks.isEmpty() || !this.secondaryTasks.isEmpty()) {
                clearSavedTasks();
                if (!this.primaryTasks.isEmpty()) {
                    this.savedPrimaryTasks.addAll(this.primaryTasks);
                }
                if (!this.secondaryTasks.isEmpty()) {
                    this.savedSecondaryTasks.addAll(this.secondaryTasks);
                }
            }
        }
    }

    /** After a worker's run: keeps a copy of the primary and secondary queues (saveQueues). */
    public void save(Account account, BookContext bookContext) {
        saveQueues();
    }

    /**
     * The book's download failed outright: its files still queued are dropped, the queue goes back
     * to state 0, and the book is marked failed (status 5) and the error announced to the shelf.
     */
    public void fail(Account account, BookContext bookContext, DownloadTask task) {
        synchronized (DownloadLocks.getLock()) {
            resetQueues();
            this.state = 0;
        }
        // The status change and the error notice run after the lock is released.
        AppManager.getInstance().setStatus(bookContext, task.bookId, task.isGifted, 5);
        DownloadTaskManager.notifyDownloadError(task.bookId);
    }

    public void setAllTasks(ArrayList<PendingTask> tasks) {
        synchronized (DownloadLocks.getLock()) {
            // Replaces the list object itself, so a reference taken earlier from getAllTasks no
            // longer reflects the queue.
            this.allTasks = tasks;
        }
    }

    public void setSecondaryTasks(ArrayList<PendingTask> tasks) {
        synchronized (DownloadLocks.getLock()) {
            this.secondaryTasks = tasks;
        }
    }
}
