/*
 * Reads the user's book reading records with one grouped query, resolves each item id to a stored
 * Book, and posts the list to records. Removing one book's records and clearing all book records
 * run as Completables on the io scheduler, each opening and closing the account database itself.
 * Subscriptions are added to disposables from ViewModelBase. The removals do not repost records,
 * so the list changes only when loadRecords() runs again.
 */
package viewmodel;

import android.database.Cursor;

import androidx.lifecycle.MutableLiveData;

import com.bravano.vvportal.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import app.book.model.Book;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.log.Logger;
import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import store.AppStore;
import store.DbWriter;
import ui.base.ViewModelBase;

/**
 * The current user's reading records of books (reading_record, item type 1), newest first, as the
 * stored books they name; the database work runs off the main thread.
 */
public class ReadRecordViewModel extends ViewModelBase {
    /**
     * The item_type value of books in reading_record. Reads and deletes both use it, so records of
     * other item types are never listed or cleared here.
     */
    private static final int KIND_BOOK = 1;

    private final MutableLiveData<List<Book>> records = new MutableLiveData<>();

    public MutableLiveData<List<Book>> getRecords() {
        return records;
    }

    public void loadRecords() {
        // Errors are only logged, and records keeps its previous value.
        disposables.add(Single.fromCallable(this::readBooks)
                .subscribeOn(Schedulers.io())
                .subscribe(records::postValue, Logger::logError));
    }

    /** Removes the user's records of the book. */
    public void removeRecord(Book book) {
        // The user id is captured on the calling thread, before the work moves to io.
        final int userId = BaseApplication.instance.getCurrentUser().id;
        disposables.add(Completable.fromAction(() -> {
            // Each action opens the database and closes it in finally, so a failing write still
            // releases its open.
            Account account = DbSessionManager.getInstance().openDatabase();
            try {
                DbWriter.removeRecord(account, userId, book.id, KIND_BOOK);
            } finally {
                DbSessionManager.getInstance().closeDatabase();
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> { }, Logger::logError));
    }

    /** Removes all the user's records of books. */
    public void clearRecords() {
        final int userId = BaseApplication.instance.getCurrentUser().id;
        disposables.add(Completable.fromAction(() -> {
            Account account = DbSessionManager.getInstance().openDatabase();
            try {
                // This deletes every book record of the user, whatever its item id; records of
                // other item types stay.
                account.delete("reading_record", "user_id = ? AND item_type = ?",
                        new String[]{String.valueOf(userId), String.valueOf(KIND_BOOK)});
            } finally {
                DbSessionManager.getInstance().closeDatabase();
            }
        }).subscribeOn(Schedulers.io()).subscribe(() -> { }, Logger::logError));
    }

    // A book read several times is listed once, at its latest record; books no longer stored are
    // left out.
    private List<Book> readBooks() {
        int userId = BaseApplication.instance.getCurrentUser().id;
        List<Book> books = new ArrayList<>();
        Account account = DbSessionManager.getInstance().openDatabase();
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // GROUP BY gives one row per book, and ordering by each group's largest _id puts first
            // the book whose latest row is newest. For example, rows (_id 1, book 5), (2, 8), (3,
            // 5) give book 5 (max 3), then book 8 (max 2).
            Cursor c = account.rawQuery("SELECT item_id FROM reading_record WHERE user_id = ? AND item_type = ?"
                            + " GROUP BY item_id ORDER BY MAX(_id) DESC",
                    new String[]{String.valueOf(userId), String.valueOf(KIND_BOOK)});
            try {
                while (c.moveToNext()) {
                    // Column 0 is item_id; a null Book means it is no longer stored, so it is left
                    // out.
                    Book book = AppStore.getInstance().getBook(account, bookContext, c.getInt(0));
                    if (book != null) {
                        books.add(book);
                    }
                }
            } finally {
                // The cursor is closed before the databases, in its own finally, so an error while
                // reading still releases it.
                c.close();
            }
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
        return books;
    }
}
