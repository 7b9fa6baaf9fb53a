package app.download;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.db.Account;
import app.db.BookContext;
import app.model.PageInfo;
import app.model.PageMapEntry;
import app.task.PendingTask;
import app.task.ProgressNotifier;

/**
 * The network side of a download worker: fetches a file (or a byte range of it) into place, and a
 * run of pages of a page-by-page book, each page's bytes into its own file. A stop asked of the
 * worker ends the transfer and leaves no file behind.
 */
class FileLoader {
    private final PdfDownloadThread thread;

    FileLoader(PdfDownloadThread thread) {
        this.thread = thread;
    }

    /** A task whose file is already local: nothing is fetched, it only has to be present. */
    void prepareSingle(BookContext bookContext, PendingTask task) throws IOException {
        File file = app.fragments.CachePathUtil.getBookFile(task.bookId, task.fileName);
        if (!file.exists()) {
            throw new IOException("local file missing " + file);
        }
    }

    /**
     * Fetches url (bytes start to end, or the whole when start is -1) into dest; the book's
     * progress (the share of the file in, in percent) goes to the shelf as it grows.
     */
    void downloadFile(BookContext bookContext, URL url, long start, long end, PendingTask task, File dest) throws IOException {
        File part = new File(dest.getPath() + ".part");
        dest.getParentFile().mkdirs();
        part.delete();
        fetch(url, start, end, part, 0, bookContext);
        if (thread.stopped) {
            part.delete();
        } else if (!part.renameTo(dest)) {
            throw new IOException("file not saved " + dest);
        }
    }

    /** Fetches the bytes from start to end in one request and writes each page's share to its file. */
    void downloadRange(Account account, BookContext bookContext, URL url, long start, long end, PendingTask task,
                       ArrayList<PageInfo> pages) throws IOException {
        File part = app.fragments.CachePathUtil.getBookFile(task.bookId, task.fileName + ".range");
        part.delete();
        fetch(url, start, end, part, 0, null);
        try (RandomAccessFile range = new RandomAccessFile(part, "r")) {
            for (PageInfo page : pages) {
                if (thread.stopped) {
                    break;
                }
                PageMapEntry entry = thread.pageMaps.getPrimarySet().entries.get(page.pageNo);
                byte[] bytes = new byte[(int) (entry.page - entry.name + 1)];
                range.seek(entry.name - start);
                range.readFully(bytes);
                File file = new File(page.filePath);
                file.getParentFile().mkdirs();
                try (RandomAccessFile out = DownloadFileUtil.openRandomAccess(file, 0)) {
                    out.write(bytes);
                }
            }
        } finally {
            part.delete();
        }
    }

    /** Fetches into file; with a bookContext, tells the book's progress as each percent is in. */
    private void fetch(URL url, long start, long end, File file, long length, BookContext bookContext) throws IOException {
        HttpURLConnection conn = DownloadFileUtil.openConnection(url, start, end, length);
        if (conn.getResponseCode() / 100 != 2) {
            conn.disconnect();
            throw new IOException("download " + url + " " + conn.getResponseCode());
        }
        InputStream input = conn.getInputStream();
        RandomAccessFile raf = DownloadFileUtil.openRandomAccess(file, 0);
        long total = conn.getContentLengthLong();
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while (!thread.stopped && (n = input.read(buffer)) > 0) {
                raf.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (bookContext != null && progress != thread.downloadInfo.progress) {
                    thread.downloadInfo.progress = progress;
                    ProgressNotifier.notifyProgress(thread.downloadInfo, thread.bookInfo, thread.sessionInfo, bookContext, thread.pageItem.kind);
                }
            }
        } finally {
            DownloadFileUtil.closeStreams(input, raf, conn);
        }
    }
}
