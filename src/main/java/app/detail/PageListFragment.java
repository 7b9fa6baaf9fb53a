/*
 * Shows one page of book sets in a pull-to-refresh list, or swaps in a category child fragment
 * when the page's first item asks for it. Loading runs on the application executor, and the API
 * reply is handed to PageDataLoader. Later steps arrive as broadcasts whose action names end in
 * volleyTag: on success the fragment sends a get_rec_data request, and the reply's items are taken
 * from the host activity and bound to the adapter. The host activity, set on attach and cleared on
 * detach, supplies adapter callbacks, page items and the saved item positions keyed by volleyTag.
 * bindViews must run before setupRecyclerView and setupListeners, and initPositionMap before
 * setupRecyclerView.
 */
package app.detail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BookSetGridAdapter;
import app.anim.ListItemAnimator;
import app.book.model.BannerSection;
import app.book.model.PayInfo;
import app.book.model.SettingsFragment;
import app.bookdetail.PageDataLoader;
import org.greenrobot.eventbus.EventBus;
import app.db.Account;
import app.db.DbSessionManager;
import app.entry.AccountUtil;
import app.entry.AppInitHelper;
import app.entry.AssignmentItem;
import app.fragments.ActivityThemeHelper;
import app.fragments.BroadcastHelper;
import app.holder.QuitViewerEvent;
import event.RefreshStateEvent;
import app.holder.StopVideoEvent;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.log.Logger;
import event.PaySuccessEvent;
import app.player.PlaybackPolicy;
import app.titlebar.TitleClickListener;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import app.video.VideoPlayerManager;

import cn.touchv.aV2Goa2.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.channel.category.CategoryChannelFragment;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;
import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ui.callback.BookCallback;
import ui.callback.ClickCallback;
import ui.callback.CoverCallback;
import ui.callback.DownloadCallback;
import ui.callback.LoadCallback;
import ui.callback.ProgressCallback;
import ui.callback.PurchaseCallback;
import ui.callback.SelectionCallback;
import ui.callback.SimpleCallback;

public abstract class PageListFragment extends ScrollPositionFragment implements ProgressCallback {
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /**
     * Unique per instance unless restored from saved state. It is the suffix of this fragment's
     * own broadcast actions, the tag of its network requests cancelled in onDestroy, and the key
     * of its item positions held by the host.
     */
    protected String volleyTag;
    protected LinearLayoutManager layoutManager;
    protected BookSetGridAdapter adapter;
    protected SuperTitleBar titleBar;

    private View categoryContainer;
    private int categoryContainerId;
    /**
     * The activity cast to PageHost in onAttachContext; null again after onDetach.
     */
    protected PageHost host;
    private PageDataReceiver pageReceiver;
    /**
     * Maps a key to the position reported through onProgressUpdate; it is handed to the adapter
     * and stored in the host under volleyTag when state is saved.
     */
    protected SparseIntArray itemPositions;
    private int appId;
    private int channelType;
    protected boolean orgPage;
    /**
     * -1 and an empty name by default; both go out with every page fetch, and orgId also with
     * every get_rec_data request.
     */
    protected int orgId = -1;
    protected String orgName = "";
    private int pageId;

    /**
     * Comes from setPageParams, then from the first returned item's style; any value other than -1
     * turns on the title bar search button.
     */
    public int pageStyle;
    public boolean journalWithSeries;
    public boolean journal;
    /**
     * Written only for page ids 1 and 3, from the completed flag in onProgressChanged, and kept
     * across recreation.
     */
    public boolean journalLastPage;
    private boolean isTypeOne;
    private boolean isTypeThree;

    /**
     * Set by requestRecData and cleared only when a return_page_data reply arrives, so until then
     * every further request is dropped.
     */
    private boolean dataRequestPending;

    private void onSetupFinished() {}

    /**
     * Sets the app-wide refreshing flag that finishRefresh clears again. Channel -2 pages go to
     * the overridable fallback instead of the normal reload. App init is also restarted under
     * volleyTag; its success comes back as the tag-suffixed app info action, which calls
     * onAppInfoLoaded.
     */
    private void onRefreshRequested(RefreshLayout content) {
        BaseApplication.instance.refreshing = true;
        if (channelType == -2) {
            onRefreshRequestedFallback();
        } else {
            reloadData(false);
        }

        AppInitHelper.initAppAsync(volleyTag, volleyTag);
    }

    /**
     * Empty by default; runs instead of reloadData when channelType is -2.
     */
    protected void onRefreshRequestedFallback() {}

    /**
     * Runs on the executor thread started by loadPageDataAsync. Org pages announce the refresh
     * state, which is the inverse of wasRefreshing, before the fetch starts.
     */
    private void onDataLoaded(boolean wasRefreshing, int filterType) {
        if (orgPage) {
            EventBus.getDefault().post(new RefreshStateEvent(!wasRefreshing));
        }
        fetchPageData(wasRefreshing, filterType);
    }

    /**
     * pageId set here goes to createAdapter and to every fetch and request, so this must run
     * before setupRecyclerView. idOne is not stored. Example: pageId 3 sets isTypeThree and clears
     * isTypeOne.
     */
    protected void setPageParams(int pageId, int channelType, int appId, int idOne, int idTwo) {
        setPageStyle(idTwo);
        this.pageId = pageId;
        this.channelType = channelType;
        this.appId = appId;
        this.isTypeOne = pageId == 1;
        this.isTypeThree = pageId == 3;
    }

    /**
     * Can be reached from the executor, from network callbacks or from the receiver, so the UI
     * work is posted to the main thread; if the fragment has no activity, nothing is done.
     */
    private void onLoadError() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(this::showLoadError);
        }
    }

    private void showLoadError() {
        host.hideLoading();
        finishRefresh();
    }

    /**
     * The tag is saved so that a recreated fragment registers the same suffixed actions and finds
     * its positions again. The positions themselves are handed to the host rather than put in the
     * bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("KEY_FRAG_VOLLEY_TAG", volleyTag);
        outState.putBoolean("KEY_JOURNAL_WITH_SERIES", journalWithSeries);
        outState.putBoolean("KEY_JOURNAL_LAST_PAGE", journalLastPage);
        outState.putBoolean("KEY_JOURNAL", journal);
        host.saveItemPositions(volleyTag, itemPositions);
    }

    protected abstract void updateContent();

    private void setPageStyle(int pageStyle) {
        this.pageStyle = pageStyle;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The adapter exists only after setupRecyclerView, so start and stop can come before it.
        if (adapter != null) adapter.resume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) adapter.pause();
    }

    /**
     * Builds the adapter through the subclass, using pageId, then attaches a vertical
     * LinearLayoutManager.
     */
    protected void setupRecyclerView() {
        adapter = createAdapter(pageId);

        recyclerView.setItemAnimator(new ListItemAnimator());
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        updateSearchState(pageStyle);
    }

    /**
     * Reuses the map the host saved under the same volleyTag, so positions survive recreation;
     * otherwise starts an empty map.
     */
    protected void initPositionMap() {
        itemPositions = host.getItemPositions(volleyTag);
        if (itemPositions == null) {
            itemPositions = new SparseIntArray();
        }
    }

    @Override
    public void onProgressChanged(int index, boolean completed) {
        // The index is not used; only pages with id 1 or 3 record whether the last page was
        // completed.
        if (isTypeOne || isTypeThree) {
            journalLastPage = completed;
        }
    }

    @Override
    public void onProgressUpdate(int position, int key) {
        // A repeated key overwrites the earlier position; itemPositions must be set by
        // initPositionMap first.
        itemPositions.put(key, position);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Video keeps playing across pause only when the playback policy allows it.
        if (!PlaybackPolicy.shouldKeepPlaying()) {
            stopPlayingVideo();
            AssignmentItem.stopPlayback();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void setupListeners(View rootView) {
        // Only pull-to-refresh is enabled; there is no load more at the bottom.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (layoutManager != null) {
                    layoutManager.findFirstVisibleItemPosition();
                    layoutManager.findFirstCompletelyVisibleItemPosition();
                    layoutManager.findLastVisibleItemPosition();
                    // Only the last completely visible position is stored. setScrollPosition
                    // ignores the -1 returned when no item is fully visible, so the earlier value
                    // stays.
                    int lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition();

                    setScrollPosition(lastCompletelyVisible);
                    pausePlayerIfOffscreen();
                }
            }
        });

        // Left, right, search and menu go through overridable methods so subclasses can change
        // them; home goes straight to the host.
        titleBar.setTitleClickListener(new TitleClickListener() {
            @Override
            public void onLeftClick() {
                PageListFragment.this.onTitleLeftClick();
            }

            @Override
            public void onRightClick() {
                PageListFragment.this.onTitleRightClick();
            }

            @Override
            public void onHomeClick() {
                host.onHomeClick();
            }

            @Override
            public void onSearchClick() {
                // Search from the title bar passes no query, only the current page style.
                PageListFragment.this.onTitleSearch(null);
            }

            @Override
            public void onMenuClick() {
                PageListFragment.this.onTitleMenuClick();
            }
        });
        // The root view consumes every touch event.
        rootView.setOnTouchListener(PageListFragment::consumeTouch);
    }

    // Swallows touches so they do not reach the views below the page
    private static boolean consumeTouch(View v, MotionEvent e) {
        return true;
    }

    /**
     * Acts only while the player has a position of 0 or more and its tag, parsed from JSON,
     * matches this page. If the row has been recycled out of the layout, playback is simply
     * stopped. Otherwise the row's on-screen box is tested. Example: status bar 60, top -300,
     * height 200 gives bottom -100; -100 - 60 is below 0, so the row is off screen and its player
     * is released.
     */
    private void pausePlayerIfOffscreen() {
        if (VideoPlayerManager.getInstance().getPlayPosition() >= 0) {
            int playPos = VideoPlayerManager.getInstance().getPlayPosition();
            String tag = VideoPlayerManager.getInstance().getPlayTag();

            if (!TextUtils.isEmpty(tag) && GsonUtils.fromJson(tag, SettingsFragment.class).matchesPage(pageId)) {
                View itemView = layoutManager.findViewByPosition(playPos);

                if (itemView != null) {
                    Object holderObj = itemView.getTag();

                    if (holderObj != null) {
                        // The row view's tag holds the view whose position and height are
                        // measured.
                        View holder = (View) holderObj;

                        int[] location = new int[2];
                        ActivityThemeHelper.getViewLocation(holder, location, getActivity());

                        int statusBarHeight = BarUtils.getStatusBarHeight();
                        int screenHeight = ScreenUtils.getScreenHeight();
                        int top = location[1];
                        int bottom = top + holder.getHeight();
                        boolean outOfScreen = bottom - statusBarHeight < 0 || top > screenHeight;

                        if (outOfScreen) {
                            AssignmentItem.stopPlayback();
                            // The view holder must implement SimpleCallback; the cast fails
                            // otherwise.
                            SimpleCallback callback = (SimpleCallback) recyclerView.getChildViewHolder(itemView);
                            callback.releasePlayer();
                        }
                    }
                } else {
                    AssignmentItem.stopPlayback();
                }
            }
        }
    }

    @Override
    protected void onAttachContext(Context context) {
        // Throws ClassCastException if the activity does not implement PageHost.
        host = (PageHost) getActivity();
    }

    protected void onTitleLeftClick() {
        host.onBackClick();
    }

    protected void onTitleRightClick() {
        host.onRightClick();
    }

    protected void onTitleSearch(String query) {
        host.onSearch(query, pageStyle);
    }

    protected void onTitleMenuClick() {
        host.openMenu();
    }

    protected abstract BookSetGridAdapter createAdapter(int pageId);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Observed with the view lifecycle, so updates stop once the view is destroyed.
        BaseApplication.instance.getUserTrainings()
            .observe(getViewLifecycleOwner(), this::refreshVisibleItems);
    }

    @Override
    public void onDetach() {
        host = null;
        super.onDetach();
    }

    /**
     * Only org pages refresh their training rows; the adapter takes the whole list.
     */
    private void refreshVisibleItems(List<UserGradeTrainingWithLessons> list) {
        // A null list is ignored.
        if (orgPage && list != null) {
            int firstVisible = layoutManager.findFirstVisibleItemPosition();
            int lastVisible = layoutManager.findLastVisibleItemPosition();
            adapter.setGrades(list);
        }
    }

    /**
     * Resets the stored scroll to the top, then asks for data that clears positions and scrolls.
     * Runs after a payment, a login and a logout.
     */
    private void refreshAfterUserChange() {
        setScrollPosition(0);
        requestRecData(true, true, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitViewer(QuitViewerEvent holder) {
        // After leaving the viewer, data is asked for again without clearing positions or
        // scrolling.
        requestRecData(true, false, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent holder) {
        refreshAfterUserChange();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shouldStopVideoAndRemoveView(StopVideoEvent holder) {
        stopPlayingVideo();
    }

    /**
     * The database session is closed in the finally block even when the check or the request
     * throws. When not refreshing, data is always fetched; when refreshing, only if stale. Channel
     * -2 staleness also depends on pageId and filterType. The page parameter is either pageId
     * alone or the app id and pageId joined by a comma, e.g. app 7 and page 12 give "7,12".
     */
    private void fetchPageData(boolean wasRefreshing, int filterType) {
        Account account = DbSessionManager.getInstance().openDatabase();

        try {
            boolean needsUpdate;
            if (channelType == -2) {
                needsUpdate = !wasRefreshing || ApiClient.isDataStaleWithParams(account, channelType, pageId, filterType);
            } else {
                needsUpdate = !wasRefreshing || ApiClient.isDataStale(account, channelType);
            }
            if (needsUpdate) {
                String param = AccountUtil.usesPageIdOnly(filterType) ? String.valueOf(pageId) : BaseApplication.instance.appInfo.id + "," + pageId;
                ApiClient.fetchPageData(volleyTag, param, filterType,
                        new ApiCallback() {
                            @Override
                            public void onSuccess(String response, Map<String, String> headers) {
                                // The raw response goes to PageDataLoader together with volleyTag,
                                // the suffix this fragment's receiver listens on.
                                PageDataLoader.getInstance()
                                        .requestPage(response, channelType, pageId, filterType, volleyTag, orgId);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                PageListFragment.this.onLoadError();
                            }
                        }, orgId, orgName);
            }
        } catch (Exception e) {
            // Any exception ends the refresh on the UI thread, then is logged.
            onLoadError();
            Logger.logException(e);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * For a category page, only the first item is kept for the child fragment and the list is
     * cleared in place. That same list is later passed to adapter.setBooks, so the adapter gets no
     * rows.
     */
    private void handleCategoryData(ArrayList<BannerSection> items, boolean isCategoryType, boolean clearPosition) {
        if (isCategoryType) {
            BannerSection category = items.get(0);
            items.clear();
            showCategoryFragment(category, clearPosition);
        } else {
            showRecyclerList();
        }
    }

    private void showRecyclerList() {
        FragmentManager fm = getChildFragmentManager();

        Fragment categoryFragment = fm.findFragmentByTag(CategoryChannelFragment.TAG);
        // commitAllowingStateLoss lets this run even after state has been saved.
        if (categoryFragment != null) fm.beginTransaction()
                .remove(categoryFragment)
                .commitAllowingStateLoss();

        if (categoryContainer != null && categoryContainer.getVisibility() != View.GONE) {
            categoryContainer.setVisibility(View.GONE);
        }
        if (recyclerView != null && recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the category container visible and hides the list. The child fragment is added only
     * once, under its TAG. An existing one gets the new banner only when updateContent is true,
     * e.g. a reply with the clear-position flag false leaves the old banner showing.
     */
    protected void showCategoryFragment(BannerSection banner, boolean updateContent) {
        if (categoryContainer != null && categoryContainer.getVisibility() != View.VISIBLE) {
            categoryContainer.setVisibility(View.VISIBLE);
        }

        if (recyclerView != null && recyclerView.getVisibility() != View.GONE) {
            recyclerView.setVisibility(View.GONE);
        }

        FragmentManager fm = getChildFragmentManager();

        Fragment categoryFragment = fm.findFragmentByTag(CategoryChannelFragment.TAG);
        if (categoryFragment == null) {
            CategoryChannelFragment fragment = CategoryChannelFragment.newInstance(banner);
            fm.beginTransaction()
                    .add(
                            categoryContainerId,
                            fragment,
                            CategoryChannelFragment.TAG
                    )
                    .commitAllowingStateLoss();
        } else if (updateContent) {
            ((CategoryChannelFragment) categoryFragment).updateData(banner);
        }
    }

    /**
     * Unlike the off-screen check, this stops playback of this page's video whatever its
     * visibility, and releases the player if the row is still laid out.
     */
    protected void stopPlayingVideo() {
        if (VideoPlayerManager.getInstance().getPlayPosition() >= 0) {
            int playPos = VideoPlayerManager.getInstance().getPlayPosition();
            String tag = VideoPlayerManager.getInstance().getPlayTag();

            if (!TextUtils.isEmpty(tag) && GsonUtils.fromJson(tag, SettingsFragment.class).matchesPage(pageId)) {
                View itemView = layoutManager.findViewByPosition(playPos);

                AssignmentItem.stopPlayback();
                if (itemView != null) {
                    SimpleCallback callback = (SimpleCallback) recyclerView.getChildViewHolder(itemView);
                    callback.releasePlayer();
                }
            }
        }
    }

    /**
     * Actions without a suffix reach every page instance; those ending in volleyTag are meant for
     * this fragment alone. For example, a tag T listens for page_data_successT.
     */
    class PageDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;

            if (action.equals("has_get_book_detail") || action.equals("update_item_success")
                    || action.equals("update_item_list_success") || action.equals("quit_service_activity")) {
                // A list update sent for this same page id is skipped; updates for other pages
                // reload this one.
                if (action.equals("update_item_list_success")
                        && intent.getIntExtra("PAGE_DATA_ID", -1) == pageId) {
                    return;
                }
                requestRecData(true, false, false);
            } else if (action.equals("page_data_success" + volleyTag)) {
                // Fresh page data resets scrolling, forces a cleared reload and tells other
                // listeners through BroadcastHelper.
                setScrollPosition(0);
                requestRecData(true, true, true);
                BroadcastHelper.notifyPageDataSuccess();
            } else if (action.equals("page_data_fail" + volleyTag)) {
                onLoadError();
            } else if (action.equals("return_page_data" + volleyTag)) {
                onPageDataReturned(intent);
            } else if (action.equals("global_login_notify") || action.equals("logout_success")) {
                refreshAfterUserChange();
            } else if (action.contentEquals("app_get_app_info_success" + volleyTag)) {
                onAppInfoLoaded();
            }
        }
    }

    protected abstract void onAppInfoLoaded();

    /**
     * The pending flag is cleared first, so new requests are accepted again. The refresh indicator
     * is ended before the items are bound.
     */
    private void onPageDataReturned(Intent intent) {
        dataRequestPending = false;

        boolean clearPosition = intent.getBooleanExtra("WHETHER_CLEAR_PAGER_POSITION", false);
        boolean scrollToTop = intent.getBooleanExtra("WHETHER_SCROLL_RV", false);
        boolean isCategoryPage = false;

        // Items come from the host, keyed by page and org; null is treated as empty.
        ArrayList<BannerSection> items = host.getPageItems(pageId, orgId);

        if (items == null) items = new ArrayList<>();

        finishRefresh();

        // Counted before setBooks, so this checks the old content: an empty list is not scrolled.
        if (adapter.getRealCount() == 0) scrollToTop = false;

        if (!items.isEmpty()) {
            BannerSection firstItem = items.get(0);
            setPageStyle(firstItem.style);
            updateSearchState(pageStyle);

            // Type 43 shows a category fragment in place of the list
            if (firstItem.type == 43) {
                isCategoryPage = true;
            }
        }

        handleCategoryData(items, isCategoryPage, clearPosition);
        // Runs after the category step, so a category page, whose list is now empty, ends with
        // both journal flags false.
        updateJournalFlags(items);
        onSetupFinished();
        AssignmentItem.stopPlayback();
        adapter.setBooks(items, clearPosition);

        // resetPosition is set after recreation. Posting waits until the new items are laid out,
        // and consumeScrollPosition clears the reset flag.
        if (scrollToTop || resetPosition) {
            int position = consumeScrollPosition();
            recyclerView.post(() -> scrollToPosition(position));
        }

        // Subclass hook, called last, after binding and scrolling.
        updateContent();
    }

    private void updateSearchState(int pageStyle) {
        // Only ever enables search; -1 leaves the button as it was.
        if (pageStyle != -1) {
            titleBar.setBtnSearchClickable(true);
        }
    }

    private void finishRefresh() {
        // Clears the flag set in onRefreshRequested.
        BaseApplication.instance.refreshing = false;
        refreshLayout.finishRefresh();
    }

    // A type 15 page is a journal; it has a series when its last child, or its first of several, has type 14
    private void updateJournalFlags(ArrayList<BannerSection> items) {
        // Reset first, so a page that is not a journal clears values from an earlier load.
        journalWithSeries = false;
        journal = false;

        if (items.isEmpty()) return;

        BannerSection firstItem = items.get(0);

        if (firstItem.type != 15) return;

        journal = true;

        // A journal with no pay infos has no series.
        if (firstItem.payInfos.isEmpty()) return;

        List<PayInfo> payInfos = firstItem.payInfos;
        PayInfo last = payInfos.get(payInfos.size() - 1);

        // Example: series types [14, 3] give a last of 3, but the size is 2 and the first is 14,
        // so the flag is set; a single [3] leaves it false.
        if (last != null && last.seriesType == 14) {
            journalWithSeries = true;
        } else if (firstItem.payInfos.size() > 1) {
            PayInfo first = firstItem.payInfos.get(0);
            if (first != null && first.seriesType == 14) {
                journalWithSeries = true;
            }
        }
    }

    private void scrollToPosition(int position) {
        // Does nothing until setupRecyclerView has created the layout manager; offset 0 puts the
        // item at the top edge.
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    protected void bindViews(View rootView, int refreshLayoutId, int recyclerViewId, int titleBarId) {
        refreshLayout = rootView.findViewById(refreshLayoutId);
        recyclerView = rootView.findViewById(recyclerViewId);
        titleBar = rootView.findViewById(titleBarId);
        // The category container id is fixed from resources rather than passed in like the other
        // ids.
        categoryContainerId = R.id.container_category_list;
        categoryContainer = rootView.findViewById(R.id.container_category_list);
    }

    /**
     * showProgress is sent under the database-data key and forceRefresh under the clear-position
     * key. onPageDataReturned reads the clear-position and scroll keys back from the reply.
     */
    protected void requestRecData(boolean showProgress, boolean forceRefresh, boolean scrollToTop) {
        // Skipped while an earlier request still waits for its reply
        if (!dataRequestPending) {
            dataRequestPending = true;

            Intent intent = new Intent("get_rec_data");
            intent.putExtra("WHETHER_GET_DB_DATA", showProgress);
            intent.putExtra("WHETHER_CLEAR_PAGER_POSITION", forceRefresh);
            intent.putExtra("WHETHER_SCROLL_RV", scrollToTop);
            intent.putExtra("PAGE_DATA_PAGE_VOLLEY_TAG", volleyTag);
            intent.putExtra("PAGE_DATA_ID", pageId);
            intent.putExtra("CHANNEL_APP_ID", appId);
            intent.putExtra("CHANNEL_ORG_ID", orgId);
            intent.putExtra("CHANNEL_ORG_PAGE", orgPage);
            BroadcastHelper.sendBroadcast(intent);
        }
    }

    protected void reloadData(boolean wasRefreshing) {
        // Every normal refresh uses this fixed filter type.
        loadPageDataAsync(wasRefreshing, 1684744963);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountUtil.loadAccount();
        AccountUtil.loadAccount();

        // State must be restored before the receiver is registered, because the action names are
        // built from volleyTag.
        restoreState(savedInstanceState);
        registerReceiver();
        EventBus.getDefault().register(this);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            // A new tag is the class simple name plus the current time in milliseconds.
            volleyTag = getClass().getSimpleName() + System.currentTimeMillis();
        } else {
            volleyTag = savedInstanceState.getString("KEY_FRAG_VOLLEY_TAG");
            journalWithSeries = savedInstanceState.getBoolean("KEY_JOURNAL_WITH_SERIES", false);
            journal = savedInstanceState.getBoolean("KEY_JOURNAL", false);
            journalLastPage = savedInstanceState.getBoolean("KEY_JOURNAL_LAST_PAGE", false);
        }
    }

    /**
     * Listens for the shared item, login and logout actions, plus four actions suffixed with this
     * instance's volleyTag.
     */
    private void registerReceiver() {
        pageReceiver = new PageDataReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("return_page_data" + volleyTag);
        filter.addAction("page_data_success" + volleyTag);
        filter.addAction("page_data_fail" + volleyTag);
        filter.addAction("has_get_book_detail");
        filter.addAction("global_login_notify");
        filter.addAction("logout_success");
        filter.addAction("update_item_success");
        filter.addAction("update_item_list_success");
        filter.addAction("quit_service_activity");
        filter.addAction("app_get_app_info_success" + volleyTag);

        BroadcastHelper.registerReceiver(pageReceiver, filter);
    }

    protected void loadPageDataAsync(boolean wasRefreshing, int filterType) {
        // Without a network connection, the error path runs at once and no executor task is
        // started.
        if (ApiClient.isNetworkAvailable()) {
            BaseApplication.instance.executor.execute(() -> onDataLoaded(wasRefreshing, filterType));
        } else {
            onLoadError();
        }
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations from onCreate and cancels every request tagged with volleyTag
        // before the adapter is released.
        BroadcastHelper.unregisterReceiver(pageReceiver);
        EventBus.getDefault().unregister(this);
        BaseApplication.instance.cancelRequests(volleyTag);

        if (adapter != null) adapter.release();
        super.onDestroy();
    }

    /**
     * Implemented by the hosting activity: gives the adapter its callbacks, serves page items by
     * page and org, stores item positions by tag and handles title bar actions.
     */
    public interface PageHost {
        BookCallback getBookCallback();

        void saveItemPositions(String tag, SparseIntArray positions);

        void openMenu();

        void hideLoading();

        void startLoading();

        ArrayList<BannerSection> getPageItems(int pageId, int orgId);

        SparseIntArray getItemPositions(String tag);

        ClickCallback getClickCallback();

        void setLoadCallback(LoadCallback loadCallback);

        DownloadCallback getDownloadCallback();

        void setSelectionCallback(SelectionCallback selectionCallback);

        void onRightClick();

        void onVisibilityChanged();

        PurchaseCallback getPurchaseCallback();

        CoverCallback getCoverCallback();

        void onBackClick();

        void onHomeClick();

        void refreshPage();

        void onSearch(String query, int pageStyle);
    }
}
