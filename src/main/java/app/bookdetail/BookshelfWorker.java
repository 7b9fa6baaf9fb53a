/*
 * Runs bookshelf work off the main thread and reports the outcome. syncBookshelf and loadBookshelf
 * first make a network call on the general executor; on success a second executor task writes the
 * reply into the local database through ResponseParser and broadcasts "bs_success" or "bs_fail"
 * tagged with a flag (73 for the series save, 71 for the record sync). The Callback is invoked
 * only on failure paths and when no user is logged in, so success is known only from the
 * broadcast. queryBookshelfItem and loadShelfItems read the database on dbExecutor: the first
 * answers with a broadcast, the second with a ReturnDataEvent. canRead and canReadItem decide
 * reading access from charge type, availability and the current user's type.
 */
package app.bookdetail;

import android.content.Intent;
import android.util.SparseArray;

import com.bravano.vvportal.BaseApplication;

import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.entry.KindChecks;
import app.fragments.BroadcastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import app.dao.BookshelfDao;

import org.json.JSONArray;
import org.json.JSONObject;

import app.db.Account;
import app.db.DbSessionManager;

import app.book.model.Book;
import app.book.model.BookcaseEntry;
import app.book.model.PayInfo;

import app.log.Logger;

import event.ReturnDataEvent;

import org.greenrobot.eventbus.EventBus;

import store.AppStore;

public class BookshelfWorker {

    // Interface: callbacks for async operations.
    public interface Callback {
        /**
         * Invoked when no user is logged in or when a request or its setup fails; never after a
         * successful save or sync.
         */
        void onComplete();
    }

    /**
     * Queues uploadBookshelf on the general executor with the caller's list itself, so the list is
     * read later on another thread and should not be changed after this call; only entries that
     * pass KindChecks.isKind2 end up in the request.
     */
    public static void syncBookshelf(
        String url, Callback callback, ArrayList<BookcaseEntry> items
    ) {
        BaseApplication.instance.executor.execute(() -> uploadBookshelf(items, url, callback));
    }

    public static void loadBookshelf(String url, Callback callback) {
        // The user id is read on the calling thread and captured, so the background task uses the
        // user current at call time; with no user the callback runs at once on this thread and no
        // request is made.
        if (BaseApplication.instance.getCurrentUser() != null) {
            int userId = BaseApplication.instance.getCurrentUser().id;
            BaseApplication.instance.executor.execute(() -> fetchBookshelf(url, userId, callback));
        } else {
            notifyCallback(callback);
        }
    }

    public static void queryBookshelfItem(int type, int classify, int packageId, int id) {
        // Arguments are reordered into findBookshelfItem's (id, classify, packageId, type) order;
        // the answer comes back only as a bs_success or bs_fail broadcast carrying type as its
        // flag.
        BaseApplication.instance.dbExecutor.execute(() -> findBookshelfItem(id, classify, packageId, type));
    }

    /**
     * Reads the current user's bookshelf from the local store (AppStore.getShelfBooks: the books
     * put on it and those the shelf sync brought) and hands it to the bookshelf as ReturnDataEvent,
     * one book entry (type 1) per book.
     */
    public static void loadShelfItems() {
        if (BaseApplication.instance.getCurrentUser() == null) {
            return;
        }
        int userId = BaseApplication.instance.getCurrentUser().id;
        BaseApplication.instance.dbExecutor.execute(() -> {
            Account account = DbSessionManager.getInstance().openDatabase();
            try {
                ArrayList<Book> books = AppStore.getInstance().getShelfBooks(account, userId);
                ArrayList<BookcaseEntry> items = new ArrayList<>();
                for (Book book : books) {
                    BookcaseEntry entry = new BookcaseEntry();
                    entry.item = book;
                    entry.type = 1;
                    entry.flag = 1;
                    items.add(entry);
                }
                // Posts both the wrapped entries and the raw book list; if reading the store
                // throws, only a log line is written and no event is posted, so subscribers wait
                // without a reply.
                EventBus.getDefault().post(new ReturnDataEvent(items, books));
            } catch (Exception e) {
                Logger.d(e);
            } finally {
                DbSessionManager.getInstance().closeDatabase();
            }
        });
    }

    // Book access helpers: determine if user can read content.
    public static boolean canRead(Book book) {
        // Charge type 3 depends on availability alone. Any other type may be read when it is not
        // 2, when the book is available, or when a logged-in user's userType is not 2. Example:
        // chargeType 2, unavailable, userType 1 gives true; the same book with no user gives
        // false.
        int chargeType = book.chargeType;
        if (chargeType == 3) {
            return book.isAvailable();
        }
        return chargeType != 2 || book.isAvailable() ||
            (BaseApplication.instance.getCurrentUser() != null && BaseApplication.instance.getCurrentUser().userType != 2);
    }

    public static boolean canReadItem(BookcaseEntry entry) {
        // Only kind-1 entries are cast to Book for their charge type; every other kind is treated
        // as charge type 3, so entry.item.isAvailable() alone decides for it.
        int chargeType = KindChecks.isKind1(entry.type) ? ((Book) entry.item).chargeType : 3;
        if (chargeType == 3) {
            return entry.item.isAvailable();
        }
        return chargeType != 2 || entry.item.isAvailable() ||
            (BaseApplication.instance.getCurrentUser() != null && BaseApplication.instance.getCurrentUser().userType != 2);
    }

    // Send the series of the entries to the server, then save the returned books.
    private static void uploadBookshelf(ArrayList items, String url, Callback callback) {
        DbSessionManager.getInstance().openDatabase();
        try {
            // Keys each series PayInfo by its series id so saveBookshelf can match the reply back;
            // two entries with the same id keep only the later one, since SparseArray.put
            // replaces.
            SparseArray<PayInfo> seriesMap = new SparseArray<>();
            JSONArray seriesArray = new JSONArray();
            ArrayList<BookcaseEntry> entries = items;
            for (BookcaseEntry item : entries) {
                if (KindChecks.isKind2(item.type)) {
                    JSONObject json = new JSONObject();
                    json.put("seriesId", item.item.id);
                    json.put("companyId", item.item.companyId);
                    json.put("seriesIdentifier", item.item.identifier);
                    json.put("companyIdentifier", item.item.companyIdentifier);
                    seriesArray.put(json);
                    // The cast assumes every kind-2 entry holds a PayInfo; any other item type
                    // throws here and is reported through the catch as a failure.
                    seriesMap.put(item.item.id, (PayInfo) item.item);
                }
            }
            // The body is the JSON array text, for example [{"seriesId":5,"companyId":2,...}];
            // with no kind-2 entries it is "[]" and the request is still sent.
            ApiClient.fetchBookIdBySeries(
                url,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String url, Map<String, String> params) {
                        // On success the reply goes to a new executor task with flag 73, which
                        // stores the books and broadcasts; the callback is not invoked on this
                        // path.
                        BookshelfWorker.saveBookshelfAsync(73, url, seriesMap);
                    }

                    @Override
                    public void onError(Throwable t) {
                        BookshelfWorker.notifyCallback(callback);
                    }
                },
                seriesArray.toString()
            );
        } catch (Exception e) {
            Logger.d(e);
            // Covers exceptions while building the JSON or starting the request, so the caller's
            // callback still runs once.
            notifyCallback(callback);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    // Fetch consumption record for current user.
    private static void fetchBookshelf(String url, int userId, Callback callback) {
        try {
            ApiClient.fetchConsumptionRecord(
                url,
                new ApiCallback() {
                    @Override
                    public void onSuccess(String url, Map<String, String> params) {
                        // Flag 71 travels into the bs_success/bs_fail broadcast so receivers can
                        // tell this sync from the series save.
                        BookshelfWorker.checkBookshelfAsync(71,
                            userId, url);
                    }

                    @Override
                    public void onError(Throwable t) {
                        BookshelfWorker.notifyCallback(callback);
                    }
                }
            );
        } catch (Exception e) {
            Logger.d(e);
            notifyCallback(callback);
        }
    }

    // Find the bookshelf entry id.
    private static void findBookshelfItem(int id, int classify, int packageId, int type) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            // A -1 in any key skips the lookup and broadcasts failure; a -1 from findItemId is
            // likewise treated as not found.
            if (id != -1 && classify != -1 && packageId != -1) {
                int itemId = BookshelfDao.getInstance().findItemId(account, id, classify, packageId);
                if (itemId != -1) {
                    // Extras are filled by position: itemId goes to KEY_WORKER_DATA as a boxed
                    // Integer, classify to KEY_BOOKSHELF_ITEM_ID and packageId to
                    // KEY_BOOKSHELF_TYPE.
                    sendBookshelfSuccess(type, itemId, classify, packageId);
                    return;
                }
            }
            sendBookshelfFail(0, type);
        } catch (Exception e) {
            Logger.d(e);
            sendBookshelfFail(0, type);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    // Sync the bookshelf records of the user.
    private static void checkBookshelf(String url, int userId, int type) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            // syncRecords writes through the open session and returns 1 on success; any other
            // value becomes bs_fail with error code 0.
            int result = ResponseParser.syncRecords(account, url, userId);
            if (result == 1) {
                // With no item to report, -1 fills every extra, the data extra holding Integer -1.
                sendBookshelfSuccess(type, -1, -1, -1);
            } else {
                sendBookshelfFail(0, type);
            }
        } catch (Exception e) {
            Logger.d(e);
            sendBookshelfFail(0, type);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    // Save bookshelf into local DB.
    private static void saveBookshelf(String url,
                                      SparseArray<PayInfo> seriesMap, int type) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            // updateSeriesBooks receives the id-to-PayInfo map built in uploadBookshelf; success
            // is broadcast only if it returns without throwing.
            ResponseParser.updateSeriesBooks(account, url, seriesMap);
            sendBookshelfSuccess(type, -1, -1, -1);
        } catch (Exception e) {
            Logger.d(e);
            sendBookshelfFail(0, type);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    // Broadcast: bookshelf success/failure.
    private static void sendBookshelfFail(int error, int type) {
        Intent intent = new Intent("bs_fail");
        // Every caller in this class passes 0, so the error code alone does not separate failure
        // causes; the flag does.
        intent.putExtra("KEY_WORKER_ERROR_CODE", error);
        intent.putExtra("KEY_WORKER_FLAG", type);
        BroadcastHelper.sendLocalBroadcast(intent);
    }

    private static void sendBookshelfSuccess(
        int type, Object data, int id, int classify
    ) {
        Intent intent = new Intent("bs_success");
        intent.putExtra("KEY_WORKER_FLAG", type);
        // data must be Serializable or null or this cast throws; the callers here pass autoboxed
        // Integer values.
        intent.putExtra("KEY_WORKER_DATA", (Serializable) data);
        intent.putExtra("KEY_BOOKSHELF_ITEM_ID", id);
        intent.putExtra("KEY_BOOKSHELF_TYPE", classify);
        BroadcastHelper.sendLocalBroadcast(intent);
    }

    // Background task helpers.
    private static void checkBookshelfAsync(int type, int userId, String url) {
        // Runs the database write as its own executor task rather than on the thread that
        // delivered the network callback.
        BaseApplication.instance.executor.execute(() -> checkBookshelf(url, userId, type));
    }

    private static void saveBookshelfAsync(int type, String url,
                                           SparseArray<PayInfo> seriesMap) {
        BaseApplication.instance.executor.execute(() -> saveBookshelf(url, seriesMap, type));
    }

    private static void notifyCallback(Callback callback) {
        // A null callback is allowed and is simply skipped.
        if (callback != null) {
            callback.onComplete();
        }
    }
}
