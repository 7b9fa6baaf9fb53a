/*
 * Loads the current user's bookcase rows from the Room DAO on the io scheduler, resolves each to a
 * stored Book through AppStore, and posts the entries to bookcaseData. Removing one item and
 * clearing everything are Completables on the same scheduler. Every subscription is added to
 * disposables from ViewModelBase. Neither removal updates bookcaseData, so the shown list changes
 * only when loadBookcase() runs again.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.database.BookcaseDatabase;

import java.util.ArrayList;
import java.util.List;

import app.book.model.Book;
import app.book.model.BookcaseEntry;
import app.book.model.BookcaseItem;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.db.dao.BookcaseDao;
import app.log.Logger;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import store.AppStore;
import ui.base.ViewModelBase;

/**
 * The current user's bookcase (BookcaseDatabase), newest first, as entries holding the stored
 * books; the database work runs off the main thread.
 */
public class BookcaseViewModel extends ViewModelBase {
    /**
     * Set with postValue, because the value is produced on an io thread.
     */
    private final MutableLiveData<List<BookcaseEntry>> bookcaseData = new MutableLiveData<>();

    public MutableLiveData<List<BookcaseEntry>> getBookcaseData() {
        return bookcaseData;
    }

    public void loadBookcase() {
        // A failure is only logged, and bookcaseData keeps its previous value.
        disposables.add(Single.fromCallable(this::readEntries)
                .subscribeOn(Schedulers.io())
                .subscribe(bookcaseData::postValue, Logger::logError));
    }

    /** Takes the entry's book out of the user's bookcase. */
    public void removeItem(BookcaseEntry entry) {
        // The user id is read on the calling thread, before scheduling, so the delete targets the
        // user who was current when the call was made.
        final int userId = BaseApplication.instance.getCurrentUser().id;
        // The row is matched by user, the book's id and its companyId, so the same book id under
        // another company stays.
        disposables.add(Completable.fromAction(() -> dao().deleteOne(userId, entry.item.id, entry.item.companyId))
                .subscribeOn(Schedulers.io()).subscribe(() -> { }, Logger::logError));
    }

    /** Empties the user's bookcase. */
    public void clearBookcase() {
        final int userId = BaseApplication.instance.getCurrentUser().id;
        disposables.add(Completable.fromAction(() -> dao().deleteByUser(userId))
                .subscribeOn(Schedulers.io()).subscribe(() -> { }, Logger::logError));
    }

    /**
     * The DAO is fetched from the database singleton on each call, so it is always reached on the
     * io thread that uses it.
     */
    private static BookcaseDao dao() {
        return BookcaseDatabase.getInstance(BaseApplication.instance).bookcaseDao();
    }

    // Books no longer stored are left out.
    private List<BookcaseEntry> readEntries() {
        // The entries keep the order in which the DAO returns the rows.
        List<BookcaseItem> items = dao().findAllByUser(BaseApplication.instance.getCurrentUser().id);
        List<BookcaseEntry> entries = new ArrayList<>();
        // Both databases are opened for the lookups, and each open is paired with a close in the
        // finally block, even when a lookup throws.
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            for (BookcaseItem item : items) {
                // A null result means the book is not stored, and the row is skipped; for example,
                // 3 rows with one missing book give 2 entries.
                Book book = AppStore.getInstance().getBook(account, bookContext, item.getBookId());
                if (book != null) {
                    BookcaseEntry entry = new BookcaseEntry();
                    entry.item = book;
                    entry.type = 1;
                    entry.flag = 1;
                    entries.add(entry);
                }
            }
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
        return entries;
    }
}
