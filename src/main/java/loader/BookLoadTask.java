package loader;

import android.os.AsyncTask;

import com.bravano.vvportal.activity.ViewerBaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.book.model.Book;
import app.current.CurrentBook;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.log.Logger2;
import catalog.MenuItem;
import page.PageNum;
import store.AppStore;

/**
 * Loads the open book's record (from the store, else the book the reader was opened with) off the
 * main thread and hands it to the viewer's onLoadDataFinished with its kind; isRealBookId tells a
 * first load of the book's pages (true) from a reload after a purchase (false).
 */
public class BookLoadTask extends AsyncTask<Void, Void, Book> {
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
        return loadBook(bookId);
    }

    /** The book's record in the store, else the book the reader was opened with, else null. */
    public static Book loadBook(int bookId) {
        Book book = null;
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            book = AppStore.getInstance().getBook(account, bookContext, bookId);
        } catch (Exception e) {
            Logger2.logError(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
        if (book == null && CurrentBook.book != null && CurrentBook.book.id == bookId) {
            book = CurrentBook.book;
        }
        return book;
    }

    @Override
    protected void onPostExecute(Book book) {
        ViewerBaseActivity viewer = activity.get();
        if (viewer == null || viewer.isFinishing()) {
            return;
        }
        viewer.onLoadDataFinished(book, book != null ? book.type : -1, isRealBookId, new HashMap<Integer, Boolean>(),
                new HashMap<String, PageNum>(), new ArrayList<MenuItem>(), new ArrayList<Integer>());
    }
}
