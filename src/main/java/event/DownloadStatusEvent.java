/*
 * Event reporting a book's download status.
 */
package event;

/**
 * Book download status: type 1 carries progress, type 0 a count; value is at most 100.
 */
public class DownloadStatusEvent {
    public int type;
    public int bookId;
    /**
     * Means progress when type is 1 and a count when type is 0.
     */
    public int value;

    public DownloadStatusEvent(int type, int bookId, int value) {
        this.type = type;
        this.bookId = bookId;
        this.value = value;
    }
}
