/*
 * Holds, immutably, one download piece of a large PDF: the file path it is written to, its page
 * number, and its start and end byte offsets.
 */
package app.task;

/**
 * A piece of a large PDF to download: the file it is written to, its page, and its byte range.
 */
public class DownloadChunk {
    public final String path;
    public final int page;
    public final long start;
    public final long end;

    public DownloadChunk(String path, int page, long start, long end) {
        this.path = path;
        this.page = page;
        this.start = start;
        this.end = end;
    }
}
