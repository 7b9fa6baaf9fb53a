/*
 * The work runs in two halves. doInBackground reads the links JSON, groups the links by page into
 * pageLinks, then loads the Book. onPostExecute, on the main thread, gives the Book to the viewer
 * and only then posts the grouped links on EventBus. pageLinks is written only in the background
 * half and read only after it, an order AsyncTask guarantees. The activity is held weakly, so a
 * closed viewer is not kept alive and receives nothing.
 */
package loader;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.ViewerBaseActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.book.model.Book;
import app.current.CurrentBook;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.fragments.CachePathUtil;
import app.log.Logger;
import catalog.MenuItem;
import link.PageState;
import page.PageNum;
import pagedata.PageData;
import store.AppStore;

/**
 * Loads the open book's record (from the store, else the book the reader was opened with) and
 * its page links (the links file downloaded with it) off the main thread, hands the record to the
 * viewer's onLoadDataFinished with its kind and then posts the links by page (pdf.PageState); isRealBookId tells a
 * first load of the book's pages (true) from a reload after a purchase (false).
 */
public class BookLoadTask extends AsyncTask<Void, Void, Book> {
    /**
     * Keyed by page number; each PageData collects that page's links in file order.
     */
    private final HashMap<Integer, PageData> pageLinks = new HashMap<>();
    private final WeakReference<ViewerBaseActivity> activity;
    private final int bookId;
    private final String bookKey;
    private final boolean isRealBookId;

    public BookLoadTask(ViewerBaseActivity activity, int bookId, String bookKey, boolean isRealBookId) {
        this.activity = new WeakReference<>(activity);
        this.bookId = bookId;
        this.bookKey = bookKey;
        this.isRealBookId = isRealBookId;
    }

    @Override
    protected Book doInBackground(Void... voids) {
        // The links file is named {bookKey}.links.json in the book's folder. Without it, the book
        // still loads, just with no links.
        File file = CachePathUtil.getBookFile(bookId, bookKey + ".links.json");
        if (file.exists()) {
            for (PageState link : readLinks(file)) {
                if (!TextUtils.isEmpty(link.resourceName)) {
                    // Both paths point at the same file in the book folder. Links with no
                    // resourceName keep whatever paths the JSON gave them.
                    link.localPath = link.mediaLocalPath = CachePathUtil.getBookFile(bookId, link.resourceName).getAbsolutePath();
                }
                PageData page = pageLinks.get(link.pageNo);
                if (page == null) {
                    // The first link of a page creates that page's PageData and stamps its pageNo.
                    pageLinks.put(link.pageNo, page = new PageData());
                    page.pageNo = link.pageNo;
                }
                page.links.add(link);
            }
        }
        return loadBook(bookId);
    }

    /** The page links of a book's links file (none when it cannot be read). */
    public static List<PageState> readLinks(File file) {
        try {
            // Reads the whole file as UTF-8. JSON null parses to a null array, hence the check
            // below. The returned list has a fixed size.
            PageState[] links = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), PageState[].class);
            return links != null ? Arrays.asList(links) : new ArrayList<PageState>();
        } catch (Exception e) {
            Logger.logError(e);
            return new ArrayList<>();
        }
    }

    /**
     * The book's record in the store (bought when the user's purchase records hold it), else the
     * book the reader was opened with, else null.
     */
    public static Book loadBook(int bookId) {
        Book book = null;
        // Both databases are opened before the try and closed in finally, even when a query
        // throws.
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            book = AppStore.getInstance().getBook(account, bookContext, bookId);
            // getBook reads no purchase record: a book the user's records hold in force (bought or
            // activated, as the shelf reads them) is bought.
            if (book != null && BaseApplication.instance.getCurrentUser() != null && AppStore.getInstance()
                    .getShelfBooks(account, BaseApplication.instance.getCurrentUser().id).stream().anyMatch(b -> b.id == bookId && b.isPurchased())) {
                book.setPurchased(true);
            }
        } catch (Exception e) {
            Logger.logError(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
        // Fallback for no store record or a failed query; it applies only when the book already
        // open has the same id.
        if (book == null && CurrentBook.book != null && CurrentBook.book.id == bookId) {
            book = CurrentBook.book;
        }
        return book;
    }

    @Override
    protected void onPostExecute(Book book) {
        ViewerBaseActivity viewer = activity.get();
        // A finished or garbage-collected viewer gets nothing, and the loaded data is dropped.
        if (viewer == null || viewer.isFinishing()) {
            return;
        }
        // A missing book is passed with type -1. The four remaining collections are always empty
        // from this task.
        viewer.onLoadDataFinished(book, book != null ? book.bookType : -1, isRealBookId, new HashMap<Integer, Boolean>(),
                new HashMap<String, PageNum>(), new ArrayList<MenuItem>(), new ArrayList<Integer>());
        // The pages' links go to the viewer once the book is in.
        if (book != null && !pageLinks.isEmpty()) {
            // The key set is copied into a new HashSet, so the event does not follow later changes
            // to pageLinks.
            EventBus.getDefault().post(new pdf.PageState(pageLinks, new HashSet<>(pageLinks.keySet()), null));
        }
    }
}
