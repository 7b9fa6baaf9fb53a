/*
 * Tracks DownloadTasks in two lists: activeTasks, whose order matters, and pendingTasks, a holding
 * area. Every operation runs under the DownloadLocks lock. movePendingTasks stops each active
 * download and parks its task as pending. resumePendingTasks later merges flags from matching
 * active tasks into the parked ones, puts them back into activeTasks, hands them to
 * DownloadTaskManager to wait and empties pendingTasks. Lookups mostly match by bookId, but
 * insertTask, addPendingTask and containsTask rely on equals.
 */
package app.download;


import java.util.ArrayList;
import java.util.Iterator;

import app.entry.KindChecks;

import app.db.BookContext;

import app.log.Logger;

import app.book.model.BookcaseEntry;
import app.book.model.PayInfo;

import app.task.DownloadTask;

public class DownloadTaskList {
    private static volatile DownloadTaskList instance;
    private ArrayList<DownloadTask> activeTasks = new ArrayList<>();
    private ArrayList<DownloadTask> pendingTasks = new ArrayList<>();

    private DownloadTaskList() {
    }

    public static DownloadTaskList getInstance() {
        if (instance == null) {
            synchronized (DownloadTaskList.class) {
                if (instance == null) {
                    instance = new DownloadTaskList();
                }
            }
        }
        return instance;
    }

    public void insertTask(DownloadTask task, boolean append) {
        synchronized (DownloadLocks.getLock()) {
            // An equal task is removed first, so re-inserting moves a task instead of duplicating
            // it. With active [A, B], insertTask(A, false) gives [A, B] and insertTask(A, true)
            // gives [B, A].
            if (activeTasks.contains(task)) {
                activeTasks.remove(task);
            }
            if (append) {
                activeTasks.add(task);
            } else {
                activeTasks.add(0, task);
            }
        }
    }

    public void addPendingTask(DownloadTask task) {
        synchronized (DownloadLocks.getLock()) {
            if (pendingTasks.contains(task)) {
                pendingTasks.remove(task);
            }
            pendingTasks.add(task);
        }
    }

    /**
     * A copy of the active queue, to walk while its tasks change.
     */
    public ArrayList<DownloadTask> getActiveTasks() {
        synchronized (DownloadLocks.getLock()) {
            // A shallow copy: changing the list leaves the queue alone, but its elements are the
            // same task objects.
            return new ArrayList<>(activeTasks);
        }
    }

    public boolean containsTask(DownloadTask task) {
        boolean contains;
        synchronized (DownloadLocks.getLock()) {
            // Matches by equals, whereas hasTaskWithId compares bookId.
            contains = activeTasks.contains(task);
        }
        return contains;
    }

    public boolean hasTaskWithId(int id) {
        synchronized (DownloadLocks.getLock()) {
            for (DownloadTask task : activeTasks) {
                if (task.bookId == id) return true;
            }
            return false;
        }
    }

    public void dispatchStatus(BookContext ctx) {
        synchronized (DownloadLocks.getLock()) {
            Iterator<DownloadTask> it = activeTasks.iterator();
            while (it.hasNext()) {
                DownloadTask task = it.next();
                // Stops each active task's download and leaves the list itself unchanged.
                DownloadTaskManager.stopDownload(ctx, task.bookId, task.isGifted);
            }
        }
    }

    public void markOnlyActive(DownloadTask task) {
        synchronized (DownloadLocks.getLock()) {
            for (DownloadTask t : activeTasks) {
                // Every task with this bookId becomes focused and all others lose focus, so
                // several entries that share a bookId can all be focused.
                t.focused = t.bookId == task.bookId;
            }
        }
    }

    public void clearActiveTasks() {
        synchronized (DownloadLocks.getLock()) {
            activeTasks.clear();
        }
    }

    public void clearPendingTasks() {
        synchronized (DownloadLocks.getLock()) {
            pendingTasks.clear();
        }
    }

    public DownloadTask findActiveTaskById(int id) {
        synchronized (DownloadLocks.getLock()) {
            DownloadTask task = null;
            int count = activeTasks.size();
            for (int i = 0; i < count; i++) {
                if (activeTasks.get(i).bookId == id) {
                    task = activeTasks.get(i);
                    break;
                }
            }
            return task;
        }
    }

    public DownloadTask findPendingTaskById(int id) {
        synchronized (DownloadLocks.getLock()) {
            DownloadTask task = null;
            int count = pendingTasks.size();
            for (int i = 0; i < count; i++) {
                if (pendingTasks.get(i).bookId == id) {
                    task = pendingTasks.get(i);
                    break;
                }
            }
            return task;
        }
    }

    public DownloadTask getLastActiveTask() {
        synchronized (DownloadLocks.getLock()) {
            DownloadTask task = null;
            int idx = activeTasks.size() - 1;
            if (idx >= 0) {
                task = activeTasks.get(idx);
            }
            return task;
        }
    }

    public boolean isLastActiveTask(DownloadTask task) {
        synchronized (DownloadLocks.getLock()) {
            int idx = activeTasks.size() - 1;
            if (idx >= 0) {
                // Compares by bookId, so a different task object for the same book still counts as
                // last.
                return activeTasks.get(idx).bookId == task.bookId;
            }
            return false;
        }
    }

    public DownloadTask removeActiveTaskById(int id) {
        synchronized (DownloadLocks.getLock()) {
            DownloadTask task = null;
            int count = activeTasks.size();
            for (int i = 0; i < count; i++) {
                if (activeTasks.get(i).bookId == id) {
                    // Only the first match goes. The break also matters because removal shifts
                    // later elements and leaves count stale.
                    task = activeTasks.remove(i);
                    break;
                }
            }
            return task;
        }
    }

    public void removePendingTaskById(int id) {
        synchronized (DownloadLocks.getLock()) {
            int count = pendingTasks.size();
            for (int i = 0; i < count; i++) {
                if (pendingTasks.get(i).bookId == id) {
                    pendingTasks.remove(i);
                    break;
                }
            }
        }
    }

    public void updateActiveSiblings(DownloadTask task) {
        synchronized (DownloadLocks.getLock()) {
            // Only a focused task propagates: entries with its bookId update from it and all
            // others are unfocused. An unfocused task changes nothing.
            if (task.focused) {
                for (DownloadTask t : activeTasks) {
                    if (t.bookId == task.bookId) {
                        t.updateFrom(task);
                    } else {
                        t.focused = false;
                    }
                }
            }
        }
    }

    public void movePendingTasks(BookContext ctx) {
        synchronized (DownloadLocks.getLock()) {
            Iterator<DownloadTask> it = activeTasks.iterator();
            while (it.hasNext()) {
                DownloadTask task = it.next();
                // activeTasks is not cleared here, so these tasks stay active as well as pending.
                DownloadTaskManager.stopDownload(ctx, task.bookId, task.isGifted);
                addPendingTask(task);
            }
        }
    }

    public void resumePendingTasks(BookContext ctx) {
        synchronized (DownloadLocks.getLock()) {
            int pendingCount = pendingTasks.size();
            if (pendingCount > 0) {
                int activeCount = activeTasks.size();
                boolean hasFocused = false;
                int i = 0;
                while (i < activeCount) {
                    if (activeTasks.get(i).focused) {
                        hasFocused = true;
                        break;
                    }
                    i++;
                }
                // Carry state of matching active tasks over to the pending ones
                for (int a = 0; a < activeCount; a++) {
                    DownloadTask active = activeTasks.get(a);
                    for (int p = 0; p < pendingCount; p++) {
                        DownloadTask pending = pendingTasks.get(p);
                        // In the pass for the first active task, if any active task is focused,
                        // every pending task is unfocused first, and a later match may focus it
                        // again. With no active tasks this loop never runs and the pending flags
                        // stay as they were.
                        if (hasFocused && a == 0) {
                            pending.focused = false;
                        }
                        // Take active [A(focused), B] and pending [B, A(needsUpdate true)]. The a
                        // == 0 pass unfocuses both pending tasks, then the pending A matches,
                        // keeps needsUpdate true and becomes focused. The a == 1 pass matches B
                        // and copies B's focus, which is false.
                        if (active.bookId == pending.bookId) {
                            boolean needsUpdate = active.needsUpdate | pending.needsUpdate;
                            pending.needsUpdate = needsUpdate;
                            pending.focused = active.focused;
                        }
                    }
                }
                for (int p = 0; p < pendingCount; p++) {
                    DownloadTask pending = pendingTasks.get(p);
                    try {
                        DownloadTaskManager.markLessonStarted(ctx, pending);
                        // Focused tasks go to the end and the rest go to the front one by one, so
                        // unfocused pending [X, Y] end up as [Y, X, ...].
                        if (pending.focused) {
                            insertTask(pending, true);
                        } else {
                            insertTask(pending, false);
                        }
                        DownloadTaskManager.waitDownload(ctx, pending.status, pending.bookId, pending.isGifted);
                    } catch (Exception e) {
                        Logger.d(e);
                    }
                }
                clearPendingTasks();
            }
        }
    }

    public boolean hasActiveTaskFor(PayInfo p) {
        synchronized (DownloadLocks.getLock()) {
            if (p.bookIds.isEmpty()) {
                return false;
            }
            for (DownloadTask task : activeTasks) {
                // bookIds holds strings, so each bookId is turned into its decimal text before the
                // lookup.
                if (p.bookIds.contains(String.valueOf(task.bookId))) {
                    return true;
                }
            }
            return false;
        }
    }

    public boolean hasActiveTaskForRequest(BookcaseEntry entry) {
        synchronized (DownloadLocks.getLock()) {
            for (DownloadTask task : activeTasks) {
                // isFlagSet decides whether the entry's item is matched on its own id or cast to
                // PayInfo and searched through its bookIds.
                if (KindChecks.isFlagSet(entry)) {
                    if (task.bookId == entry.item.id) return true;
                } else if (((PayInfo) entry.item).bookIds.contains(String.valueOf(task.bookId))) {
                    return true;
                }
            }
            return false;
        }
    }
}
