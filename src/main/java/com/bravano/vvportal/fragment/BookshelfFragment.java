/*
 * Shows either a grid bookshelf of books and series or, when learning mode is enabled, a
 * pull-to-refresh list of trainings, and rebuilds the view for the new mode whenever login or
 * learning state changes. Requests for bookshelf data go out as a local "BS_GET_DATA" broadcast,
 * and the data arrives separately as a ReturnDataEvent on the event bus; it is handed to the
 * adapter, and the first book's cover is then loaded after a short delay. A receiver registered in
 * onCreate maps download, worker-result, login, purchase and payment actions to adapter updates or
 * new data requests. onDestroy releases the receiver, the event bus subscription and the three
 * handlers. The cover state (lastRecordId, needRefresh, coverBitmap) survives recreation through
 * the saved bundle and the activity's cover holder, while learning data comes from a ViewModel
 * scoped to the activity.
 */
package com.bravano.vvportal.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.holder.CourseViewerQuitEvent;
import app.holder.CoverInstallEvent;
import event.LearnStateChangeEvent;
import app.holder.QuitViewerEvent;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.browser.PureWebActivity;
import com.bravano.vvportal.recyclerview.viewholder.BookItemHolder;
import com.bravano.vvportal.recyclerview.viewholder.ServiceRecord;
import com.bravano.vvportal.training.MessageFragment;
import com.bravano.vvportal.training.TrainingAdapter;
import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;
import com.bravano.vvportal.training.datasource.UserGradeWithTrainingsAndLessons;

import app.bookdetail.BookshelfWorker;
import app.bookdetail.ReaderManager;

import app.json.ApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import loader.BookLoadTask;

import image.ImageLoader;
import image.ImageRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.callback.VisibilityCallback;

import app.fragments.AssetUtils;
import app.fragments.BroadcastHelper;

import app.book.model.Book;
import app.book.model.BookcaseEntry;
import app.book.model.BannerTarget;
import app.book.model.PayInfo;
import app.book.model.PeriodGoods;

import bookshelf.BookshelfAdapter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ui.base.BaseFragment;

import app.download.DownloadTaskManager;

import app.entry.CoursePriceUtil;

import common.AppContextHolder;

import animator.BookshelfItemAnimator;

import event.ReturnDataEvent;

import event.ZipErrorEvent;
import org.greenrobot.eventbus.EventBus;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Serves as the listener for book cells, service records, touches on the grid and tab visibility;
 * most callbacks forward to the host BookStoreActivity, so they rely on the fragment being
 * attached.
 */
public class BookshelfFragment extends BaseFragment implements
        BookItemHolder.Listener, ServiceRecord.Listener, View.OnTouchListener, VisibilityCallback {
    // Whether the learning view is shown instead of the bookshelf
    private boolean learnMode;
    // Receiver for bookshelf-related events
    private BookshelfReceiver receiver;
    // Host activity reference
    private BookStoreActivity activity;
    // Main adapter for bookshelf items
    private BookshelfAdapter adapter;
    // Handler for adapter-specific messages
    private Handler adapterHandler;
    // Volley request tag
    private String requestTag;
    // Binder for view injection
    private Unbinder unbinder;
    // RecyclerView showing bookshelf books
    @BindView(R.id.rv_book_shelf)
    RecyclerView rv;
    // Forces the next cover load even when the first book is unchanged
    private boolean needRefresh;
    // Delay handler for posting UI updates
    private Handler delayHandler;
    // Column count for grid layout
    private int spanCount;
    // Cover bitmap kept across state saving
    private Bitmap coverBitmap;
    // Id of the first book whose cover was loaded
    private int lastRecordId;
    // Handler for item change messages
    private Handler itemChangeHandler;
    // Flag indicating first load has been performed
    private boolean firstLoadDone;
    // RecyclerView showing learning/courses
    @BindView(R.id.rv_book_shelf_learn)
    RecyclerView rvLearn;
    // Refresh layout for the learning view
    @BindView(R.id.group_book_shelf_learn)
    SmartRefreshLayout groupLearn;
    // Click buttons in learn view
    @BindView(R.id.btn_learn_page_scan)
    View btnLearnScan;

    /**
     * Wired by the binding class through a debounced click listener, so rapid repeat taps reach
     * the activity once.
     */
    @OnClick(R.id.btn_learn_page_scan)
    public void onLearnScanClick() {
        activity.openScanner();
    }

    @BindView(R.id.btn_learn_page_classroom)
    View btnLearnClass;

    @OnClick(R.id.btn_learn_page_classroom)
    public void onLearnClassClick() {
        activity.openClassroom();
    }

    // Shared ViewModel for learning screen
    private MessageFragment viewModel;
    // Adapter used by the learning screen
    private TrainingAdapter learnAdapter;

    /**
     * Consumes every touch on the root view.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        // Returning true keeps touches that no child handled from passing back to the container
        // behind the fragment's layout.
        return true;
    }

    /**
     * Called only on recreation, before updateLayoutMode has built the adapter; posting defers
     * setCoverBitmap until onCreateView has returned and the adapter exists. The bitmap is kept in
     * coverBitmap so a later save can hand it back, and the holder is cleared so it is used once.
     */
    private void restoreCachedCover() {
        if (!learnMode) {
            Bitmap cachedBitmap = activity.getCoverHolder().getCover();
            if (cachedBitmap != null) {
                coverBitmap = cachedBitmap;
                delayHandler.post(() -> setCoverBitmap(cachedBitmap));
                activity.getCoverHolder().clearCover();
            }
        }
    }

    /**
     * The value is -1 when there is no saved state, because onCreate sets it before calling this.
     */
    private void restoreLastRecord(Bundle savedInstanceState) {
        // onSaveInstanceState always writes this key, so a restored bundle carries either -1 or
        // the id of the last cover-source book.
        if (savedInstanceState != null) {
            lastRecordId = savedInstanceState.getInt("KEY_LAST_RECORD");
        }
    }

    /**
     * Factory method to create fragment instance.
     */
    public static BookshelfFragment newInstance() {
        return new BookshelfFragment();
    }

    /**
     * Shows the loaded training data and grade info in the learning list.
     */
    private void onLearnDataLoaded(List<UserGradeTrainingWithLessons> data) {
        // Stops the pull indicator whether the load came from a pull or from loadLearnData.
        groupLearn.finishRefresh();
        // Grades are read from the ViewModel's current value rather than observed, so the adapter
        // gets whatever grade list is held when the trainings arrive.
        List<UserGradeWithTrainingsAndLessons> grades = viewModel.getGrades().getValue();
        learnAdapter.setNewData(data);
        learnAdapter.setGrades(grades);
    }

    private void resetBookshelfItems(boolean clearFragmentState) {
        // needRefresh forces the next loadCoverFromList to reload whichever book comes first, and
        // the kept bitmap is dropped so nothing stale is saved; the flag is passed through to
        // setCover unchanged.
        lastRecordId = -1;
        needRefresh = true;
        coverBitmap = null;
        if (!learnMode) {
            adapter.setCover(null, clearFragmentState);
        }
    }

    /**
     * Only one list is visible at a time, and pull-to-refresh is enabled only in learning mode; it
     * can be called repeatedly because initRecyclerViews sets up each list only once per view.
     */
    private void updateLayoutMode() {
        if (learnMode) {
            groupLearn.setVisibility(View.VISIBLE);
            rv.setVisibility(View.GONE);
            groupLearn.setEnableRefresh(true);
        } else {
            groupLearn.setVisibility(View.GONE);
            rv.setVisibility(View.VISIBLE);
            groupLearn.setEnableRefresh(false);
        }
        initRecyclerViews();
    }

    /**
     * Initialize adapters and layout managers for either learning mode or bookshelf.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initRecyclerViews() {
        // Load-more is off in both modes; only pull-to-refresh is used.
        groupLearn.setEnableLoadMore(false);
        if (learnMode) {
            // Learning mode: prepare training RecyclerView
            if (rvLearn.getAdapter() == null) {
                rvLearn.setHasFixedSize(true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                rvLearn.setLayoutManager(layoutManager);
                if (learnAdapter == null) {
                    learnAdapter = new TrainingAdapter(null, getActivity(), true, this);
                }
                rvLearn.setAdapter(learnAdapter);
                groupLearn.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // A pull forces a reload; the results come back through the trainings
                        // observer added in loadLearnData, which also ends the refresh animation.
                        viewModel.loadData(true);
                    }
                });
            }
        } else {
            // Bookshelf mode: prepare grid RecyclerView
            if (rv.getAdapter() == null) {
                rv.setHasFixedSize(true);
                rv.setItemAnimator(new BookshelfItemAnimator());
                // The column count is fixed when the adapter is first created: 3 on phones, and on
                // tablets 6 in landscape or 4 in portrait. It is kept for as long as this fragment
                // instance lives.
                if (adapter == null) {
                    adapter = new BookshelfAdapter(activity, adapterHandler, itemChangeHandler, this, this);
                    spanCount = 3;
                    if (AppContextHolder.isTablet()) {
                        spanCount = AppContextHolder.isLandscape() ? 6 : 4;
                    }
                }
                GridLayoutManager layoutManager = new GridLayoutManager(activity, spanCount);
                layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // View type 0 spans the whole row
                        return adapter.getItemViewType(position) == 0
                                ? spanCount
                                : 1;
                    }
                });
                rv.setLayoutManager(layoutManager);
                rv.setAdapter(adapter);
                // Touches on the grid go to onTouch, which closes an open item menu.
                rv.setOnTouchListener(this);
            }
        }
    }

    /**
     * Stores the host activity.
     */
    @Override
    protected void onAttachContext(Context context) {
        // The context argument is not used; the host must be a BookStoreActivity or the cast
        // throws, and onDetach clears the reference again.
        activity = (BookStoreActivity) getActivity();
    }

    @Override
    public void onBookClick(Book book) {
        // Dispatches on the open type from CoursePriceUtil: 2 opens the reader directly, 1 shows
        // the pay tip, and any other value opens the detail page.
        int type = CoursePriceUtil.getOpenType(book);
        if (type == 2) {
            ReaderManager.getInstance().openBookFromItem(activity, book);
        } else if (type == 1) {
            activity.showPayTip();
        } else {
            activity.openDetail(book, "");
        }
    }

    @Override
    public void onOpenClick(View v, int position, BookcaseEntry item) {
        Log.e("\u4e66\u67b6", " \u6253\u5f00\u4e66\u7c4d ");
        // The cast assumes this cell holds a Book.
        Book book = (Book) item.item;
        // A cell made from a purchase record before the sync stored its book has no kind (0): the
        // stored book opens by its own.
        Book stored = book.bookType == 0 ? BookLoadTask.loadBook(book.id) : null;
        // When the store has no such book, the cell's own book is kept.
        if (stored != null) book = stored;
        int type = CoursePriceUtil.getOpenType(book);
        if (type == 2) {
            // For an openable book, appWebStatus 1 sends the user to a web page instead of the
            // reader.
            if (book.appWebStatus == 1) {
                openEnrollWeb(book.appWebUrl);
            } else {
                ReaderManager.getInstance().openBookFromItem(activity, book);
            }
        } else if (type == 1) {
            activity.showPayTip();
        } else {
            activity.openDetail(book, "");
        }
    }

    /**
     * Opens the given URL with the current user id appended.
     */
    protected void openEnrollWeb(String tagUrl) {
        String url = tagUrl.indexOf("?") >= 0
                ? tagUrl + "&user_id="
                : tagUrl + "?user_id=";
        url = url + BaseApplication.instance.getCurrentUser()
                .id + "&system=2";
        if (url.length() > 0) {
            PureWebActivity.startPureWeb(activity, url, "FRAG_ENROLL");
        }
    }

    @Override
    public void onItemDetailClick(View v, int position, BookcaseEntry item) {
        BannerTarget target = item.item;
        int resourceId = target.id;
        activity.showItem(resourceId, target.isSeries());
        // Only a series (PayInfo) carries the update mark; a book entry holds a Book.
        if (item.item instanceof PayInfo && ((PayInfo) item.item).updateFlag != 0) {
            adapter.clearUpdateFlag(resourceId);
        }
    }

    @Override
    public void onDownloadClick(View v, int position, BookcaseEntry item, int stateAfterClick) {
        // States are handled as follows: 3 opens the detail page, 2 shows the pay tip, 4 resumes
        // the existing task by item id, and any other state starts a download when a connection is
        // available.
        if (stateAfterClick == 3) {
            activity.openDetail(item.item, "");
        } else if (stateAfterClick == 2) {
            activity.showPayTip();
        } else if (stateAfterClick == 4) {
            DownloadTaskManager.resumeDownloadAsync(item.item.id);
        } else {
            DownloadTaskManager.downloadIfConnected(item);
        }
    }

    /**
     * Inflate UI, bind views, and restore state.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        // The Unbinder is released in onDestroyView, which nulls these fields; later refresh paths
        // check rv for null for that reason.
        unbinder = ButterKnife.bind(this, view);// 绑定视图
        if (savedInstanceState != null) {
            restoreCachedCover();
        }
        // Each new view forces the first data delivery to reload the cover, even if the first book
        // is unchanged.
        needRefresh = true;
        // Data is requested only on first creation.
        if (savedInstanceState == null) {
            sendGetDataBroadcast(false);
        }
        // Must follow binding, since it uses the bound lists and refresh layout.
        updateLayoutMode();
        view.setOnTouchListener((View v, MotionEvent event) -> consumeTouch(v, event));
        return view;
    }

    @Override
    public void onHide() {
        // Cancels network requests under this fragment's tag and pending delayed cover loads; the
        // receiver and event bus stay registered.
        BaseApplication.instance.cancelRequests(requestTag);
        delayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the saved tag keeps the same tag after recreation, so cancelRequests reaches
        // requests started under it.
        requestTag = savedInstanceState == null
                ? getClass().getSimpleName() + System.currentTimeMillis()
                : savedInstanceState.getString("KEY_FRAG_VOLLEY_TAG");
        // Set to -1 before the restore so that -1 stays when there is no saved state.
        lastRecordId = -1;
        // The receiver and the event bus subscription are created here and released in onDestroy. The two
        // must stay paired.
        registerReceiver();
        restoreLastRecord(savedInstanceState);
        adapterHandler = new Handler();
        delayHandler = new Handler();
        // The callback returns false, so the Handler's own handleMessage still runs after it.
        itemChangeHandler = new Handler((Message msg) -> onItemChangeMessage(msg));
        // Re-read later on login, logout and learning-state changes.
        learnMode = isLearnModeEnabled();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ViewModel is scoped to the activity, so other fragments of the same activity share
        // its data; requireNonNull throws if the fragment is detached.
        activity.setBookshelfFragment(this);
        viewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(MessageFragment.class);
        // Does nothing outside learning mode.
        refreshLearnData();
    }

    private void refreshLearnData() {
        loadLearnData(false);
    }

    private void loadLearnData(boolean force) {
        if (learnMode) {
            viewModel.loadData(force);
            // The observer is bound to the view lifecycle and is dropped when the view is
            // destroyed; LiveData also delivers any value it already holds once the owner is
            // active.
            viewModel.getTrainings().observe(getViewLifecycleOwner(), this::onLearnDataLoaded);
        }
    }

    private void refreshBookshelf() {
        // Online, the bookshelf is fetched from the server and handleSyncComplete runs after it;
        // offline, only a local data request with the update flag set is sent.
        if (ApiClient.isNetworkAvailable()) {
            BookshelfWorker.loadBookshelf(requestTag, this::handleSyncComplete);
        } else {
            sendGetDataBroadcast(true);
        }
    }

    private void handleSyncComplete() {
        activity.onSyncFinished();
        sendGetDataBroadcast(true);
    }

    private void loadDataInBackground() {
        if (!learnMode) {
            // Runs the sync on the application executor, off the main thread, and only for the
            // bookshelf.
            BaseApplication.instance.executor.execute(this::syncAndRefresh);
        }
    }

    private void syncAndRefresh() {
        if (ApiClient.isNetworkAvailable()) {
            // Online, this chain runs in order: sync the adapter's current items, then
            // refreshBookshelf loads from the server, then a data request is broadcast.
            BookshelfWorker.syncBookshelf(requestTag, this::refreshBookshelf, adapter.getItems());
        } else {
            refreshBookshelf();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A touch that closes an open menu is consumed; with no adapter, the touch is passed on.
        return adapter != null && adapter.closeMenu();
    }

    @Override
    public void onVisibilityChanged(boolean selected, int navId, boolean keepLast) {
        // The first visibility change forces one cover reload, whatever the current first book is.
        if (!firstLoadDone) {
            needRefresh = true;
            firstLoadDone = true;
        }
        if (!learnMode) {
            // -1 means no item to show.
            if (selected && navId != -1) {
                activity.showItem(navId, keepLast);
            }
            loadDataInBackground();
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Paired with onAttachContext; any callback that uses activity needs an attached fragment.
        activity = null;
        super.onDetach();
    }

    private void sendGetDataBroadcast(boolean updateNow) {
        if (!learnMode) {
            // The broadcast carries updateNow under KEY_BS_UPDATE_FLAG; in learning mode nothing
            // is sent.
            Intent intent = new Intent("BS_GET_DATA");
            intent.putExtra("KEY_BS_UPDATE_FLAG", updateNow);
            LocalBroadcastManager.getInstance(BaseApplication.instance).sendBroadcast(intent);
        }
    }

    class BookshelfReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Read before the action check; the default -1 matches none of the worker flags 71, 72
            // or 73.
            int workerFlag = intent.getIntExtra("KEY_WORKER_FLAG", -1);
            if (action == null) return;
            switch (action) {
                case "download_wait":
                    onDownloadWait(intent);
                    break;

                case "download_start":
                    onDownloadStart(intent);
                    break;

                case "download_update_progress":
                    onDownloadProgress(intent);
                    break;

                // Stop and error both mark the download as stopped.
                case "download_error":
                case "download_stop":
                    onDownloadError(intent);
                    break;

                case "download_ok":
                    onDownloadOk(intent);
                    break;

                case "logout_success":
                    refreshOnLogout();
                    break;

                case "has_got_purchase":
                    sendGetDataBroadcast(false);
                    break;

                case "bs_success":
                    onBookshelfSuccess(intent, workerFlag);
                    break;

                case "bs_fail":
                    onBookshelfFail(workerFlag);
                    break;

                case "update_not_exist_item_success":
                case "add_coll_to_bs":
                case "rec_refresh_data_to_bs":
                case "update_item_success":
                    sendGetDataBroadcast(false);
                    break;

                case "clear_cache_success":
                    sendGetDataBroadcast(true);
                    break;

                case "series_pay_success":
                case "book_pay_success":
                    int itemId = intent.getIntExtra("KEY_DETAIL_ITEM_ID", -1);
                    int itemType = intent.getIntExtra("KEY_DETAIL_ITEM_TYPE", -1);
                    // getSerializableExtra returns null when the extra is absent, so goods may be
                    // null; the update runs only when both the id and the type are present.
                    PeriodGoods goods = (PeriodGoods) intent.getSerializableExtra("KEY_DETAIL_PERIOD_GOODS");
                    if (itemId != -1 && itemType != -1) {
                        onPeriodGoodsPaid(itemId, itemType, goods);
                    }
                    break;

                // Login is handled the same way as a learning-state change: the mode is re-read
                // and the view is rebuilt.
                case "global_login_notify":
                    refreshOnLearnChange();
                    break;
            }
        }
    }

    /**
     * Marks the item of the download as waiting in the bookshelf.
     */
    private void onDownloadWait(Intent intent) {
        // The adapter is null in learning mode until the bookshelf has been set up once, so
        // download events are ignored then.
        if (adapter != null) {
            int downloadId = intent.getIntExtra("KEY_DOWNLOAD_ID", -1);
            if (downloadId != -1) {
                adapter.markDownloadWait(downloadId);
            }
        }
    }

    private void onPeriodGoodsPaid(int itemId, int itemType, PeriodGoods goods) {
        if (adapter != null) {
            adapter.updatePeriodGoods(itemId, itemType, goods);
        }
    }

    /**
     * Both viewer-quit events force a cover reload and request fresh data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitViewer(QuitViewerEvent re) {
        refreshOnViewerQuit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCourseViewerQuit(CourseViewerQuitEvent e) {
        refreshOnViewerQuit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookZipError(ZipErrorEvent e) {
        sendGetDataBroadcast(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLearnStateChange(LearnStateChangeEvent e) {
        refreshOnLearnChange();
    }

    private void refreshOnViewerQuit() {
        needRefresh = true;
        sendGetDataBroadcast(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReturnData(ReturnDataEvent event) {
        // In learning mode before any bookshelf setup, the event is dropped.
        if (adapter != null) {
            ArrayList<BookcaseEntry> bsItems = event.items;
            ArrayList<Book> dbBsBooks = event.books;
            adapter.setData(bsItems, dbBsBooks);
            // The cover check uses the first stored book after a 300 ms delay, and any open item
            // menu is closed once the new data is shown.
            loadCoversDelayed(dbBsBooks);
            adapter.closeMenu();
        }
    }

    @Override
    public void onItemSaveClick(View v, int position, BookcaseEntry item) {
        if (BaseApplication.instance.getCurrentUser() != null) {
            // 72 is the worker flag that comes back in bs_success or bs_fail to pick the matching
            // toast.
            BookshelfWorker.queryBookshelfItem(72, item.item.id, item.type, BaseApplication.instance.getCurrentUser().id);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void CovrInstallEvent(CoverInstallEvent e) {
        // Forces a learning-data reload whatever the current mode is.
        viewModel.loadData(true);
    }

    private void refreshOnLearnChange() {
        // The mode is updated even when there is no view, so the next onCreateView builds the
        // right list.
        learnMode = isLearnModeEnabled();
        if (rv == null) {
            return;
        }
        // The layout is rebuilt first so that, in bookshelf mode, initRecyclerViews has created
        // the adapter before clearItems is called.
        updateLayoutMode();
        if (learnMode) {
            resetLearnState();
            loadLearnData(true);
        } else {
            resetBookshelfItems(true);
            adapter.clearItems();
            sendGetDataBroadcast(false);
        }
    }

    private void refreshOnLogout() {
        // Same path as refreshOnLearnChange, except that learning data is loaded without forcing.
        learnMode = isLearnModeEnabled();
        if (rv == null) {
            return;
        }
        updateLayoutMode();
        if (learnMode) {
            resetLearnState();
            refreshLearnData();
        } else {
            resetBookshelfItems(true);
            adapter.clearItems();
            sendGetDataBroadcast(false);
        }
    }

    private void resetLearnState() {
        if (learnMode) {
            viewModel.reset();
        }
    }

    /**
     * Learning mode requires a non-guest user, the organization switch on,
     * and the feature enabled.
     */
    private boolean isLearnModeEnabled() {
        // Requires a current user; all three conditions must hold.
        boolean featureEnabled = BaseApplication.instance.learnFeatureOn;
        return !BaseApplication.instance.getCurrentUser().isGuest()
                && BaseApplication.instance.orgConfig.isTrainingOpen()
                && featureEnabled;
    }

    /**
     * When download start sync state to show on bookshelf
     */
    private void onDownloadStart(Intent intent) {
        if (adapter != null) {
            int downloadId = intent.getIntExtra("KEY_DOWNLOAD_ID", -1);
            if (downloadId != -1) {
                adapter.markDownloadStart(downloadId);
            }
        }
    }

    /**
     * When download progress change, update information of item in bookshelf
     */
    private void onDownloadProgress(Intent intent) {
        if (adapter != null) {
            int downloadId = intent.getIntExtra("KEY_DOWNLOAD_ID", -1);

            // Missing progress reads as 0.
            int progress = intent.getIntExtra("KEY_DOWNLOAD_PROGRESS", 0);
            if (downloadId != -1) {
                adapter.updateDownloadProgress(downloadId, progress);
            }
        }
    }

    /**
     * When download stops or fails sync state to show on bookshelf
     */
    private void onDownloadError(Intent intent) {
        if (adapter != null) {
            int downloadId = intent.getIntExtra("KEY_DOWNLOAD_ID", -1);

            if (downloadId != -1) {
                adapter.markDownloadStop(downloadId);
            }
        }
    }

    /**
     * When download finishes sync state to show on bookshelf
     */
    private void onDownloadOk(Intent intent) {
        if (adapter != null) {
            int downloadId = intent.getIntExtra("KEY_DOWNLOAD_ID", -1);

            if (downloadId != -1) {
                adapter.markDownloadOk(downloadId);
            }
        }
    }

    /**
     * Handles a failed bookshelf worker result by its worker flag.
     */
    private void onBookshelfFail(int workerFlag) {
        // Failures are handled by flag: 73 retries the full server load, 71 requests local data
        // with the update flag, and 72 shows a failure toast; other flags are ignored.
        if (workerFlag == 73) {
            refreshBookshelf();

        } else if (workerFlag == 71) {
            sendGetDataBroadcast(true);

        } else if (workerFlag == 72) {
            activity.showToast(R.string.sts_19028);
        }
    }

    /**
     * Handles a successful bookshelf worker result by its worker flag.
     */
    private void onBookshelfSuccess(Intent intent, int workerFlag) {
        // On success, 73 triggers the full load; 72 shows a success toast and then refreshes only
        // the saved item, whose books feed the cover check.
        if (workerFlag == 73) {
            refreshBookshelf();

        } else if (workerFlag == 72) {
            activity.showToast(R.string.sts_19027);

            int resourceId = intent.getIntExtra("KEY_BOOKSHELF_ITEM_ID", -1);
            int type = intent.getIntExtra("KEY_BOOKSHELF_TYPE", -1);
            if (resourceId != -1 && type != -1) {
                ArrayList<Book> coverBooks = adapter.refreshItem(resourceId, type);
                if (coverBooks != null) {
                    loadCoversDelayed(coverBooks);
                }
            }
        }
    }

    private boolean onItemChangeMessage(Message msg) {
        if (!learnMode && adapter != null) {
            // Only what == 0 is acted on, with the position boxed in obj; other messages and
            // learning mode are ignored.
            if (msg.what == 0) {
                int position = (int) msg.obj;
                adapter.notifyItemChanged(position);
            }
        }
        // Returning false leaves the message to the Handler's own handleMessage as well.
        return false;
    }

    private void loadCoversDelayed(ArrayList<Book> coverBooks) {
        if (adapter != null) {
            // The 300 ms delayed post is removed by onHide or onDestroy if it has not run yet.
            delayHandler.postDelayed(() -> loadCoverFromList(coverBooks), 300L);
        }
    }

    private void loadCoverFromList(ArrayList list) {
        if (list != null && !list.isEmpty()) {
            Book firstBook = (Book) list.get(0);
            // The cover reloads when forced or when the first book changed: with lastRecordId 12
            // and needRefresh false, a first id of 12 does nothing while 15 loads. A first book
            // without a cover resets the state, so the next call tries again.
            if (needRefresh || lastRecordId != firstBook.id) {
                if (!TextUtils.isEmpty(firstBook.cover)) {
                    needRefresh = false;
                    lastRecordId = firstBook.id;
                    loadCover(firstBook);
                } else {
                    resetBookshelfItems(false);
                }
            }
        } else {
            // A null or empty list clears the cover, passing true to setCover.
            resetBookshelfItems(true);
        }
    }

    private void loadCover(Book book) {
        if (book == null) {
            adapter.setCover(null, false);
        }
        String url = ImageLoader.getCoverUrl(book);
        // Error and cancel both clear the cover, success shows the bitmap, and intermediate
        // loading frames are ignored; each callback checks the adapter because it runs later.
        ImageRequest.load(url, AssetUtils.getCachePath(url), true, null, 30, 4, null, new ImageRequest.Callback() {
            @Override
            public void onError() {
                if (adapter != null) {
                    adapter.setCover(null, false);
                }
            }

            @Override
            public void onCancel() {
                if (adapter != null) {
                    adapter.setCover(null, false);
                }
            }

            @Override
            public void onSuccess(Bitmap img) {
                if (adapter != null) {
                    adapter.setCover(img, false);
                }
            }

            @Override
            public void onLoading(Bitmap img) {
            }
        });
    }

    private void setCoverBitmap(Bitmap bitmap) {
        // Reached only from the post in restoreCachedCover.
        adapter.setCover(bitmap, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back by restoreLastRecord and onCreate; the bitmap goes to the
        // activity's cover holder, which restoreCachedCover reads and clears.
        outState.putInt("KEY_LAST_RECORD", lastRecordId);
        outState.putString("KEY_FRAG_VOLLEY_TAG", requestTag);

        if (coverBitmap != null) {
            activity.getCoverHolder().saveCover(coverBitmap);
        }
    }

    @Override
    public void onDestroy() {
        // Releases everything onCreate set up, including callbacks still queued on the three
        // handlers.
        BaseApplication.instance.cancelRequests(requestTag);
        BroadcastHelper.unregister(receiver);
        adapterHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        itemChangeHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Each of the 18 actions added here has a case in onReceive, so a new action needs an entry in
     * both places.
     */
    private void registerReceiver() {
        receiver = new BookshelfReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("bs_success");
        filter.addAction("bs_fail");
        filter.addAction("download_wait");
        filter.addAction("download_start");
        filter.addAction("download_stop");
        filter.addAction("download_update_progress");
        filter.addAction("download_ok");
        filter.addAction("download_error");
        filter.addAction("global_login_notify");
        filter.addAction("logout_success");
        filter.addAction("has_got_purchase");
        filter.addAction("add_coll_to_bs");
        filter.addAction("rec_refresh_data_to_bs");
        filter.addAction("update_not_exist_item_success");
        filter.addAction("update_item_success");
        filter.addAction("clear_cache_success");
        filter.addAction("book_pay_success");
        filter.addAction("series_pay_success");
        BroadcastHelper.register(receiver, filter);
    }
}
