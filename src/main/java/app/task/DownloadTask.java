/*
 * Mutable record of one queued book's download state, written by the queue code and read when the
 * shelf or a viewer is notified.
 */
package app.task;

/**
 * One book (or course) in the download queue and the state the queue keeps for it: its status in
 * the download table (1 start, 2 stop, 3 done, 4 wait, 5 error), its progress, and the page range
 * it covers.
 */
public class DownloadTask {
    public int bookId;
    public int kind;
    public int isGifted;
    public int status;
    public int progress;
    public int start;
    public int end;
    public String path;
    public int mode;
    public boolean marked;
    public boolean focused;
    public boolean needsUpdate;

    /**
     * Takes the queue state of the other task for the same book.
     */
    public void updateFrom(DownloadTask task) {
        // Only queue state is copied; bookId, kind, isGifted, the page range, path and mode keep
        // this task's values.
        this.status = task.status;
        this.progress = task.progress;
        this.marked = task.marked;
        this.focused = task.focused;
        this.needsUpdate = task.needsUpdate;
    }
}
