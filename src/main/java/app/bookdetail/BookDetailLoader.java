/*
 * Loads book and series details and reading records off the UI thread, stores the results locally,
 * and reports them as EventBus events or local broadcasts. Each public *Async method only submits
 * a private worker to the application's executor, or to backgroundExecutor for reading records.
 * Workers open the account and extra database sessions, parse a server response string through
 * ResponseParser, update AppStore and BookStore, and close the sessions in finally. Network
 * requests go through ApiClient; their success callbacks move back onto the executor to parse and
 * save the body, and their onError handlers do nothing.
 */
package app.bookdetail;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.holder.NamedRef;
import app.holder.StringConfigPair;
import app.holder.BookInfoEvent;
import app.holder.ItemBcPair;
import app.holder.GetBookFailEvent;
import app.holder.ItemFlag;
import app.holder.ItemFlagFinal;
import app.holder.ParamHolder;

import app.course.CourseMenu;

import app.ppt.model.Page;

import app.json.ApiClient;
import app.json.ApiCallback;
import app.json.ResponseParser;

import app.entry.KindChecks;
import app.entry.QrCodeHelper;

import app.book.model.BookDetail;
import app.book.model.PayResponse;
import app.book.model.QrEntity;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;

import store.AppStore;
import store.BookStore;

import tools.BookTools;

import store.DbWriter;

import app.log.Logger;

import app.manager.AppManager;

import org.greenrobot.eventbus.EventBus;

import app.fragments.BroadcastHelper;
import app.fragments.BookTextUtil;

import app.db.DbSessionManager;
import app.db.Account;
import app.db.ExtraDbManager;
import app.db.BookContext;

import org.json.JSONException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BookDetailLoader {

    /**
     * Parses ts as a book detail and posts NamedRef with successAction, the detail and serId. The
     * detail is null, not an error, when the response lacks result 1 or a book. Only an exception
     * sends the detail_fail broadcast, with code 0 and workerFlag as the flag.
     */
    private static void postBookDetailEvent(String ts, int itemType, boolean isAsync, String successAction, int serId, int workerFlag) {
        BookContext extraDb = ExtraDbManager.getInstance().openDatabase();
        Account db = DbSessionManager.getInstance().openDatabase();
        try {
            // The fifth argument is always true here, so the parsed detail is always written back to
            // the local store, and the caller's isAsync decides whether the record sync refreshes
            // state.
            BookDetail d = fetchBookDetail(db, extraDb, ts, itemType, true, isAsync);
            EventBus.getDefault().post(new NamedRef(successAction, d, serId));
        } catch (Exception e) {
            Logger.logError(e);
            postDetailFailure(0, successAction, workerFlag);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * Returns at once. The argument order differs from the worker's, so values are matched by
     * name; for example, workerFlag is used only on the failure path.
     */
    public static void postBookDetailAsync(String successAction, int workerFlag, String ts, int type, boolean isAsync, int serId) {
        BaseApplication.instance.executor.execute(() -> postBookDetailEvent(ts, type, isAsync, successAction, serId, workerFlag));
    }

    /**
     * Posts BookCoursePair with the stored detail, or with null when loadBookInfo rejects the
     * response or anything throws; page is kept in both cases.
     */
    private static void postBookInfoEvent(String ts, Page page) {
        BookContext extraDb = ExtraDbManager.getInstance().openDatabase();
        Account db = DbSessionManager.getInstance().openDatabase();
        try {
            BookDetail data = loadBookInfo(ts, extraDb, db);
            EventBus.getDefault().post(new BookCoursePair(data, page));
        } catch (Exception e) {
            Logger.logError(e);
            EventBus.getDefault().post(new BookCoursePair(null, page));
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * Runs on the shared executor and returns before the event is posted, from the executor
     * thread.
     */
    public static void postBookInfoEventSync(String ts, Page page) {
        BaseApplication.instance.executor.execute(() -> postBookInfoEvent(ts, page));
    }

    private static void postBookStatusEvent(String ts, Boolean idle) {
        BookContext extraDb = ExtraDbManager.getInstance().openDatabase();
        Account db = DbSessionManager.getInstance().openDatabase();
        try {
            BookDetail book = loadBookInfo(ts, extraDb, db);
            // Both branches post the same BookInfoEvent, so idle has no effect on what is sent; a
            // null idle would throw on unboxing and end up posting a null book.
            if (idle) {
                EventBus.getDefault().post(new BookInfoEvent(book));
            } else {
                EventBus.getDefault().post(new BookInfoEvent(book));
            }
        } catch (Exception e) {
            // Failure uses the same event type as success, so receivers see it only as a null
            // book.
            Logger.logError(e);
            EventBus.getDefault().post(new BookInfoEvent(null));
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    public static void postBookStatusAsync(String ts, Boolean idle) {
        BaseApplication.instance.executor.execute(() -> postBookStatusEvent(ts, idle));
    }

    /**
     * Posts ItemBcPair as (book, item) on success, (null, item) when loadBookInfo rejects the
     * response, and (null, null) when something throws.
     */
    private static void postBookAndCallback(String ts, CourseMenu item) {
        BookContext extraDb = ExtraDbManager.getInstance().openDatabase();
        Account db = DbSessionManager.getInstance().openDatabase();
        try {
            BookDetail book = loadBookInfo(ts, extraDb, db);
            EventBus.getDefault().post(new ItemBcPair(book, item));
        } catch (Exception e) {
            Logger.logError(e);
            EventBus.getDefault().post(new ItemBcPair(null, null));
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    public static void postBookAndCallbackAsync(String ts, CourseMenu courseMenu) {
        BaseApplication.instance.executor.execute(() -> postBookAndCallback(ts, courseMenu));
    }

    /**
     * Unlike postBookDetailEvent, the caller's isAsync decides write-back here, while the record
     * sync always refreshes state. Because fetchBookDetail returns null unless result is 1 with a
     * book, the null check alone decides the branch. A server result of, say, 2 still reaches
     * GetBookFailEvent as Integer.MIN_VALUE, and an exception reaches it as 0.
     */
    private static void loadBookAndNotify(String ts, int itemType, boolean isAsync) {
        Account db = DbSessionManager.getInstance().openDatabase();
        BookContext extraDb = ExtraDbManager.getInstance().openDatabase();
        try {
            BookDetail book = fetchBookDetail(db, extraDb, ts, itemType, isAsync, true);
            if (book != null && book.result == 1) {
                postBookLoadedEvent(book, isAsync);
            } else {
                postLoadErrorEvent(book == null ? Integer.MIN_VALUE : book.result);
            }
        } catch (Exception e) {
            Logger.logError(e);
            postLoadErrorEvent(0);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    public static void loadBookAsync(String ts, int itemType, boolean isAsync) {
        BaseApplication.instance.executor.execute(() -> loadBookAndNotify(ts, itemType, isAsync));
    }

    /**
     * fetchSeriesDetail returns the parsed response whatever its result, so a rejected series
     * reports the server's own result code and only exceptions report 0. Of the two trailing
     * trues, one goes to the record sync and the other becomes updateSeries's isStat when isAsync
     * triggers write-back.
     */
    private static void loadSeriesAndNotify(String ts, int itemType, boolean isAsync) {
        Account db = DbSessionManager.getInstance().openDatabase();
        BookContext extraDb = ExtraDbManager.getInstance().openDatabase();
        try {
            PayResponse data = fetchSeriesDetail(db, extraDb, ts, itemType, isAsync, true, true);
            if (data.result == 1) {
                postSeriesLoadedEvent(data, isAsync);
            } else {
                postLoadErrorEvent(data.result);
            }
        } catch (Exception e) {
            Logger.logError(e);
            postLoadErrorEvent(0);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    public static void loadSeriesAsync(String tm, int itemType, boolean isAsync) {
        BaseApplication.instance.executor.execute(() -> loadSeriesAndNotify(tm, itemType, isAsync));
    }

    /**
     * Failure path for detail loads; isAdd is always false. The serId slot carries whatever flag
     * the caller passes, such as workerFlag.
     */
    private static void postDetailFailure(int reason, String successAction, int serId) {
        sendDetailFailBroadcast(reason, successAction, serId, false);
    }

    /**
     * The action is suffixed with successAction, so only receivers registered for that exact
     * string get it; successAction "A" yields "detail_failA". Receivers read the code, the
     * add/remove flag and the worker flag from the extras.
     */
    private static void sendDetailFailBroadcast(int resultErrorCode, String successAction, int serId, boolean isAdd) {
        Intent intent = new Intent("detail_fail" + successAction);
        intent.putExtra("KEY_WORKER_ERROR_CODE", resultErrorCode);
        intent.putExtra("IS_ADD", isAdd);
        intent.putExtra("KEY_WORKER_FLAG", serId);
        BroadcastHelper.send(intent);
    }

    /**
     * Mirrors the failure broadcast, keyed by "detail_success" plus ts. saveReadingRecord passes
     * its key as the worker flag and the boxed row id as KEY_WORKER_DATA.
     */
    private static void sendDetailSuccessBroadcast(int type, String ts, Serializable keyWorkerIdentifier, boolean isAdd) {
        Intent intent = new Intent("detail_success" + ts);
        intent.putExtra("IS_ADD", isAdd);
        intent.putExtra("KEY_WORKER_FLAG", type);
        intent.putExtra("KEY_WORKER_DATA", keyWorkerIdentifier);
        BroadcastHelper.send(intent);
    }

    /**
     * Exceptions thrown by the call itself are only logged; any result reaches the caller through
     * callback.
     */
    private static void requestBookVersion(boolean b, int bookId, String version, int itemType, String ts, String tm, ApiCallback callback) {
        try {
            ApiClient.fetchSeriesInfo(b, bookId, version, itemType, ts, tm, callback);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public static void requestBookVersionAsync(boolean b, int bookId, String version, int itemType, String ts, String tm, ApiCallback callback) {
        BaseApplication.instance.executor.execute(() -> requestBookVersion(b, bookId, version, itemType, ts, tm, callback));
    }

    /**
     * The mapping is positional: tm becomes the parsed response, serId becomes the item id for
     * record sync and item state, and type becomes the worker flag in a failure broadcast.
     */
    public static void loadSeriesDetailAsync(String successAction, int type, String tm, int serId, boolean isAsync) {
        BaseApplication.instance.executor.execute(() -> loadSeriesDetailEvent(tm, serId, isAsync, successAction, type));
    }

    /**
     * Requests more book data with both maps. On success the body is parsed and stored by
     * ResponseParser.handleBookList; request errors are ignored.
     */
    private static void fetchMoreBookMarksResult(HashMap<String, String> stringHashMap, HashMap<String, String> tsMap) {
        try {
            ApiClient.fetchMoreBookInfo(stringHashMap, tsMap, new ApiCallback() {
                @Override
                public void onSuccess(String ts, Map<String, String> headerData) {
                    // Parsing and database work are moved back onto the executor rather than run
                    // on the callback's thread.
                    BaseApplication.instance.executor.execute(() -> saveBookListInfo(ts));
                }

                // Runs as its own executor task, so it opens and closes its own pair of sessions;
                // parse errors are only logged.
                private static void saveBookListInfo(String ts) {
                    Account db = DbSessionManager.getInstance().openDatabase();
                    BookContext dbExtra = ExtraDbManager.getInstance().openDatabase();
                    try {
                        ResponseParser.handleBookList(db, dbExtra, ts);
                    } catch (Exception e) {
                        Logger.logError(e);
                    } finally {
                        DbSessionManager.getInstance().closeDatabase();
                        ExtraDbManager.getInstance().closeDatabase();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public static void fetchBookMarksAsync(HashMap<String, String> stringHashMap, HashMap<String, String> tsMap) {
        BaseApplication.instance.executor.execute(() -> fetchMoreBookMarksResult(stringHashMap, tsMap));
    }

    /**
     * Always writes the series back (isAsync slot true) without the stat flag on the update, while
     * the caller's isAsync goes to the record sync. Both events are posted whatever data.result
     * is, so a rejected response also arrives as StringConfigPair and ParamHolder.
     */
    private static void loadSeriesDetailEvent(String ts, int itemType, boolean isAsync, String successAction, int serId) {
        Account db = DbSessionManager.getInstance().openDatabase();
        BookContext extraDb = ExtraDbManager.getInstance().openDatabase();
        try {
            PayResponse data = fetchSeriesDetail(db, extraDb, ts, itemType, true, false, isAsync);
            EventBus.getDefault().post(new StringConfigPair(successAction, data));
            EventBus.getDefault().post(new ParamHolder(data));
        } catch (Exception e) {
            Logger.logError(e);
            postDetailFailure(0, successAction, serId);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    /**
     * A lighter path than fetchBookDetail: it parses with write-back, returns null unless result
     * is 1 with a book, and skips record sync, item state and lesson loading.
     */
    private static BookDetail loadBookInfo(String ts, BookContext dbExtra, Account db) throws JSONException {
        BookDetail data = ResponseParser.fetchBookDetail(db, dbExtra, ts, true);
        if (data.result != 1 || data.book == null) {
            data = null;
        } else {
            // 更新数据库
            AppStore.getInstance().updateBook(db, dbExtra, data.book, false);
        }
        return data;
    }

    /**
     * Same flow as the bookmark request, but for series data, which is stored through
     * ResponseParser.saveSeriesList.
     */
    private static void fetchMoreBookNotesResult(HashMap<String, String> stringHashMap, HashMap<String, String> tsMap) {
        try {
            ApiClient.fetchMoreSeriesBookInfo(stringHashMap, tsMap, new ApiCallback() {
                @Override
                public void onSuccess(String ts, Map<String, String> headerData) {
                    BaseApplication.instance.executor.execute(() -> saveSeriesListInfo(ts));
                }

                private static void saveSeriesListInfo(String ts) {
                    Account db = DbSessionManager.getInstance().openDatabase();
                    BookContext dbExtra = ExtraDbManager.getInstance().openDatabase();
                    try {
                        ResponseParser.saveSeriesList(db, dbExtra, ts);
                    } catch (Exception e) {
                        Logger.logError(e);
                    } finally {
                        DbSessionManager.getInstance().closeDatabase();
                        ExtraDbManager.getInstance().closeDatabase();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public static void fetchBookNotesAsync(HashMap<String, String> stringHashMap, HashMap<String, String> tsMap) {
        BaseApplication.instance.executor.execute(() -> fetchMoreBookNotesResult(stringHashMap, tsMap));
    }

    /**
     * ApiClient.fetchBookInfo takes ts before itemType, the reverse of fetchSeriesInfo. Exceptions
     * from starting the call are only logged.
     */
    private static void requestBookFile(boolean b, int bookId, String version, String ts, int itemType, String tm, ApiCallback callback) {
        try {
            ApiClient.fetchBookInfo(b, bookId, version, ts, itemType, tm, callback);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public static void requestBookFileAsync(boolean b, int bookId, String version, String ts, int itemType, String tm, ApiCallback callback) {
        BaseApplication.instance.executor.execute(() -> requestBookFile(b, bookId, version, ts, itemType, tm, callback));
    }


    /**
     * ItemFlag carries the loaded detail and echoes the caller's isAsync.
     */
    private static void postBookLoadedEvent(BookDetail book, boolean isAsync) {
        EventBus.getDefault().post(new ItemFlag(book, isAsync));
    }

    private static void postLoadErrorEvent(int code) {
        EventBus.getDefault().post(new GetBookFailEvent(code));
    }

    private static void postSeriesLoadedEvent(PayResponse data, boolean isAsync) {
        EventBus.getDefault().post(new ItemFlagFinal(data, isAsync));
    }

    /**
     * Called only after a fetched book or series was stored, and only when a QrEntity was given.
     */
    private static void refreshBookState(Account db, BookContext dbExtra, QrEntity qrEntity) {
        QrCodeHelper.fetchQrResult(db, dbExtra, qrEntity);
    }

    /**
     * Announces that a previously missing item has been fetched and saved; both fetch callbacks
     * send it.
     */
    private static void sendUpdateNotExistBroadcast(int itemId, int kind) {
        Intent intent = new Intent("update_not_exist_item_success");
        intent.putExtra("ITEM_TYPE", itemId);
        intent.putExtra("ITEM_TYPE", kind);
        BroadcastHelper.send(intent);
    }

    /**
     * Returns null unless the response has result 1 and a book. On success it syncs the local
     * record, reads the item state for kind 1, and replaces the lesson list from the extra
     * database for book types KindChecks marks. When isAsync is set, it also stores the book via
     * refreshBookStatus. The same isAsync is handed to ResponseParser.fetchBookDetail.
     */
    private static BookDetail fetchBookDetail(Account db, BookContext dbExtra, String ts, int itemId, boolean isAsync, boolean refreshState) throws JSONException {
        BookDetail data = ResponseParser.fetchBookDetail(db, dbExtra, ts, isAsync);

        if (data.result == 1 && data.book != null) {
            BookTools.syncRecord(db, itemId, data.book.identifier, refreshState);
            data.itemState = BookStore.getInstance().getItemState(db, data.book.id, 1, itemId);

            // Other book types keep whatever lesson list the parser produced.
            if (KindChecks.usesOwnLessonList(data.book.bookType)) {
                data.book.lessonList = AppManager.getInstance().loadLessons(dbExtra, data.book.id);
            }

            // 更新相关数据库
            if (isAsync) refreshBookStatus(db, dbExtra, data, false);
            return data;
        } else {
            return null;
        }
    }

    /**
     * Returns true when the tag row is hidden and false when it was filled. Empty, null or the
     * literal string "null" hides the divider, title and container. Otherwise old children are
     * removed before rebuilding, so rebinding does not duplicate tags. All tags share one
     * listener, which has only the clicked view to tell them apart.
     */
    public static boolean bindBookMarkTags(BookDetail data, Context context, ViewGroup layout, View marksDivider, View titleLayout, View.OnClickListener listener) {
        if (TextUtils.isEmpty(data.bookMarks) || data.bookMarks.equals("null")) {
            marksDivider.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            layout.setVisibility(View.GONE);
        } else {
            marksDivider.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            // split does not trim and drops only trailing empties: "a, b," gives "a" and " b",
            // while ",a" gives an empty first tag.
            String[] marks = data.bookMarks.split(",");
            LayoutInflater inflater = LayoutInflater.from(context);
            for (String mark : marks) {
                TextView markView = (TextView) inflater.inflate(R.layout.item_book_detail_book_mark, layout, false);
                BookTextUtil.setText(markView, mark);
                markView.setOnClickListener(listener);
                layout.addView(markView);
            }
            return false;
        }
        return true;
    }

    /**
     * Book write-back uses kind 1 and no stat flag; the isAsync passed from fetchBookDetail is
     * always false.
     */
    private static void refreshBookStatus(Account db, BookContext dbExtra, Object data, boolean isAsync) {
        updateLocalStatus(db, dbExtra, 1, data, false, isAsync);
    }

    /**
     * kind picks the cast, so data must be a BookDetail for kind-1 and a PayResponse for kind-2
     * checks, or the ClassCastException is logged. If neither check accepts kind, nothing is
     * stored and the update notice still goes out with id -1. Any exception skips the notice.
     */
    private static void updateLocalStatus(Account db, BookContext dbExtra, int kind, Object data, boolean isStat, boolean isAsync) {
        int courseId = -1;

        try {
            if (KindChecks.isKind1(kind)) {
                AppStore.getInstance().updateBook(db, dbExtra, ((BookDetail) data).book, isAsync);
                courseId = ((BookDetail) data).book.id;
            }
            else if (KindChecks.isKind2(kind)) {
                AppStore.getInstance().updateSeries(db, ((PayResponse) data).payInfo, isStat, true);
                courseId = ((PayResponse) data).payInfo.id;
            }
            BroadcastHelper.notifyItemUpdated(kind, courseId);
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Does nothing offline or for a kind neither check accepts. Names shift between layers: this
     * bookId fills fetchBookInfo's itemId slot and kind fills its bookId slot. For series, ts
     * becomes the version and bookKind the seriesId. Both paths end by broadcasting (bookId,
     * bookKind).
     */
    private static void fetchItemInfoIfOnline(int bookId, int bookKind, int kind, String tm, String ts, QrEntity qrEntity) {
        try {
            if (ApiClient.isNetworkAvailable()) {
                if (KindChecks.isKind1(bookKind)) {
                    Logger.logInfo("获取bookInfo");
                    fetchBookInfo(bookId, bookKind, kind, tm, ts, qrEntity);
                } else if (KindChecks.isKind2(bookKind)) {
                    Logger.logInfo("获取seriesInfo");
                    fetchSeriesInfo(bookId, ts, kind, tm, bookKind, qrEntity);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    /**
     * Returns the parsed response whatever its result. Only result 1 syncs the record, reads the
     * item state for kind 2 and, when isAsync is set, stores the series. The flags cross: isStat
     * goes to syncRecord, while refreshState becomes updateSeries's isStat.
     */
    private static PayResponse fetchSeriesDetail(Account db, BookContext dbExtra, String ts, int itemId, boolean isAsync, boolean refreshState, boolean isStat) throws JSONException {
        PayResponse data = ResponseParser.loadSeries(db, dbExtra, ts, isAsync);
        if (data.result == 1) {
            BookTools.syncRecord(db, itemId, data.payInfo.identifier, isStat);
            data.itemState = BookStore.getInstance().getItemState(db, data.payInfo.id, 2, itemId);

            if (isAsync) updateLocalStatus(db, dbExtra, 2, data, refreshState, false);
        }
        return data;
    }

    /**
     * Returns true only when the item is already stored locally; bookId is looked up as a string.
     * Otherwise, if b is set, it starts a background fetch (skipped when offline) and still
     * returns false at once. A successful fetch is announced later by the
     * update_not_exist_item_success broadcast. For books, packetId and ts must both be non-empty
     * or nothing is requested; db is used only for the lookup.
     */
    public static boolean checkItemExists(Account db, int bookId, int kind, int itemId, String packetId, String ts, QrEntity qrEntity, boolean b) {
        boolean exist = AppStore.getInstance().isItemExist(db, kind, String.valueOf(bookId), true);
        if (exist) {
            return true;
        } else {
            if (b) {
                Log.e("二维码激活", " <checkItemExistByItemId> ");
                fetchItemInfoIfOnline(bookId, kind, itemId, packetId, ts, qrEntity);
            }
            return false;
        }
    }

    /**
     * needSave adds a record; otherwise it removes the record matching book, lesson and page. A
     * result of -1 from either call counts as failure: removeRecord returning -1 sends detail_fail
     * plus ts with code 0 and IS_ADD false. Only the account database is opened.
     */
    private static void saveReadingRecord(boolean needSave, int bookId, int lessonId, int pageNum, int totalPages, String lessonName, String lessonCode, int key, String ts) {
        Account db = DbSessionManager.getInstance().openDatabase();

        try {
            long id;
            if (needSave) {
                id = DbWriter.addRecord(db, bookId, lessonId, pageNum, totalPages, lessonName, lessonCode, null, true);
            } else {
                id = DbWriter.removeRecord(db, bookId, lessonId, pageNum);
            }

            if (id != -1) {
                sendDetailSuccessBroadcast(key, ts, id, needSave);
            } else {
                sendDetailFailBroadcast(0, ts, key, needSave);
            }
        } catch (Exception e) {
            Logger.logError(e);
            sendDetailFailBroadcast(0, ts, key, needSave);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * Uses backgroundExecutor, not the executor the detail loads share.
     */
    public static void saveReadingRecordAsync(String ts, int key, int bookId, int lessonId, int pageNum, int totalPages, String lessonName, String lessonCode, boolean needSave) {
        BaseApplication.instance.backgroundExecutor.execute(() -> saveReadingRecord(needSave, bookId, lessonId, pageNum, totalPages, lessonName, lessonCode, key, ts));
    }

    /**
     * Nothing is requested unless tm and ts are both non-empty. tm is sent as the version and
     * itemId as the item type. A result-1 response is parsed with write-back and added through
     * AppStore.addBook; request errors are ignored.
     */
    private static void fetchBookInfo(int itemId, int kind, int bookId, String tm, String ts, QrEntity qrEntity) {
        if (!TextUtils.isEmpty(tm) && !TextUtils.isEmpty(ts)) {
            BookDetailLoader.requestBookFileAsync(false, bookId, tm, ts, itemId, null, new ApiCallback() {
                @Override
                public void onSuccess(String ts, Map<String, String> headerData) {
                    // The callback's ts is the response body and shadows the outer ts.
                    BaseApplication.instance.executor.execute(() -> handleBookResponse(ts, qrEntity, itemId, kind));
                }

                private static void handleBookResponse(String ts, QrEntity qrEntity, int itemId, int kind) {
                    Account db = DbSessionManager.getInstance().openDatabase();
                    BookContext dbExtra = ExtraDbManager.getInstance().openDatabase();

                    try {
                        BookDetail bookDetail = ResponseParser.fetchBookDetail(db, dbExtra, ts, true);
                        if (bookDetail.result == 1) {
                            AppStore.getInstance().addBook(db, dbExtra, bookDetail.book);
                            if (qrEntity != null) {
                                refreshBookState(db, dbExtra, qrEntity);
                            }
                            sendUpdateNotExistBroadcast(itemId, kind);
                        }
                    } catch (Exception e) {
                        Logger.logError(e);
                    } finally {
                        DbSessionManager.getInstance().closeDatabase();
                        ExtraDbManager.getInstance().closeDatabase();
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            });
        }
    }

    /**
     * Unlike fetchBookInfo, this has no empty-string guard. version is sent as the version and tm
     * as the request's ts. A result-1 response is saved with AppStore.saveSeries, then the QR
     * refresh and the not-exist broadcast follow.
     */
    public static void fetchSeriesInfo(int bookId, String version, int kind, String tm, int seriesId, QrEntity qrEntity) {
        BookDetailLoader.requestBookVersionAsync(false, bookId, version, kind, tm, null, new ApiCallback() {
            @Override
            public void onSuccess(String ts, Map<String, String> headerData) {
                BaseApplication.instance.executor.execute(() -> loadSeriesAndSave(ts, qrEntity, bookId, seriesId));
            }

            private static void loadSeriesAndSave(String ts, QrEntity qrEntity, int bookId, int seriesId) {
                Account db = DbSessionManager.getInstance().openDatabase();
                BookContext dbExtra = ExtraDbManager.getInstance().openDatabase();

                try {
                    PayResponse payResponse = ResponseParser.loadSeries(db, dbExtra, ts, true);
                    if (payResponse.result == 1) {
                        AppStore.getInstance().saveSeries(db, payResponse.payInfo, true);
                        if (qrEntity != null) {
                            refreshBookState(db, dbExtra, qrEntity);
                        }
                        sendUpdateNotExistBroadcast(bookId, seriesId);
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                } finally {
                    DbSessionManager.getInstance().closeDatabase();
                    ExtraDbManager.getInstance().closeDatabase();
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }
}
