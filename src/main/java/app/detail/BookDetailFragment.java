/*
 * Serves as the abstract base for a book detail screen: it reads the item's identifiers from
 * fragment arguments, requests the book detail over the network, and hands the result to subclass
 * UI through abstract hooks. fetchDetail starts a request under a per-instance requestTag. The
 * parsed detail returns as a NamedRef event whose name matches that tag, then passes through
 * handleBookInfo and refreshDataAsync and ends in bindDetail, which stores bookDetail and calls
 * onDetailLoaded. Local broadcasts for login, purchase, collection and download then update
 * bookDetail in place and ask subclasses to redraw. onAttachContext, readArguments and
 * onCreateView must run before any result or broadcast is handled, because hostActivity,
 * requestTag and disposables are set there.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.holder.CloseLoadingEvent;
import app.holder.QuitViewerEvent;
import app.holder.ItemFlag;
import app.holder.NamedRef;

import app.bookdetail.BookDetailLoader;
import app.bookdetail.ReaderManager;
import app.bookdetail.UpdateDialogHelper;

import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;

import app.course.Lesson;

import app.entry.CoursePriceUtil;
import app.entry.KindChecks;
import app.entry.QrCodeHelper;

import app.fragments.BroadcastHelper;

import app.book.model.BookDetail;
import app.book.model.PeriodGoods;
import app.book.model.PriceDisplayContext;

import app.record.ResetHelper;

import app.cache.DetailDataHolder;

import app.log.Logger;

import util.ListUtil;

import event.ServiceConnectedEvent;
import event.ServiceDisconnectedEvent;

import event.PaySuccessEvent;

import app.titlebar.TitleClickListener;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.ar.ARMainActivity;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.course.ui.CourseDetailFragment;
import com.bravano.vvportal.customview.StickyHeaderLayout;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;
import com.bravano.vvportal.dict.DictActivity;
import com.bravano.vvportal.fragment.DetailTabFragment;
import com.bravano.vvportal.fragment.SpecialDetailFragment;
import com.bravano.vvportal.multimedia.PlaylistHelper;
import com.bravano.vvportal.multimedia.playback.MultimediaService;

import ui.callback.ClickCallback;
import ui.callback.ItemCallback;
import ui.callback.RefreshCallback;
import ui.callback.ToastCallback;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

public abstract class BookDetailFragment extends VisibilityAwareFragment {
    /**
     * Set in onAttachContext and cleared in onDetach; handlers that dereference it assume the
     * fragment is attached.
     */
    protected BaseActivity hostActivity;

    /**
     * A new instance is created for each view in registerReceiver, and onDestroyView unregisters
     * that same instance.
     */
    private DetailReceiver detailReceiver;

    protected ToastCallback bookStoreListener;
    protected ItemCallback shelfListener;
    protected ClickCallback cartListener;
    protected RefreshCallback actionHandler;

    /**
     * Null until bindDetail runs or onCreateView restores it from the activity's data holder;
     * nearly every handler returns early while it or its book is null.
     */
    protected BookDetail bookDetail;
    /**
     * Read from argument key "12"; syncPlaybackInfo matches prices against it, and
     * loadDetailOrFallback reads its targetPageIndex.
     */
    protected PriceDisplayContext goodsInfo;

    /**
     * 1 only for a freshly created com.bravano.vvportal.fragment.BookDetailFragment whose bookType
     * is in kind group C, otherwise 0; restored from key "6" on recreation.
     */
    protected int typeFlag;
    protected int toolbarState;
    protected boolean isEnabled;
    protected boolean isSelected;
    protected boolean isCourseType;
    /**
     * layoutMode and toolbarState are recomputed by updateDetailState from the current book
     * whenever the detail, collection or payment state changes.
     */
    protected int layoutMode;

    /**
     * Built from the class's simple name plus the argument time, so a subclass named Foo opened
     * with time 1000 gets the tag "Foo1000". It filters the detail broadcasts and the NamedRef
     * events, and onDestroy uses it to cancel requests.
     */
    private String requestTag;
    private boolean dataLoaded;

    /**
     * Created in readArguments; onDestroy removes every pending callback, including a posted
     * openRecommendTab.
     */
    protected Handler mainHandler;

    /**
     * -1 when the fragment has no arguments; loadOnFirstOpen treats -1 as nothing to load.
     */
    protected int itemId;
    protected String itemCode;
    protected int itemCategory;
    protected String itemName;

    private int bookType;

    /**
     * pendingLoad and pendingDetail hold one detail whose handling waits for a
     * ServiceConnectedEvent; a later deferred detail replaces an earlier one, and
     * onServiceConnected consumes it once.
     */
    private boolean pendingLoad;
    private BookDetail pendingDetail;
    /**
     * Set in onAttachContext; openRecommendTab does nothing for these two hosts, and it casts
     * every other host to BookStoreActivity.
     */
    private boolean fromDictActivity;
    private boolean fromArActivity;

    /**
     * -1 until saveDetailState copies the book's lastPageNo; it survives recreation through
     * KEY_LAST_RECORD_INDEX.
     */
    protected int lastRecordIndex = -1;
    /**
     * Makes bindDetail report the open only once per fragment, even across recreation, because it
     * is saved under key "10".
     */
    private boolean statsSent = false;
    /**
     * Created in onCreateView and disposed in onDestroyView; RxJava disposes at once anything
     * added to an already disposed CompositeDisposable.
     */
    public CompositeDisposable disposables;

    /**
     * Called after collection or goods state changes, once updateDetailState has recomputed the
     * derived fields.
     */
    protected abstract void refreshDetailUi();

    /**
     * Called after downloadStatus of the shown book changes.
     */
    protected abstract void refreshDownloadUi();

    /**
     * isUpdate is true only when loadOnFirstOpen restores a saved state without a request;
     * pageIndex is -1 when no target page was asked for.
     */
    protected abstract void onDetailLoaded(boolean isUpdate, int pageIndex);

    /**
     * Called when there is no network, when the file request fails, or on a detail_fail broadcast
     * with flag 20.
     */
    protected abstract void onDetailError();

    protected abstract void onServiceDown();

    protected abstract void onGoodsUpdated();

    /**
     * When true, handleBackClick ignores back clicks.
     */
    public abstract boolean isLocalBook();

    /**
     * May return null; bindDetail then skips binding into it.
     */
    protected abstract DetailTabFragment getDetailFragment();

    /**
     * handleBackClick calls actionHandler directly, so this must run before any back click reaches
     * this class.
     */
    public void setPresenters(ToastCallback bookStoreListener, ItemCallback shelfListener, ClickCallback cartListener, RefreshCallback actionHandler) {
        this.bookStoreListener = bookStoreListener;
        this.shelfListener = shelfListener;
        this.cartListener = cartListener;
        this.actionHandler = actionHandler;
    }

    /**
     * A pageIndex of -1 means the detail is not tied to a target page.
     */
    private void loadDetail(int id, String code, int category, String name) {
        fetchDetail(id, code, category, name, true, -1);
    }

    private void loadDetailForGoods(int id, String code, int category, String name, int pageIndex) {
        fetchDetail(id, code, category, name, true, pageIndex);
    }

    /**
     * Does nothing without a logged-in user and reports an error at once when the network is down.
     * On success the raw response goes to postBookDetailAsync with flag 20 and requestTag, the
     * same tag onBookDetailSuccess checks and the same flag the detail_fail branch of
     * DetailReceiver checks.
     */
    private void fetchDetail(int id, String code, int category, String name, boolean isSwitchTab, int pageIndex) {
        if (BaseApplication.instance.getCurrentUser() == null) {
            return;
        }
        // The id is captured before the async call, so the later post uses the user who was logged
        // in when the request started.
        final int userId = BaseApplication.instance.getCurrentUser().id;
        if (ApiClient.isNetworkAvailable()) {
            BookDetailLoader.requestBookFileAsync(false, category, name, code, id, requestTag, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> headers) {
                    BookDetailLoader.postBookDetailAsync(requestTag, 20, response, userId, isSwitchTab, pageIndex);
                }

                @Override
                public void onError(Throwable t) {
                    onDetailError();
                }
            });
        } else {
            onDetailError();
        }
    }

    /**
     * The keys must match those read in readArguments; this variant stores no key "11", so
     * bookType reads back as 0.
     */
    public static void putFragmentArgs(int itemId, int itemCategory, String itemName, String itemCode, long time, Fragment fragment, PriceDisplayContext goodsInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("1", itemId);
        bundle.putString("2", itemCode);
        bundle.putInt("3", itemCategory);
        bundle.putString("4", itemName);
        // This time becomes part of requestTag in readArguments.
        bundle.putLong("5", time);
        bundle.putSerializable("12", goodsInfo);

        fragment.setArguments(bundle);
    }

    public static void putFragmentArgsWithType(int itemId, int itemCategory, String itemName, String itemCode, long time, Fragment fragment, int bookType, PriceDisplayContext goodsInfo) {
        Bundle bundle = new Bundle();
        bundle.putInt("1", itemId);
        bundle.putString("2", itemCode);
        bundle.putInt("3", itemCategory);
        bundle.putString("4", itemName);
        bundle.putLong("5", time);
        bundle.putInt("11", bookType);
        bundle.putSerializable("12", goodsInfo);

        fragment.setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(savedInstanceState);
    }

    /**
     * bundle is the saved instance state. Arguments are read on every creation, but the tag, flags
     * and record index come from the saved state when one exists, so a recreated fragment keeps
     * the tag it had and still receives its own broadcasts.
     */
    private void readArguments(Bundle bundle) {
        long time;
        Bundle args = getArguments();
        if (args != null) {
            itemId = args.getInt("1");
            itemCode = args.getString("2");
            itemCategory = args.getInt("3");
            itemName = args.getString("4");
            bookType = args.getInt("11");
            time = args.getLong("5");
            goodsInfo = (PriceDisplayContext) args.getSerializable("12");
        } else {
            // Defaults used without arguments: itemId -1 stops loadOnFirstOpen from loading, and
            // the current clock time still yields a usable tag.
            itemId = -1;
            itemCategory = -1;
            itemName = "";
            itemCode = "";
            time = System.currentTimeMillis();
        }

        if (bundle == null) {
            requestTag = getClass().getSimpleName() + time;
            dataLoaded = false;
            // On a fresh start no detail is held yet; onCreateView may still restore one from the
            // activity's holder.
            bookDetail = null;
            lastRecordIndex = -1;
            typeFlag = this instanceof SpecialDetailFragment? 0 : (this instanceof com.bravano.vvportal.fragment.BookDetailFragment && KindChecks.isKindGroupC(bookType) ? 1 : 0);
        } else {
            requestTag = bundle.getString("KEY_FRAG_VOLLEY_TAG");
            dataLoaded = bundle.getBoolean("7");
            lastRecordIndex = bundle.getInt("KEY_LAST_RECORD_INDEX");
            typeFlag = bundle.getInt("6");
            statsSent = bundle.getBoolean("10");
        }

        mainHandler = new Handler();
        boolean isSpecialDetail = this instanceof SpecialDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Takes the detail the activity kept in onSaveInstanceState, so a recreated view can
        // show data without a new request.
        DetailDataHolder parentFragment = hostActivity.getDataHolder();
        if (parentFragment != null) bookDetail = parentFragment.getBookDetail();
        // Registers here and unregisters in onDestroyView, so the receiver lives exactly as long as the view.
        // requestTag must already be set by readArguments, because the action names include it.
        registerReceiver();
        disposables = new CompositeDisposable();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The two detail actions include requestTag, so each instance hears only its own results; the
     * other actions reach every open detail fragment, and each handler compares book ids itself.
     */
    private void registerReceiver() {
        detailReceiver = new DetailReceiver();
        IntentFilter intentFilter = new IntentFilter();
        //书籍详情
        intentFilter.addAction("detail_success" + requestTag);
        intentFilter.addAction("detail_fail" + requestTag);
        intentFilter.addAction("global_login_notify");
        intentFilter.addAction("logout_success");
        intentFilter.addAction("book_detail_add_coll_success");
        intentFilter.addAction("book_detail_del_coll_success");
        intentFilter.addAction("book_pay_success");
        intentFilter.addAction("series_buy_success_for_book");
        intentFilter.addAction("has_got_purchase");
        //下载
        intentFilter.addAction("download_wait");
        intentFilter.addAction("download_start");
        intentFilter.addAction("download_stop");
        intentFilter.addAction("download_update_progress");
        intentFilter.addAction("download_ok");
        intentFilter.addAction("download_error");
        BroadcastHelper.registerLocalReceiver(detailReceiver, intentFilter);
    }

    @SuppressLint("CheckResult")
    private void handleBookInfo(BookDetail data, int pageIndex) {
        if (data == null || data.book == null || data.result != 1) return;
        Lesson playListInit = hostActivity.getPlayingLesson();
        Logger.info("refresh highlight : handle get book info success " + playListInit);

        if (playListInit == null ) {
            Log.v("BookDetailFragment", " <isCoursePlayback>" + MultimediaService.isCoursePlayback());
            Log.v("BookDetailFragment", " <isLessonContainerType>" + KindChecks.usesOwnLessonList(data.book.bookType));
            //课程播放中但还没有播放课时，先挂起，等服务连接后再处理数据
            if (MultimediaService.isCoursePlayback() && KindChecks.usesOwnLessonList(data.book.bookType)) {
                pendingLoad = true;
                pendingDetail = data;
                Log.v("BookDetailFragment", " <handleGetBookInfoSuccess>Data  Error ");
                // Loading is closed even on the deferred path, so the spinner does not wait for
                // the service.
                EventBus.getDefault().post(new CloseLoadingEvent(true));
                return;
            }
        }
        refreshDataAsync(data, playListInit, pageIndex);
    }

    /**
     * pageIndex passes unchanged to bindDetail and on to onDetailLoaded.
     */
    private void refreshDataAsync(final BookDetail data, Lesson playListInit, int pageIndex) {
        Logger.info("refresh data async ");
        // saveDetailState runs on a background scheduler, and the result is delivered to the main
        // scheduler after a 1 second delay, where bindDetail touches views. The subscription is
        // added to disposables so that onDestroyView can cancel it.
        disposables.add(Completable.create(emitter -> saveDetailState(playListInit, data, emitter))
                .subscribeOn(Schedulers.computation())
                .delay(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action() {
                    @Override
                    public void run() {
                        // Loading is closed before binding, on the main thread.
                        EventBus.getDefault().post(new CloseLoadingEvent(true));
                        bindDetail(data, pageIndex);
                    }
                }, Logger::error));
    }

    /**
     * findLesson picks a lesson by lessonId, and it is marked selected only when its lessonGroup
     * also matches the playing lesson. onComplete runs whether or not a lesson was found, so
     * binding still follows.
     */
    private void saveDetailState(Lesson playListInit, BookDetail data, CompletableEmitter emitter) {
        if (playListInit != null) {
            // Some kinds keep their lessons on the book itself, and the others keep them in the
            // catalog; a book without a course (a PDF book) has none to mark.
            Lesson playListData = PlaylistHelper.findLesson(KindChecks.usesOwnLessonList(data.book.bookType) ? data.book.lessonList : data.course == null ? null : data.course.lessons, playListInit.lessonId);
            //标记与当前播放课时相同的条目
            if (playListData != null) {
                if (playListInit.lessonGroup == playListData.lessonGroup && playListInit.lessonId == playListData.lessonId) {
                    playListData.isSelected = true;
                }
            }
        }
        // This write happens on the computation thread before the result reaches the main thread.
        lastRecordIndex = data.book.lastPageNo;
        emitter.onComplete();
    }

    /**
     * Always reloads from the fragment's own arguments, with no target page.
     */
    private void reloadDetail() {
        loadDetail(itemId, itemCode, itemCategory, itemName);
    }

    /**
     * Reloads only when the event's book has the same id as this fragment's item and the flag is
     * true.
     */
    private void handleGetBookSuccess(BookDetail book, boolean isElement) {
        if (book == null) {
            return;
        }

        if (book.book.id == itemId) {
            if (isElement) {
                reloadDetail();
            }
        }
    }

    /**
     * Reloads when the shown book's id, turned into a string, is in the list; id 42 matches the
     * entry "42".
     */
    private void handleSeriesBuySuccess(Intent intent) {
        ArrayList<String> bookIdList = (ArrayList<String>) intent.getSerializableExtra("KEY_SERIES_BOOK_ID_LIST");
        if (bookIdList.isEmpty()) return;

        if (bookDetail == null || bookDetail.book == null) return;
        if (bookIdList.contains(String.valueOf(bookDetail.book.id))) {
            reloadDetail();
        }
    }

    /**
     * Acts only when the paid item id equals the shown book's id, and then passes the period goods
     * on.
     */
    private void handleBookPaySuccess(Intent intent) {
        int targetId = intent.getIntExtra("KEY_DETAIL_ITEM_ID", -1);
        int targetType = intent.getIntExtra("KEY_DETAIL_ITEM_TYPE", -1);
        PeriodGoods periodGoods = (PeriodGoods) intent.getSerializableExtra("KEY_DETAIL_PERIOD_GOODS");

        if (bookDetail == null) return;
        if (bookDetail.book == null) return;
        if (targetId == bookDetail.book.id) {
            handleGoodsDetail(periodGoods);
        }
    }

    /**
     * An id of -1 means the extra was missing. Like the other download handlers, it changes only
     * the book currently shown; this one sets downloadStatus to 3.
     */
    private void handleDownloadOk(Intent intent) {
        int downloadId = intent.getIntExtra("KEY_DOWNLOAD_ID", -1);
        if (downloadId == -1) return;

        if (bookDetail == null) return;
        if (bookDetail.book == null) return;
        if (downloadId != bookDetail.book.id) return;

        bookDetail.book.downloadStatus = 3;
        refreshDownloadUi();
    }

    /**
     * Used for both stop and error broadcasts, and sets downloadStatus to 2.
     */
    private void handleDownloadStop(Intent intent) {
        int downloadId = intent.getIntExtra("KEY_DOWNLOAD_ID", -1);
        if (downloadId == -1) return;

        if (bookDetail == null) return;
        if (bookDetail.book == null) return;
        if (downloadId != bookDetail.book.id) return;

        bookDetail.book.downloadStatus = 2;
        refreshDownloadUi();
    }

    /**
     * Used for start, wait and progress broadcasts; downloadStatus becomes 1 each time.
     */
    private void handleDownloadStart(Intent intent) {
        int downloadId = intent.getIntExtra("KEY_DOWNLOAD_ID", -1);
        if (downloadId == -1) return;

        if (bookDetail == null) return;
        if (bookDetail.book == null) return;
        if (downloadId != bookDetail.book.id) return;

        // Only a queue state of 0 is raised to 3; any other value is kept.
        if (bookDetail.book.downloadQueueState == 0) {
            bookDetail.book.downloadQueueState = 3;
        }
        bookDetail.book.downloadStatus = 1;
        refreshDownloadUi();
    }

    protected void refreshShelf() {
        hostActivity.refreshBookshelf();
    }

    /**
     * Sets collectState to 1 whatever goods holds, then recomputes the derived state and calls
     * both subclass hooks.
     */
    private void handleGoodsDetail(PeriodGoods goods) {
        if (bookDetail == null) return;
        if (bookDetail.book == null) return;
        bookDetail.collectState = 1;
        updateDetailState();
        refreshDetailUi();
        onGoodsUpdated();
    }

    protected void handleBackClick() {
        if (isLocalBook()) return;
        actionHandler.onBackClick();
    }

    /**
     * Requires a logged-in user. A query string gets "&user_id=", otherwise "?user_id=" starts
     * one, and "&system=2" is always appended; "a?x=1" with user 5 becomes
     * "a?x=1&user_id=5&system=2", and "a" becomes "a?user_id=5&system=2".
     */
    protected void openUrlWithUser(String url) {
        int userId = BaseApplication.instance.getCurrentUser().id;
        url += url.indexOf("?") >= 0 ? "&user_id=" + userId : "?user_id=" + userId;
        url += "&system=2";
        if (url.length() > 0) {
            PureWebActivity.startPureWeb(hostActivity, url, "FRAG_ENROLL");
        }
    }

    @Override
    public void onDestroy() {
        // Cancels network requests still tagged with this fragment's requestTag.
        BaseApplication.instance.cancelRequests(requestTag);
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Disposing stops the delayed bindDetail from running on a dead view. The receiver is
        // unregistered here to match its registration in onCreateView.
        disposables.dispose();
        BroadcastHelper.unregisterLocalReceiver(detailReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Handlers that run after this point would find hostActivity null.
        hostActivity = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the restore branch of readArguments. The detail itself goes to the
        // activity's data holder instead of the bundle, and onCreateView reads it back from there.
        super.onSaveInstanceState(outState);
        outState.putInt("6", typeFlag);
        outState.putBoolean("7", dataLoaded);
        outState.putInt("KEY_LAST_RECORD_INDEX", lastRecordIndex);
        outState.putString("KEY_FRAG_VOLLEY_TAG", requestTag);
        outState.putBoolean("10", statsSent);
        // hostActivity is dereferenced here, so this callback must run before onDetach clears it.
        DetailDataHolder parentFragment = hostActivity.getDataHolder();
        if (parentFragment != null) {
            parentFragment.setBookDetail(bookDetail);
        }
    }

    @Override
    protected void onAttachContext(Context context) {
        // The context must be a BaseActivity; any other host fails this cast.
        BaseActivity activity = (BaseActivity) context;
        hostActivity = activity;
        if (activity instanceof DictActivity)
            fromDictActivity = true;
        else if (activity instanceof ARMainActivity)
            fromArActivity = true;
    }

    /**
     * Order matters: store the detail, report the open once, bind the tab fragment, broadcast,
     * recompute derived state, match prices, and call the subclass hook last so it sees all of
     * them.
     */
    private void bindDetail(BookDetail data, int pageIndex) {
        bookDetail = data;
        if (!statsSent) {
            int category = data.categoryId;
            // The category comes from the detail itself, not from the fragment's itemCategory.
            ResetHelper.reportOpen(bookDetail.book.id, bookDetail.book.companyId, 1, bookDetail.book.bookType, category);
            statsSent = true;
        }
        DetailTabFragment detailFragment = getDetailFragment();
        if (detailFragment != null)
            detailFragment.bindBookDetail(bookDetail);

        BroadcastHelper.notifyDetailBound();
        updateDetailState();
        syncPlaybackInfo();

        onDetailLoaded(false, pageIndex);
    }

    /**
     * Runs only when the arguments carried goodsInfo and the book lists period goods.
     */
    private void syncPlaybackInfo() {
        if (goodsInfo == null) return;
        if (bookDetail == null || bookDetail.book == null) return;
        if (ListUtil.isNotEmpty(bookDetail.book.periodGoodsList))
            QrCodeHelper.matchPrice(bookDetail.book, goodsInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceConnected(ServiceConnectedEvent event) {
        if (pendingLoad) {
            Lesson playListInit = hostActivity.getPlayingLesson();
            // Uses the lesson playing now; the deferred detail is refreshed with pageIndex -1,
            // since the original page index was not stored.
            refreshDataAsync(pendingDetail, playListInit, -1);
            pendingLoad = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServiceDisconnected(ServiceDisconnectedEvent event) {
        onServiceDown();
    }

    /**
     * Reads the worker flag from each intent, with -1 when it is absent. It returns early when it
     * has no action, and for collection actions while no book is shown.
     */
    class DetailReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }

            int flag = intent.getIntExtra("KEY_WORKER_FLAG", -1);

            if (action.equals("detail_success" + requestTag)) {//获得素材详情成功
                // Success with flag 20 is ignored here; flag 22 shows the add or remove toast
                // chosen by IS_ADD, which defaults to add.
                if (flag == 20) {
                    return;
                } else if (flag == 22) {
                    boolean isAdd = intent.getBooleanExtra("IS_ADD", true);

                    if (isAdd)
                        hostActivity.showToast(R.string.sts_11018);
                    else
                        hostActivity.showToast(R.string.s0025);
                }
            } else if (action.equals("detail_fail" + requestTag)) {//获得素材详情失败
                // Failure with flag 20 reports a detail error; flag 22 shows the matching add or
                // remove failure toast.
                if (flag == 20) {
                    onDetailError();
                } else if (flag == 22) {
                    boolean isAdd = intent.getBooleanExtra("IS_ADD", true);

                    if (isAdd)
                        hostActivity.showToast(R.string.sts_11019);
                    else
                        hostActivity.showToast(R.string.s0026);
                }
            } else if (action.equals("global_login_notify")) {//登录通知
                reloadDetail();
            } else if (action.equals("book_detail_add_coll_success")) {//添加收藏成功
                int bookId = intent.getIntExtra("KEY_DETAIL_ITEM_ID", -1);
                if (bookDetail == null) return;
                if (bookDetail.book == null) return;
                if (bookId == bookDetail.book.id) {
                    // Only the book currently shown is updated, matched by KEY_DETAIL_ITEM_ID.
                    updateCollectionState(1);
                }
            } else if (action.equals("book_detail_del_coll_success")) {//取消收藏
                int bookId = intent.getIntExtra("KEY_DETAIL_ITEM_ID", -1);
                if (bookDetail == null) return;
                if (bookDetail.book == null) return;
                if (bookId == bookDetail.book.id) {
                    updateCollectionState(0);
                }
            } else if (action.equals("series_buy_success_for_book")) {//系列购买成功通知刷新
                handleSeriesBuySuccess(intent);
            } else if (action.equals("book_pay_success")) {//购买成功之后
                handleBookPaySuccess(intent);
            } else if (action.equals("logout_success")) {//登出刷新界面
                reloadDetail();
            } else if (action.equals("has_got_purchase")) {//更新数据
                // Unlike reloadDetail, this request passes isSwitchTab as false.
                fetchDetail(itemId, itemCode, itemCategory, itemName, false, -1);
            } else if (action.equals("download_start") || action.equals("download_wait") || action.equals("download_update_progress")) {
                handleDownloadStart(intent);
            } else if (action.equals("download_stop") || action.equals("download_error")) {
                handleDownloadStop(intent);
            } else if (action.equals("download_ok")) {
                handleDownloadOk(intent);
            }
        }
    }

    private void onFirstViewClick(View view) {
        handleBackClick();
    }

    private void onSecondViewClick(View view) {
        showShareDialog();
    }

    /**
     * With a detail, derives layoutMode, toolbarState and isCourseType from its book. Without one,
     * it posts openRecommendTab to the handler so it runs after the current work.
     */
    protected void updateDetailState() {
        if (bookDetail != null) {
            layoutMode = CoursePriceUtil.resolveLayoutMode(bookDetail.book, bookDetail.book.chargeType, bookDetail.book.getSaleMode());
            toolbarState = CoursePriceUtil.resolveToolbarState(layoutMode, bookDetail.book);
            isCourseType = KindChecks.isKindGroupC(bookDetail.book.bookType);
        } else {
            mainHandler.post(this::openRecommendTab);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        updateDetailState();
        onDetailLoaded(false, -1);
    }

    private void openRecommendTab() {
        // Skips Dict and AR hosts and a detached fragment; every other host is cast to
        // BookStoreActivity.
        if (hostActivity == null || fromDictActivity || fromArActivity) return;
        ((BookStoreActivity) hostActivity).switchTab(R.id.btn_recommend);
    }

    /**
     * Sends flag 22, the flag DetailReceiver uses for add and remove toasts; reportUnread differs
     * only in its final false argument.
     */
    protected void reportRead() {
        if (BaseApplication.instance.getCurrentUser() == null) return;
        if (bookDetail == null || bookDetail.book == null) return;

        BookDetailLoader.saveReadingRecordAsync(requestTag, 22,
                BaseApplication.instance.getCurrentUser().id, itemId, 1,
                bookDetail.book.companyId, bookDetail.book.companyIdentifier, bookDetail.book.identifier,
                true);
    }

    protected void reportUnread() {
        if (BaseApplication.instance.getCurrentUser() == null) return;
        if (bookDetail == null || bookDetail.book == null) return;

        BookDetailLoader.saveReadingRecordAsync(requestTag, 22,
                BaseApplication.instance.getCurrentUser().id, itemId, 1,
                bookDetail.book.companyId, bookDetail.book.companyIdentifier, bookDetail.book.identifier,
                false);
    }

    /**
     * Like the open methods below, this is a no-op until a detail with a book is bound.
     */
    protected void openDownloadedBook() {
        if (bookDetail == null) return;
        if (bookDetail.book == null) return;

        ReaderManager.getInstance().openBookFromItem(hostActivity, bookDetail.book);
    }

    protected void openViewer() {
        if (bookDetail == null) return;
        if (bookDetail.book == null) return;

        hostActivity.openBookViewer(bookDetail.book, bookDetail.openParams);
    }

    protected void openReader() {
        if (bookDetail == null) return;
        if (bookDetail.book == null) return;

        // openReaderPreview makes the same call with true as the last argument.
        hostActivity.openBookReader(bookDetail.book, bookDetail.openParams, false);

    }

    protected void openReaderPreview() {
        if (bookDetail == null) return;
        if (bookDetail.book == null) return;

        hostActivity.openBookReader(bookDetail.book, bookDetail.openParams, true);
    }

    protected void openBookWithPage(int pageIndex) {
        if (bookDetail == null) return;
        if (bookDetail.book == null) return;

        ReaderManager.getInstance().openBookFromBook(hostActivity, bookDetail.book, pageIndex, false);
    }

    /**
     * Called with 1 for an added collection and 0 for a removed one.
     */
    private void updateCollectionState(int isCollected) {
        if (bookDetail == null) return;
        bookDetail.collectState = isCollected;

        updateDetailState();
        refreshDetailUi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleQuitViewer(QuitViewerEvent event) {
        // Every subclass except CourseDetailFragment reloads its detail when the viewer quits.
        if (!(this instanceof CourseDetailFragment))
            reloadDetail();
    }

    /**
     * A fresh start loads over the network. A restore sends no request: it relies on the detail
     * taken from the activity's holder and calls onDetailLoaded with isUpdate true.
     */
    protected void loadOnFirstOpen(Bundle savedInstanceState) {
        if (itemId != -1) {
            if (savedInstanceState == null) {
                loadDetailOrFallback();
            } else {
                updateDetailState();
                onDetailLoaded(true, -1);
            }
        }
    }

    /**
     * When goodsInfo is null, reading targetPageIndex throws, and the catch falls back to a load
     * with no target page.
     */
    protected void loadDetailOrFallback() {
        try {
            loadDetailForGoods(itemId, itemCode, itemCategory, itemName, goodsInfo.targetPageIndex);
        } catch (Exception e) {
            loadDetail(itemId, itemCode, itemCategory, itemName);
        }
    }

    /**
     * Skipped when offline; the template request runs on the application's executor.
     */
    protected void loadDetailAsync() {
        if (ApiClient.isNetworkAvailable()) {
            BaseApplication.instance.executor.execute(() -> {
                try {
                    // Runs on the app executor. Errors are ignored, and the parse result is added
                    // to disposables so that it is cancelled in onDestroyView.
                    ApiClient.fetchCourseTemplate(itemId, null, new ApiCallback() {
                        @Override
                        public void onSuccess(String response, Map<String, String> headers) {
                            disposables.add(ResponseParser.loadSidebarAsync(response, true));
                        }

                        @Override
                        public void onError(Throwable t) {

                        }
                    });
                } catch (Exception e) {
                    Logger.error(e);
                }
            });
        }
    }

    /**
     * Each title bar maps its left click to back and its right click to share. Header alpha
     * follows the scroll, and expand or collapse is forwarded to hostActivity.
     */
    protected void bindTitleBars(StickyHeaderLayout container, View titleLayout, SuperTitleBar... titleBars) {
        if (titleBars != null) {
            for (SuperTitleBar titleBar : titleBars) {
                titleBar.setTitleClickListener(new TitleClickListener() {
                    @Override
                    public void onLeftClick() {
                        handleBackClick();
                    }

                    @Override
                    public void onRightClick() {
                        showShareDialog();
                    }
                });
            }
        }
        if (container != null && titleLayout != null) {
            container.setContentScrollListener(alpha -> titleLayout.setAlpha(alpha));
            container.setCallback(new StickyHeaderLayout.Callback() {
                @Override
                public void onExpand() {
                    hostActivity.onDetailHeaderExpand();
                }

                @Override
                public void onCollapse() {
                    hostActivity.onDetailHeaderCollapse();
                }
            });
        }
    }

    protected void showShareDialog() {
        if (bookDetail != null && bookDetail.book != null) {
            // getActivity must be non-null here; requireNonNull throws otherwise.
            UpdateDialogHelper.show(Objects.requireNonNull(getActivity()).getSupportFragmentManager(), bookDetail.book);
        }
    }

    protected void bindClickListeners(View first, View second) {
        // The first view acts as back and the second opens the share dialog.
        first.setOnClickListener(this::onFirstViewClick);
        second.setOnClickListener(this::onSecondViewClick);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookDetailSuccess(final NamedRef band) {
        // Only events named with this fragment's requestTag are handled; getCount carries the page
        // index that was passed with the request.
        if (band.getName().equals(requestTag)) {
            handleBookInfo(band.getTarget(), band.getCount());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayGetBookSuccessEvent(final ItemFlag band) {
        // Not filtered by tag; handleGetBookSuccess compares the book id with itemId instead.
        handleGetBookSuccess(band.getItem(), band.getFlag());
    }
}
