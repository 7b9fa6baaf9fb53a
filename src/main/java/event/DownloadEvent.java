/*
 * Event reporting one book's download state.
 */
package event;

/**
 * Book download state: 1 started, 2 stopped or failed, 3 progress, 4 done.
 */
public class DownloadEvent {
    public int state;
    public int bookId;
    /**
     * Progress is read alongside state 3.
     */
    public int progress;

    public DownloadEvent(int state, int bookId, int progress) {
        this.state = state;
        this.bookId = bookId;
        this.progress = progress;
    }
}
