package com.bravano.vvportal.loading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BookActivity;
import com.stspdf.PDFDocument;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import app.book.model.Book;
import app.config.AppConfig;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.download.DownloadFileUtil;
import app.download.DownloadLocks;
import app.download.DownloadTaskManager;
import app.entry.KindChecks;
import app.fragments.CachePathUtil;
import app.log.Logger2;
import app.model.FlaggedInt;
import app.model.OptionalPayload;
import book.BookState;
import link.PageState;
import cn.touchv.aV2Goa2.R;
import loader.BookLoadTask;

/**
 * Loading screen of a book opened through ReaderManager (extras KEY_BOOK_ID, KEY_BOOK_TYPE and,
 * for a lesson, KEY_BOOK_LESSON_ID and KEY_OPEN_MEDIA_PLAYLIST). Off the main thread it loads the
 * book's record, downloads its PDF (named by the book's key) from the server's book files (/books/) when it
 * is not on the device yet (a task of the download queue, its progress broadcast to the shelf),
 * with its page links and their media where it has them, showing the progress, and makes the viewer's read state: the pages of
 * the file, all of them readable for a free or bought book and only the trial pages otherwise.
 * A PDF book then opens in BookActivity (the state handed over in BookActivity.bookStateCache) and
 * OptionalPayload closes this screen; a book that cannot be opened here, or whose download failed
 * (the download error is announced as DownloadTaskManager does), closes it with FlaggedInt.
 */
public class ViewerLoadingActivity extends Activity {
    private int bookId;
    private int bookType;
    private int lessonId;
    private boolean openMediaPlaylist;
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_loading);
        message = findViewById(R.id.tv_viewer_loading);
        bookId = getIntent().getIntExtra("KEY_BOOK_ID", -1);
        bookType = getIntent().getIntExtra("KEY_BOOK_TYPE", -1);
        lessonId = getIntent().getIntExtra("KEY_BOOK_LESSON_ID", -1);
        openMediaPlaylist = getIntent().getBooleanExtra("KEY_OPEN_MEDIA_PLAYLIST", false);
        EventBus.getDefault().register(this);
        BaseApplication.instance.bookExecutor.execute(this::loadBook);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void loadBook() {
        Book book = BookLoadTask.loadBook(bookId);
        // Only PDF books (download kinds 0, 12, 1, 26) have a viewer here.
        if (book == null || !KindChecks.isKindGroupA(bookType)) {
            EventBus.getDefault().post(new FlaggedInt(false, bookId));
            return;
        }
        File file = CachePathUtil.getBookFile(bookId, book.identifier + ".pdf");
        try {
            if (!file.exists()) {
                downloadBook(book, file);
            }
        } catch (IOException e) {
            Logger2.logError(e);
            file.delete();
            DownloadTaskManager.notifyDownloadError(bookId);
            runOnUiThread(() -> Toast.makeText(this, R.string.viewer_download_failed, Toast.LENGTH_LONG).show());
            EventBus.getDefault().post(new FlaggedInt(false, bookId));
            return;
        }
        // The book's page links and their media, where the book has them.
        File links = CachePathUtil.getBookFile(bookId, book.identifier + ".links.json");
        try {
            download(book.identifier + ".links.json", links);
            for (PageState link : BookLoadTask.readLinks(links)) {
                if (!TextUtils.isEmpty(link.resourceName)) {
                    download(link.resourceName, CachePathUtil.getBookFile(bookId, link.resourceName));
                }
            }
        } catch (IOException e) {
            links.delete();
        }
        PDFDocument document = new PDFDocument(false);
        if (document.open(file.getAbsolutePath()) != 0) {
            file.delete();
            EventBus.getDefault().post(new FlaggedInt(false, bookId));
            return;
        }
        BookState state = new BookState();
        state.book = book;
        state.bookId = bookId;
        state.statisticId = bookId;
        state.filePath = file.getAbsolutePath();
        state.pageCount = document.getPageCount();
        document.free();
        // A book neither free nor bought is read on trial: only its first trialPage pages.
        state.isTrial = !book.isAvailable();
        state.readablePageCount = state.isTrial ? Math.min(book.trialPage, state.pageCount) : state.pageCount;
        BookActivity.bookStateCache = state;
        startActivity(new Intent(this, BookActivity.class).putExtra("KEY_BOOK_ID", bookId));
        EventBus.getDefault().post(new OptionalPayload());
    }

    /**
     * Downloads the book's PDF as a task of the download queue (DownloadLocks: waiting, started,
     * its progress and completion broadcast to the shelf as DownloadTaskManager does).
     */
    private void downloadBook(Book book, File file) throws IOException {
        int userId = BaseApplication.instance.getCurrentUser() != null ? BaseApplication.instance.getCurrentUser().id : 0;
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            DownloadLocks.getInstance().download(account, bookContext, bookId, bookType, userId, false, false, false, -1);
            DownloadTaskManager.startDownload(bookContext, 0, bookId, userId);
            download(book.identifier + ".pdf", file, progress -> DownloadTaskManager.broadcastDownloadProgress(bookContext, 1, bookId, userId, progress));
            DownloadTaskManager.completeDownload(bookContext, bookId, userId);
        } finally {
            DownloadLocks.getInstance().delete(bookId);
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /** Told of a download's progress, in percent. */
    private interface Progress {
        void onProgress(int percent);
    }

    private void download(String fileName, File file) throws IOException {
        download(fileName, file, null);
    }

    /** Downloads the file (resuming a partial one), posting the progress as it goes. */
    private void download(String fileName, File file, Progress listener) throws IOException {
        if (file.exists()) {
            return;
        }
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        URL url = new URL(AppConfig.getBaseUrl() + "/books/" + fileName);
        HttpURLConnection conn = DownloadFileUtil.openConnection(url, -1, -1, 0);
        if (conn.getResponseCode() / 100 != 2) {
            conn.disconnect();
            throw new IOException("book file " + conn.getResponseCode());
        }
        long total = conn.getContentLengthLong();
        InputStream input = conn.getInputStream();
        RandomAccessFile raf = DownloadFileUtil.openRandomAccess(part, 0);
        try {
            byte[] buffer = new byte[8192];
            long done = 0;
            int n;
            while ((n = input.read(buffer)) > 0) {
                raf.write(buffer, 0, n);
                done += n;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (listener != null) listener.onProgress(progress);
                runOnUiThread(() -> message.setText(getString(R.string.viewer_downloading, progress)));
            }
        } finally {
            DownloadFileUtil.closeStreams(input, raf, conn);
        }
        if (!part.renameTo(file)) {
            throw new IOException("book file not saved");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishViewOpenBook(OptionalPayload payload) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishViewNotOpenBook(FlaggedInt result) {
        finish();
    }
}
