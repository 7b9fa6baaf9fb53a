/*
 * Reads its extras in onCreate, subscribes to EventBus and hands loadBook to the app's
 * bookExecutor. The book is either opened at once or queued for download, and a later
 * DownloadEvent of this book's id resumes openBook on the same executor. openBook builds a
 * BookState, stores it in BookActivity.bookStateCache, starts BookActivity and posts
 * OptionalPayload. Every failure posts FlaggedInt instead. Both events reach this activity's own
 * subscribers, which finish it; the book field written on the executor is what the main-thread
 * handlers check.
 */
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
import app.records.DownloadManager;
import app.entry.KindChecks;
import app.fragments.CachePathUtil;
import app.model.FlaggedInt;
import app.model.OptionalPayload;
import book.BookState;
import link.PageState;
import cn.touchv.aV2Goa2.R;
import event.DownloadEvent;
import loader.BookLoadTask;

/**
 * Loading screen of a book opened through ReaderManager (extras KEY_BOOK_ID, KEY_BOOK_TYPE and,
 * for a lesson, KEY_BOOK_LESSON_ID and KEY_OPEN_MEDIA_PLAYLIST). Off the main thread it loads the
 * book's record; when its PDF is not on the device yet it queues the book for the download worker
 * (DownloadLocks, PdfDownloadThread: the progress, shown here, and the completion reach the shelf
 * as DownloadTaskManager announces them); it fetches the book's page links and their media where it
 * has them, and makes the viewer's read state: the pages of
 * the file, all of them readable for a free or bought book and only the trial pages otherwise.
 * A PDF book then opens in BookActivity (the state handed over in BookActivity.bookStateCache) and
 * OptionalPayload closes this screen; a book that cannot be opened here, or whose download failed
 * (the download error is announced as DownloadTaskManager does), closes it with FlaggedInt.
 */
public class ViewerLoadingActivity extends Activity {
    /**
     * These come from the intent extras; a missing extra gives -1, or false for openMediaPlaylist.
     */
    private int bookId;
    private int bookType;
    private int lessonId;
    private boolean openMediaPlaylist;
    private TextView message;
    /**
     * volatile because loadBook writes it on bookExecutor and onDownloadEvent reads it on the main
     * thread.
     */
    private volatile Book book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_loading);
        message = findViewById(R.id.tv_viewer_loading);
        bookId = getIntent().getIntExtra("KEY_BOOK_ID", -1);
        bookType = getIntent().getIntExtra("KEY_BOOK_TYPE", -1);
        lessonId = getIntent().getIntExtra("KEY_BOOK_LESSON_ID", -1);
        openMediaPlaylist = getIntent().getBooleanExtra("KEY_OPEN_MEDIA_PLAYLIST", false);
        // Registered before the load starts so the events it posts cannot arrive unheard.
        EventBus.getDefault().register(this);
        // Database and file work stay off the main thread.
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
            // The bookType tested is the intent's; bookFile later picks the folder by the stored
            // book's type.
            EventBus.getDefault().post(new FlaggedInt(false, bookId));
            return;
        }
        // Set before queueDownload so download events for this book pass the null check in
        // onDownloadEvent.
        this.book = book;
        if (bookFile().exists()) {
            openBook();
        } else {
            queueDownload();
        }
    }

    /**
     * Where the download worker puts the book's PDF (named by the book's key): the book's PDF
     * folder for download kinds 0 and 12, the book's folder for the others, by the stored book's
     * kind as DownloadLocks downloads it.
     */
    private File bookFile() {
        String name = book.identifier + ".pdf";
        // A book with identifier "abc" of kind 0 or 12 is read from the normal PDF folder as
        // "abc.pdf"; any other kind, from the book's folder.
        return KindChecks.isKind0Or12(book.bookType) ? CachePathUtil.getNormalPdfFile(bookId, name) : CachePathUtil.getBookFile(bookId, name);
    }

    /**
     * Queues the book, last in the active queue so the download worker fetches it next; its
     * progress, completion or failure arrive as DownloadEvents. Its file is not on the device, so
     * its download rows go first (a row left done would keep its progress from being told).
     */
    private void queueDownload() {
        // With no signed-in user the download is queued under user id 0.
        int userId = BaseApplication.instance.getCurrentUser() != null ? BaseApplication.instance.getCurrentUser().id : 0;
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        // Both databases are closed in finally even if removal or queueing throws.
        try {
            DownloadManager.getInstance().removeBook(bookContext, bookId);
            DownloadLocks.getInstance().download(account, bookContext, bookId, bookType, userId, true, false, false, -1);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * The book's download as DownloadTaskManager announces it: its progress is shown; once done the
     * book opens; a failed (or stopped) download closes this screen with the error.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // Events for other books, or arriving before the book is loaded, are ignored.
        if (book == null || event.bookId != bookId) {
            return;
        }
        // Any state other than 3, 4 or 2 is ignored.
        if (event.state == 3) {
            message.setText(getString(R.string.viewer_downloading, event.progress));
        } else if (event.state == 4) {
            // openBook does network and file work, so it goes back to bookExecutor rather than
            // running on the main thread.
            BaseApplication.instance.bookExecutor.execute(this::openBook);
        } else if (event.state == 2) {
            Toast.makeText(this, R.string.viewer_download_failed, Toast.LENGTH_LONG).show();
            EventBus.getDefault().post(new FlaggedInt(false, bookId));
        }
    }

    private void openBook() {
        File file = bookFile();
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
        // A nonzero result means the PDF did not open; the file is deleted so the next open
        // downloads it again.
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
        // Only the page count is needed; the document is freed and BookActivity opens the file
        // itself.
        document.free();
        // A book neither free nor bought is read on trial: only its first trialPage pages.
        state.isTrial = !book.isAvailable();
        // trialPage 10 of 200 pages gives 10 readable pages; trialPage 300 of 200 pages gives 200.
        state.readablePageCount = state.isTrial ? Math.min(book.trialPage, state.pageCount) : state.pageCount;
        // Stored before startActivity so BookActivity finds it when it starts.
        BookActivity.bookStateCache = state;
        startActivity(new Intent(this, BookActivity.class).putExtra("KEY_BOOK_ID", bookId));
        // Posted from the executor thread; finishViewOpenBook receives it on the main thread and
        // closes this screen.
        EventBus.getDefault().post(new OptionalPayload());
    }

    /** Downloads one of the book's other files (its links and their media) unless it is here. */
    private void download(String fileName, File file) throws IOException {
        if (file.exists()) {
            return;
        }
        // Bytes go to a ".part" file renamed only when complete, so an existing target file is
        // always whole and the early return above holds.
        File part = new File(file.getPath() + ".part");
        file.getParentFile().mkdirs();
        URL url = new URL(AppConfig.getBaseUrl() + "/books/" + fileName);
        HttpURLConnection conn = DownloadFileUtil.openConnection(url, -1, -1, 0);
        // Any status outside 200 to 299, such as 404, throws and leaves no file.
        if (conn.getResponseCode() / 100 != 2) {
            conn.disconnect();
            throw new IOException("book file " + conn.getResponseCode());
        }
        InputStream input = conn.getInputStream();
        RandomAccessFile raf = DownloadFileUtil.openRandomAccess(part, 0);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at end of stream, which ends the loop.
            while ((n = input.read(buffer)) > 0) {
                raf.write(buffer, 0, n);
            }
        } finally {
            // Streams and connection close even when a write fails.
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
