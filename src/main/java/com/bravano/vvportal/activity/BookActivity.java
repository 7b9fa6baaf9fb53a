/*
 * Runs a paged book reader on Android. It hosts a toolbar fragment and one page-turning fragment:
 * vertical scrolling when both isNewLayout and bookState.verticalScroll are true, left-right
 * turning otherwise. It relays events between that fragment, a bound PDFMediaService, a local
 * broadcast receiver for download results and EventBus subscribers. All parts share one BookState.
 * onCreate takes it from the static bookStateCache or the saved bundle, then registers the
 * receiver, builds the gesture view and fragment, and starts and binds the service. Once the
 * service connects, playback is synced to the visible pages. On exit, statistics are sent and the
 * service is stopped before the cache is cleared.
 */
package com.bravano.vvportal.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.touchv.aV2Goa2.R;

import app.holder.ListPair;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.epubx.activity.fragment.ShowAltFragment;
import com.bravano.vvportal.point.PointIntentService;
import com.bravano.vvportal.record.RecordIntentService;
import com.bravano.vvportal.search.view.ViewerSearchFragment;
import com.bravano.vvportal.statistic.StatisticService;
import com.bravano.vvportal.viewer.pdf.mediacontroll.controller.PDFMediaService;
import com.bravano.vvportal.viewer.pdf.mediacontroll.ui.PageBox;
import com.bravano.vvportal.viewer.pdf.mediacontroll.ui.PageLinkBox;
import com.bravano.vvportal.viewer.pdf.toolbar.BookToolBarFragment;
import com.bravano.vvportal.viewer.pdf.turning.ViewerBookGestureDetectorView;
import com.bravano.vvportal.viewer.questionbank.QuestionPaperFragment;
import com.bravano.vvportal.viewer.video.view.FullScreenVideoView;

import menu.ViewerCallbacks;
import menu.MenuCallbacks;
import menu.ChapterCallbacks;
import menu.ViewerMenuFragment;
import event.MenuLink;
import event.RefreshEvent;

import app.download.DownloadTaskManager;
import app.download.DownloadLocks;

import app.material.store.BookHelper;
import store.SeekInfo;

import app.book.model.Book;
import app.book.model.BannerTarget;

import app.fragments.BroadcastHelper;
import app.fragments.ActivityThemeHelper;
import helper.PageRules;
import helper.TurnUtil;
import helper.ViewerPrompt;

import loader.BookLoadTask;
import loader.ViewerHelper;

import app.entry.KindChecks;
import app.entry.AccountUtil;

import viewer.PdfPageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import turning.MenuToolBar;
import turning.LeftRightFragment;
import turning.UpDownFragment;
import turning.AudioProgressFragment;

import common.AppContextHolder;

import holder.StatHelper;
import holder.ActiveBookHolder;

import book.BookState;

import media.PageAction;
import link.PageState;

import org.greenrobot.eventbus.EventBus;

import event.QuestionClickEvent;
import event.CloseQuestionPaperEvent;

import app.log.Logger;

import event.MaxPositionEvent;


import page.PageNum;

import catalog.MenuItem;

public class BookActivity extends ViewerBaseActivity
        implements MenuCallbacks.Listener, ViewerCallbacks.Listener, ChapterCallbacks.Listener, ViewerSearchFragment.Listener, PageLinkBox.LinkListener, MenuToolBar.Listener, PdfPageListener, ShowAltFragment.Listener {

    /**
     * Hands the book state into onCreate, which reads it before trying the saved bundle;
     * exitViewer sets it back to null.
     */
    public static BookState bookStateCache;

    private ViewerBookGestureDetectorView gestureView;
    /**
     * Shared with the gesture view, the turning fragments and the media service through their
     * setBookState calls, so changes made here are seen by all of them.
     */
    public BookState bookState;

    private BookToolBarFragment toolBarFragment;
    private LeftRightFragment leftRightFragment;
    private UpDownFragment upDownFragment;

    /**
     * Registered in registerPdfReceiver and unregistered in onDestroy.
     */
    private DownloadReceiver receiver;
    private MediaServiceConnection mediaConnection;
    private MediaListener mediaCallback;
    /**
     * Null until onServiceConnected and again after onServiceDisconnected; calls through it in
     * this class check it for null first, so they do nothing while the service is not connected.
     */
    private PDFMediaService mediaService;

    /**
     * isFirstForMedia is true on a fresh start and restored from the bundle on recreation, while
     * isFirstLaunch is set true in every onCreate; onPagesChanged clears both once the service has
     * received a page update. isSingleColumn is copied from bookState in onCreate.
     */
    public boolean isFirstForMedia, needsMediaRefresh, isFirstLaunch, hasSavedState, isNewLayout, isSingleColumn;
    /**
     * Set by onUserLeaveHint, and by onStop when the screen is off; cleared by onStart when the
     * screen is on. toggleMediaPlayback reads it to pick between background and foreground
     * playback.
     */
    private boolean isInBackground;

    /**
     * Last value passed to setTurnMode; onStart resets the mode to 1 unless this is 2.
     */
    private int lastTurnMode;
    /**
     * Highest page reported through MaxPositionEvent; it only grows and is passed to
     * recordOpenStatistic.
     */
    public int maxViewedPage = 0;

    /**
     * Each of the four actions has a branch in DownloadReceiver.onReceive. The receiver is
     * registered through the local broadcast helper, so it only hears broadcasts sent through that
     * same helper.
     */
    private void registerPdfReceiver() {
        receiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bravano.vvportal.viewer.download.pdf.jump.over");
        intentFilter.addAction("com.bravano.vvportal.viewer.download.img.jump.over");
        intentFilter.addAction("com.bravano.vvportal.viewer.download.big.zip.over");
        intentFilter.addAction("com.bravano.vvportal.viewer.media.audio.paused");
        BroadcastHelper.registerLocal(receiver, intentFilter);
    }

    /**
     * Looks the fragment up by tag first, so after recreation the instance restored by the
     * FragmentManager is reused instead of a second one being added. commitAllowingStateLoss
     * avoids an exception if state has already been saved.
     */
    private void initToolBarFragment() {
        FragmentManager fm = getSupportFragmentManager();
        toolBarFragment = (BookToolBarFragment) fm.findFragmentByTag("tag_frag_viewer_tool_bar");
        if (toolBarFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.rl_tool_bar_container, toolBarFragment = BookToolBarFragment.newInstance(), "tag_frag_viewer_tool_bar");
            ft.show(toolBarFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Same reuse-by-tag pattern as the toolbar; it shares rl_turning_container with the up-down
     * fragment, and initGestureView removes that fragment first.
     */
    private void initLeftRightTurning() {
        FragmentManager fm = getSupportFragmentManager();
        leftRightFragment = (LeftRightFragment) fm.findFragmentByTag("tag_frag_viewer_left_right_turning");
        if (leftRightFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.rl_turning_container, leftRightFragment = LeftRightFragment.newInstance(), "tag_frag_viewer_left_right_turning");
            ft.show(leftRightFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Counterpart of initLeftRightTurning for vertical scrolling, in the same container.
     */
    private void initUpDownTurning() {
        FragmentManager fm = getSupportFragmentManager();
        upDownFragment = (UpDownFragment) fm.findFragmentByTag("tag_frag_viewer_up_down_turning");
        if (upDownFragment == null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.rl_turning_container, upDownFragment = UpDownFragment.newInstance(), "tag_frag_viewer_up_down_turning");
            ft.show(upDownFragment).commitAllowingStateLoss();
        }
    }

    /**
     * The order matters. Statistics and the read record use bookState before the cache is cleared;
     * the service, search and book download are stopped before leaving. super.onBackPressed is
     * used so this class's own onBackPressed, which would route back into handleBackPress, is
     * skipped.
     */
    private void exitViewer() {
        sendPageStatistics();
        EventBus.getDefault().post(new RefreshEvent());
        stopMediaService();
        ViewerSearchFragment vsf = (ViewerSearchFragment) getSupportFragmentManager().findFragmentByTag("tag_frag_viewer_search");
        if (vsf != null) vsf.onViewerExit();
        saveReadRecord();
        clearViewerCache();
        bookStateCache = null;
        super.onBackPressed();
    }

    /**
     * Gets the link page for the current column setting and shows the link only when PageRules
     * accepts it for the readable page count and trial flag.
     */
    private void checkLinkEvent() {
        int pageNo = TurnUtil.getLinkPage(bookState.singleColumn, bookState);
        if (PageRules.isPageReadable(bookState.readablePageCount, pageNo, bookState.isTrial)) {
            ViewerHelper.showPageLink(pageNo, bookState.currentPage);
        }
    }

    /**
     * Does nothing when no fragment carries the tag.
     */
    private void removeFragmentByTag(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Points the gesture view at whichever turning fragment is active and makes this activity its
     * page listener. It must run after initGestureView, which leaves only the active fragment
     * non-null; if that fragment is null, no gesture listener is set.
     */
    private void setupGestureListener() {
        gestureView.setBookState(bookState);
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) {
                gestureView.setViewerBookGestureListener(upDownFragment.getGestureListener());
                upDownFragment.setPageListener(this);
            }
        } else {
            if (leftRightFragment != null) {
                gestureView.setViewerBookGestureListener(leftRightFragment.getGestureListener());
                leftRightFragment.setPageListener(this);
            }
        }
    }

    /**
     * From API 26 a service started while the app may be in the background must be started with
     * startForegroundService, and the platform then requires the service to call startForeground
     * shortly after.
     */
    private void startMediaService(Intent intent) {
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * The three menu page callbacks all route here: the menu dialog is dismissed if it is shown,
     * then navigation happens.
     */
    private void dismissMenuAndGoTo(int pageIndex) {
        DialogFragment fragment = (ViewerMenuFragment) getSupportFragmentManager().findFragmentByTag("tag_frag_viewer_menu");
        if (fragment != null) {
            fragment.dismiss();
        }
        goToPage(pageIndex);
    }

    /**
     * Vertical scrolling is used only when isNewLayout and verticalScroll are both true. For
     * example, an old layout with verticalScroll true still goes to leftRightFragment. The same
     * test picks the target in every dispatcher below.
     */
    private void goToPage(int pageIndex) {
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) upDownFragment.goToPage(pageIndex);
        } else {
            if (leftRightFragment != null) leftRightFragment.goToPage(pageIndex);
        }
    }

    /**
     * Back is handled in steps: an open sub-menu is closed first, else a shown toolbar is toggled,
     * and only when neither is open does the viewer exit. For example, with the toolbar shown, the
     * first press toggles the toolbar and the next one exits.
     */
    private void handleBackPress() {
        if (bookState.isSubMenuShown) {
            toolBarFragment.closeSubMenu();
        } else if (bookState.isToolBarShown) {
            toolBarFragment.toggleToolBar();
        } else {
            exitViewer();
        }
    }

    /**
     * Despite the name, this picks a direction from isInBackground instead of flipping a state. It
     * is a no-op until the service has connected, and is called from onStart, onStop and
     * onServiceConnected.
     */
    private void toggleMediaPlayback() {
        if (mediaService != null) {
            if (isInBackground) {
                mediaService.enterBackground();
            } else {
                mediaService.enterForeground();
                mediaService.resumePlayback();
            }
        }
    }

    /**
     * Used when a charge-type-3 book is not purchased: the toolbar and the active fragment show
     * the trial state.
     */
    private void refreshTurningView() {
        toolBarFragment.showTrialState();
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) upDownFragment.showTrialPages();
        } else {
            if (leftRightFragment != null) leftRightFragment.showTrialPages();
        }
    }

    /**
     * Switches the book from trial to full reading: the readable page count becomes the total page
     * count. The state is updated before the toolbar, service, search fragment and page view are
     * told, so each of them reads the new values. userId is only overwritten when a user is signed
     * in.
     */
    private void loadBookContent() {
        bookState.isTrial = false;
        bookState.readablePageCount = bookState.pageCount;
        if (BaseApplication.instance.getCurrentUser() != null) {
            bookState.userId = BaseApplication.instance.getCurrentUser().id;
        }

        toolBarFragment.onBookLoaded();

        // Starts the background download of this book's files; stopMediaService stops it again on
        // exit.
        DownloadLocks.getInstance().startBookDownload(bookState.bookId, bookState.book.identifier, bookState.sourceType);

        if (mediaService != null) {
            mediaService.setBookState(bookState);
        }

        ViewerSearchFragment vsf = (ViewerSearchFragment) getSupportFragmentManager().findFragmentByTag("tag_frag_viewer_search");
        if (vsf != null) vsf.onBookLoaded();

        refreshPageView();
    }

    /**
     * Besides stopping the started service, this also stops any running search and this book's
     * download, so nothing keeps working for a closed viewer.
     */
    private void stopMediaService() {
        stopService(new Intent(this, PDFMediaService.class));
        ViewerSearchFragment vsf = (ViewerSearchFragment) getSupportFragmentManager().findFragmentByTag("tag_frag_viewer_search");
        if (vsf != null) vsf.stopSearch();
        DownloadTaskManager.stopBookDownload(bookState.bookId);
    }

    /**
     * Sends the read report with false as the first argument; sendOpenStatistics sends the same
     * report with true. Nothing is sent when getCurrentStatInfo returns null.
     */
    private void sendPageStatistics() {
        Book book = getCurrentStatInfo();
        if (book != null) {
            StatHelper.reportBookRead(false, book.id, book.companyId, bookState.statisticSource, bookState.statisticId, book.isPurchased(), book.identifier, 1, book.getStatisticType());
        }
    }

    /**
     * Also adds a point entry through PointIntentService, even when the read report is skipped.
     */
    private void sendOpenStatistics() {
        Book book = getCurrentStatInfo();
        if (book != null) {
            StatHelper.reportBookRead(true, book.id, book.companyId, bookState.statisticSource, bookState.statisticId, book.isPurchased(), book.identifier, 1, book.getStatisticType());
        }
        PointIntentService.addPoint(6, 0L);
    }

    /**
     * Returns null while the audio progress dialog is not shown.
     */
    private AudioProgressFragment getAudioProgressFragment() {
        return (AudioProgressFragment) getSupportFragmentManager().findFragmentByTag("FRAG_AUDIO_PROGRESS");
    }

    // Inside a course lesson the book is not counted on its own.
    private Book getCurrentStatInfo() {
        return ActiveBookHolder.lesson != null && ActiveBookHolder.courseBook != null ? null : bookState.book;
    }

    @Override
    public void onLinkTap(PageState pageState) {
        if (mediaService != null) {
            if (PageRules.isPageReadable(bookState.readablePageCount, pageState.pageNo, bookState.isTrial) && isNewLayout && bookState.verticalScroll) {
                ArrayList<Integer> pages = new ArrayList<>();
                pages.add(pageState.pageNo);
                if (!mediaService.isPagesPlaying(pages)) {
                    if (upDownFragment != null && upDownFragment.pageAdapter != null) {
                        upDownFragment.pageAdapter.onMediaPageStart(pageState.pageNo);
                    }
                    mediaService.playPages(pages);
                }
            }
        }
    }

    @Override
    public void onPlaybackToggle(boolean isPlaying) {
        toolBarFragment.setPlaying(isPlaying);
        AudioProgressFragment f = getAudioProgressFragment();
        if (isPlaying && f != null) f.resumeProgress();
    }

    /**
     * Receives callbacks from PDFMediaService and forwards them to the active turning fragment or
     * the toolbar. It is created in onCreate, set on the service when it connects and removed in
     * onDestroy.
     */
    private class MediaListener implements PDFMediaService.Listener {

        @Override
        public void onMediaStateChanged(PageState pageState) {
            if (isNewLayout && bookState.verticalScroll) {
                if (upDownFragment != null) upDownFragment.onMediaStateChanged(pageState);
            } else {
                if (leftRightFragment != null) leftRightFragment.onMediaStateChanged(pageState);
            }
        }

        @Override
        public void onMediaStopped() {
            // Only the up-down fragment is told that media stopped.
            if (upDownFragment != null) {
                upDownFragment.onMediaStopped();
            }
        }

        @Override
        public PageBox getPageBox(PageState pageState) {
            if (isNewLayout && bookState.verticalScroll) {
                if (upDownFragment != null) return upDownFragment.getPageBox(pageState);
            } else {
                if (leftRightFragment != null) return leftRightFragment.getPageBox(pageState);
            }
            return null;
        }

        @Override
        public void onShowAlt(String position) {
            if (!TextUtils.isEmpty(position)) {
                // Parts: page, align and an optional length.
                String[] arr = position.split("&qiuheti&");
                if (arr.length == 3) {
                    try {
                        if (!TextUtils.isEmpty(arr[0]) && !TextUtils.isEmpty(arr[1]) && !TextUtils.isEmpty(arr[2])) {
                            int page = Integer.parseInt(arr[0]);
                            String align = arr[1];
                            int length = Integer.parseInt(arr[2]);
                            showAlt(align, page, length);
                        }
                    } catch (NumberFormatException e) {
                        Logger.printError(e);
                    }
                } else if (arr.length == 2) {
                    try {
                        if (!TextUtils.isEmpty(arr[0]) && !TextUtils.isEmpty(arr[1])) {
                            int page = Integer.parseInt(arr[0]);
                            String align = arr[1];
                            // With no length part, -1 is passed as the length.
                            showAlt(align, page, -1);
                        }
                    } catch (NumberFormatException e) {
                        Logger.printError(e);
                    }
                }
            }
        }

        @Override
        public void onMediaJump() {
            if (isNewLayout && bookState.verticalScroll) {
                if (upDownFragment != null) upDownFragment.onMediaJump();
            } else {
                if (leftRightFragment != null) leftRightFragment.onMediaJump();
            }
        }

        @Override
        public void onOpenUrl(String url) {
            if (!TextUtils.isEmpty(url)) {
                openUrl(url);
            }
        }

        @Override
        public boolean isAnimating() {
            if (isNewLayout && bookState.verticalScroll) {
                return upDownFragment != null && upDownFragment.isAnimating();
            } else {
                return leftRightFragment != null && leftRightFragment.isAnimating();
            }
        }

        @Override
        public void onMediaAction(PageState pageState, boolean isImmediate, PageAction pageAction) {
            if (isNewLayout && bookState.verticalScroll) {
                if (upDownFragment != null) upDownFragment.onMediaAction(pageState, isImmediate, pageAction);
            } else {
                if (leftRightFragment != null) leftRightFragment.onMediaAction(pageState, isImmediate, pageAction);
            }
        }

        @Override
        public void onPlayStateChanged(boolean autoStart) {
            BookActivity.this.onPlaybackToggle(autoStart);
        }

        @Override
        public void onPageForward() {
            pageForward();
        }

        @Override
        public void onPageBackward() {
            pageBackward();
        }

        @Override
        public void onJumpPage(String inMediaId) {
            if (!TextUtils.isEmpty(inMediaId)) {
                try {
                    int pageIndex = Integer.parseInt(inMediaId);
                    goToPage(pageIndex);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onProgressChanged(int newPage) {
            if (toolBarFragment != null) {
                toolBarFragment.setProgress(newPage);
            }
        }

        @Override
        public void onControlStateChanged(boolean canNext, boolean canPrev, boolean canSeek, int newPage) {
            if (toolBarFragment != null) {
                toolBarFragment.setNextEnabled(canNext);
                toolBarFragment.setPrevEnabled(canPrev);
                toolBarFragment.setSeekEnabled(canSeek);
                toolBarFragment.setProgress(newPage);
            }
        }
    }

    /**
     * Handles the actions registered in registerPdfReceiver by reloading the affected pages in the
     * active fragment.
     */
    class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if ("com.bravano.vvportal.viewer.download.pdf.jump.over".equals(action)) {
                    // The value is -1 when the broadcast carries no page number.
                    int jumpPageNo = intent.getIntExtra("jumpPageNo", -1);
                    if (isNewLayout && bookState.verticalScroll) {
                        if (upDownFragment != null) upDownFragment.onPdfDownloaded(jumpPageNo);
                    } else {
                        int page = bookState.currentPage;
                        // Only pages close to the current one need a reload.
                        if (page - 2 <= jumpPageNo && jumpPageNo <= page + 3) {
                            // The downloaded page is mapped to page slot indexes for the current
                            // layout and column mode; the first index is the one refreshed.
                            int[] pages = PageRules.getPageIndexes(isNewLayout, isSingleColumn, bookState.pageMode, bookState.readablePageCount, jumpPageNo);
                            int pageIndex = pages[0];
                            if (leftRightFragment != null) {
                                // The state is handed over again before the refresh, so the
                                // fragment redraws with current values.
                                leftRightFragment.setBookState(bookState, false);
                                leftRightFragment.refreshPage(pageIndex);
                            }
                        }
                    }

                } else if ("com.bravano.vvportal.viewer.download.big.zip.over".equals(action)) {
                    if (isNewLayout && bookState.verticalScroll) {
                        // A finished large archive reloads only the current page.
                        if (upDownFragment != null) upDownFragment.reloadPage(bookState.currentPage);
                    } else {
                        if (leftRightFragment != null) leftRightFragment.reloadPage(bookState.currentPage);
                    }

                } else if ("com.bravano.vvportal.viewer.download.img.jump.over".equals(action)) {
                    // Both extras default to -1 when missing and are passed to the fragment as
                    // they are.
                    int jumpPageNo = intent.getIntExtra("jumpPageNo", -1);
                    int jumpMediaId = intent.getIntExtra("jumpMediaId", -1);
                    if (isNewLayout && bookState.verticalScroll) {
                        if (upDownFragment != null) upDownFragment.onImageDownloaded(jumpPageNo, jumpMediaId);
                    } else {
                        if (leftRightFragment != null) leftRightFragment.onImageDownloaded(jumpPageNo, jumpMediaId);
                    }

                } else if ("com.bravano.vvportal.viewer.media.audio.paused".equals(action)) {
                    pauseAudioProgress();
                }
            }
        }
    }

    @Override
    public void onSeekPage(int pageIndex) {
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) upDownFragment.seekPage(pageIndex);
        } else {
            if (leftRightFragment != null) {
                // In left-right mode the view is seeked to the given index.
                leftRightFragment.seekPage(pageIndex);
            }
        }
    }

    // Shows the prompt that matches the book's prompt type.
    public void checkDownloadPermission() {
        // Prompt types 1 to 4 each show a dialog. Types 3 and 4 return silently when
        // loginPromptDisabled is set; any other value shows nothing. For example, type 4 with
        // needLogin false shows the access dialog instead of the login one.
        switch (bookState.promptType) {
            case 1:
                ViewerPrompt.showMemberDialog(this);
                break;

            case 2:
                ViewerPrompt.showAccessDialog(this);
                break;

            case 3:
                if (loginPromptDisabled) return;
                ViewerPrompt.showLoginDialog(this);
                break;

            case 4:
                if (bookState.needLogin) {
                    if (loginPromptDisabled) return;
                    ViewerPrompt.showLoginDialog(this);
                } else {
                    ViewerPrompt.showAccessDialog(this);
                }
                break;
        }
    }

    /**
     * On connect the service reference is stored, the listener and state are installed, and
     * background or foreground playback is applied. The pages are then synced, so media matches
     * what is already on screen. On disconnect the reference is cleared, so later calls become
     * no-ops.
     */
    class MediaServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            PDFMediaService.MediaBinder binder = (PDFMediaService.MediaBinder) service;
            mediaService = binder.getService();
            mediaService.setListener(mediaCallback);
            mediaService.setBookState(bookState);
            toggleMediaPlayback();
            syncMediaPlayback();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mediaService = null;
        }
    }

    /**
     * Builds the visible page list and the cached page set for the service. In vertical mode the
     * cache comes from the fragment and only the current page counts as visible.
     */
    protected void syncMediaPlayback() {
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) {
                HashSet<Integer> cachePages = upDownFragment.getCachePages();
                ArrayList<Integer> visiblePages = new ArrayList<>();
                visiblePages.add(bookState.currentPage);
                onPagesChanged(cachePages, visiblePages);
            }
        } else {
            if (leftRightFragment != null) {
                ArrayList<Integer> visiblePages = new ArrayList<>();
                HashSet<Integer> cachePages = new HashSet<>();
                // A two-page spread shows both pages at once.
                if (isNewLayout && !isSingleColumn) {
                    visiblePages.add(bookState.currentPage);
                    visiblePages.add(bookState.secondPage);
                } else {
                    visiblePages.add(bookState.currentPage);
                }
                // In left-right mode the cache equals the visible pages. For example, a spread at
                // currentPage 4 with secondPage 5 gives visible [4, 5] and cache {4, 5}.
                cachePages.addAll(visiblePages);
                onPagesChanged(cachePages, visiblePages);
            }
        }
    }

    @Override
    public void clearMenuState() {
        if (toolBarFragment != null) {
            toolBarFragment.clearMenuState();
        }
    }

    @Override
    public int[] getMenuPages() {
        return toolBarFragment != null ? toolBarFragment.getMenuPages() : null;
    }

    @Override
    public void onPagesReady() {
        if (mediaService != null) mediaService.onPagesReady();
    }

    public void refreshPageView() {
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) upDownFragment.refreshPages();
        } else {
            if (leftRightFragment != null) leftRightFragment.refreshPages();
        }
    }

    public void pageBackward() {
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) upDownFragment.turnToPrevious();
        } else {
            if (leftRightFragment != null) leftRightFragment.turnToPrevious();
        }
    }

    @Override
    public void onPageSelected(final PageBox pageView) {
        if (mediaService != null) mediaService.setPageBox(pageView);
    }

    public void pageForward() {
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) upDownFragment.turnToNext();
        } else {
            if (leftRightFragment != null) leftRightFragment.turnToNext();
        }
    }

    @Override
    public void onBackFromAlt() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag("FRAG_EPUBX_ALT") != null) {
            getSupportFragmentManager().popBackStackImmediate();
            clearMenuState();
        }
    }

    @Override
    public void onLinkChanged(PageState pageState) {
        if (mediaService != null) mediaService.onLinkChanged(pageState);
    }

    /**
     * Only the up-down adapter takes menu notifications; this is a no-op in left-right mode.
     */
    public void notifyMenuChapter(int position) {
        if (upDownFragment != null && upDownFragment.pageAdapter != null) {
            upDownFragment.pageAdapter.notifyMenuChapter(position);
        }
    }

    @Override
    public void onZoomChanged() {
        toolBarFragment.onZoomChanged();
    }

    /**
     * Only reaches the left-right adapter; this is a no-op in vertical mode.
     */
    public void notifyTurningCallback(int pageIndex, LeftRightFragment.PageCallback pageCallback) {
        if (leftRightFragment != null && leftRightFragment.pageAdapter != null) {
            leftRightFragment.pageAdapter.setPageCallback(pageIndex, pageCallback);
        }
    }

    @Override
    public void onExitRequested() {
        exitViewer();
    }

    @Override
    protected void loadPages() {
        loadTask = new BookLoadTask(this, bookState.bookId, bookState.book.identifier, true);
        loadTask.executeOnExecutor(BaseApplication.instance.bookExecutor);
        getLoaderHolder().attachTask(loadTask);
    }

    @Override
    protected void resetMenu() {
        clearMenuState();
    }

    public void notifyTurningPage(int position) {
        if (leftRightFragment != null && leftRightFragment.pageAdapter != null) {
            leftRightFragment.pageAdapter.notifyPage(position);
        }
    }

    public void notifyMenuStatus(int status) {
        if (upDownFragment != null && upDownFragment.pageAdapter != null) {
            upDownFragment.pageAdapter.notifyMenuStatus(status);
        }
    }

    public void notifyMenuLink(MenuLink link) {
        if (upDownFragment != null && upDownFragment.pageAdapter != null) {
            upDownFragment.pageAdapter.notifyMenuLink(link);
        }
    }

    public void notifyMenuPage(int pageNo) {
        if (upDownFragment != null && upDownFragment.pageAdapter != null) {
            upDownFragment.pageAdapter.notifyMenuPage(pageNo);
        }
    }

    @Override
    public void onPagesChanged(HashSet<Integer> cachePages, ArrayList<Integer> visiblePages) {
        if (mediaService != null) {
            if (isFirstForMedia)
                mediaService.setAutoPlay(bookState.autoPlayMedia);
            mediaService.onPagesChanged(cachePages, visiblePages, isFirstLaunch, isFirstForMedia);
            isFirstForMedia = false;
            isFirstLaunch = false;
        }
    }

    @Override
    public void onPagesRemoved(HashSet<Integer> cachePages) {
        if (mediaService != null) mediaService.onPagesRemoved(cachePages);
    }

    @Override
    public void onRenderFailedNotify(int pageNo) {
        goToPage(pageNo);
    }

    @Override
    public void onMenuSelectPage(final int pageNo) {
        dismissMenuAndGoTo(pageNo);
    }

    @Override
    public void onMenuPageSelected(int pageIndex) {
        dismissMenuAndGoTo(pageIndex);
    }

    @Override
    public void onMenuDismissPage(int pageIndex) {
        dismissMenuAndGoTo(pageIndex);
    }

    @Override
    public PageState getPageState() {
        return mediaService != null ? mediaService.getPageState() : null;
    }

    @Override
    public boolean isPageAllowed(int page) {
        boolean allowed = false;
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) allowed = upDownFragment.isPageVisible(page);
        } else {
            allowed = PageRules.isPageVisible(isNewLayout, isSingleColumn, bookState.currentPage, bookState.secondPage, page);
        }
        return allowed;
    }

    @Override
    public void onLinkClick(PageLinkBox pageLinkBox, PageState pageState) {
        if (mediaService != null) mediaService.onLinkClicked(pageLinkBox, pageState);
    }

    @Override
    public void onLinkUpdate(PageState pageState) {
        if (mediaService != null) mediaService.onLinkUpdate(pageState);
    }

    @Override
    public void onScrollStopped() {
        if (mediaService != null) mediaService.onScrollStopped();
    }

    @Override
    public void setLoading(final boolean refresh) {
        toolBarFragment.setLoading(refresh);
    }

    public void attachVideoView(final FullScreenVideoView videoView) {
        if (mediaService != null) mediaService.attachVideoView(videoView);
    }

    public void resetMediaService() {
        if (mediaService != null) mediaService.resetMedia(0);
    }

    @Override
    public void onViewerClosed() {
        toolBarFragment.toggleToolBar();
        setTurnMode(1);
    }

    public FullScreenVideoView getVideoView() {
        return mediaService != null ? mediaService.getVideoView() : null;
    }

    public String[] getMediaPaths() {
        return mediaService != null ? mediaService.getMediaPaths() : null;
    }

    public void updateMediaProgress(final int audioID, final int curPos, final int totalMS) {
        if (mediaService != null) mediaService.updateProgress(audioID, curPos, totalMS);
    }

    @Override
    public void onMediaControlButtonClicked(final View clickedView) {
        if (mediaService != null) mediaService.onControlButtonClicked(clickedView);
    }

    @Override
    public void onStartSpeech() {
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) upDownFragment.startSpeech();
        } else {
            if (leftRightFragment != null) leftRightFragment.startSpeech();
        }
    }

    @Override
    public void onAudioProgressCheck() {
        boolean needAudioControl = mediaService != null && mediaService.hasAudio();
        if (needAudioControl) {
            AudioProgressFragment optFragment = getAudioProgressFragment();
            if (optFragment == null) {
                AudioProgressFragment progressFragment = AudioProgressFragment.newInstance();
                progressFragment.show(getSupportFragmentManager(), "FRAG_AUDIO_PROGRESS");
            }
        }
    }

    /**
     * Does nothing if the audio progress dialog is not shown.
     */
    public void pauseAudioProgress() {
        AudioProgressFragment f = getAudioProgressFragment();
        if (f != null) f.pauseProgress();
    }

    @Override
    public void onPageRendered() {
        toolBarFragment.dismissToolBar();
        setTurnMode(1);
    }

    public void onMenuClosed() {
        toolBarFragment.closeMenu();
        clearMenuState();
    }

    /**
     * Pops the back stack only when the alt fragment is present. onCreate calls this on recreation
     * to drop an alt view restored with the activity.
     */
    public void removeAltFragment() {
        if (getSupportFragmentManager().findFragmentByTag("FRAG_EPUBX_ALT") != null) {
            getSupportFragmentManager().popBackStackImmediate();
        }
    }

    /**
     * Stores the mode before passing it on, so onStart can tell whether the last mode was 2.
     */
    public void setTurnMode(int mode) {
        lastTurnMode = mode;

        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) upDownFragment.setTurnMode(mode);
        } else {
            if (leftRightFragment != null) leftRightFragment.setTurnMode(mode);
        }
    }

    @Override
    public void onStopTurning() {
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null) upDownFragment.stopTurning();
        } else {
            if (leftRightFragment != null) leftRightFragment.stopTurning();
        }
    }

    @Override
    protected void onPageSeek(SeekInfo seekInfo) {
        goToPage((int) Math.round(seekInfo.position));
    }

    @Override
    protected void recordPageStatistic() {
        String bookId = String.valueOf(bookState.statisticId);
        int pageIndex = bookState.currentPage;

        if (ActiveBookHolder.lesson != null && ActiveBookHolder.courseBook != null) {
            StatisticService.recordPageView(this, bookState.book, ActiveBookHolder.courseBook, bookId, pageIndex, bookState.pageCount);
            StatisticService.recordLessonPageView(this, ActiveBookHolder.courseBook, ActiveBookHolder.lesson, bookId, pageIndex, bookState.pageCount, 0);
        } else {
            StatisticService.recordPageView(this, bookState.book, null, bookId, pageIndex, bookState.pageCount);
        }
    }

    @Override
    protected void recordOpenStatistic() {
        String bookId = String.valueOf(bookState.statisticId);
        int pageIndex = bookState.currentPage;
        int maxPosition = maxViewedPage != 0 ? maxViewedPage : 0;
        if (ActiveBookHolder.lesson == null || ActiveBookHolder.courseBook == null) {
            StatisticService.recordReadEnd(this, bookState.book, null, bookId, null, pageIndex, bookState.pageCount, maxPosition);
        } else {
            StatisticService.recordReadEnd(this, bookState.book, ActiveBookHolder.courseBook, bookId, ActiveBookHolder.lesson, pageIndex, bookState.pageCount, maxPosition);
        }
    }

    @Override
    protected void setupContainerIds() {
        fullScreenContainerId = R.id.container_fullscreen_book_base;
        fullScreenTargetId = R.id.container_fullscreen_book_base;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mediaService != null) {
            mediaService.setListener(null);
            unbindService(mediaConnection);
        }
        BroadcastHelper.unregisterLocal(receiver);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewer_activity_book_base);
        initToolBarFragment();
        if (savedInstanceState != null) {
            hasSavedState = true;
            isInBackground = savedInstanceState.getBoolean("KEY_IS_BACKGROUND");
            isFirstForMedia = savedInstanceState.getBoolean("KEY_IS_FIRST_FOR_MEDIA");
        } else {
            isFirstForMedia = true;
            hasSavedState = false;
        }
        // bookState comes from the static cache, or from the saved bundle when the cache is empty;
        // if both are missing the next reads of bookState fail.
        bookState = bookStateCache;
        if (bookState == null && savedInstanceState != null) {
            bookState = (BookState) savedInstanceState.getSerializable("KEY_BOOK_STATE");
        }
        if (bookState != null) {
            bookId = bookState.book.id;
            bookKey = bookState.book.identifier;
        }
        // isFirstLaunch is true on every creation, including recreation; only isFirstForMedia is
        // restored from the bundle.
        needsMediaRefresh = true;
        isFirstLaunch = true;
        isNewLayout = AppContextHolder.isNewLayout();
        isSingleColumn = bookState.singleColumn;
        // The receiver, gesture view and fragments are set up after bookState is known, because
        // each of them reads it.
        checkDownloadPermission();
        registerPdfReceiver();
        initGestureView();
        setupGestureListener();
        mediaConnection = new MediaServiceConnection();
        mediaCallback = new MediaListener();
        // The service is both started and bound. A started service keeps running after unbinding,
        // until stopMediaService stops it on exit.
        startMediaService(new Intent(this, PDFMediaService.class));
        bindService(new Intent(this, PDFMediaService.class), mediaConnection, Context.BIND_AUTO_CREATE);
        // Only a fresh start opens the start page and sends open statistics; a recreated activity
        // keeps its restored pages and just drops a restored alt view.
        if (savedInstanceState == null) {
            openBookPage(bookState.book, bookState.startPage);
            sendOpenStatistics();
        } else {
            removeAltFragment();
        }

        // Subscribers are registered only after bookState and the fragments are ready, because the
        // handlers read them.
        EventBus.getDefault().register(this);

        if (savedInstanceState == null)
            BookHelper.onBookOpened(bookState);
    }

    /**
     * Removes the fragment of the other mode, which may have been restored from an earlier mode,
     * and nulls its field. This leaves one turning fragment, which is what every
     * isNewLayout/verticalScroll dispatch assumes.
     */
    private void initGestureView() {
        gestureView = (ViewerBookGestureDetectorView) findViewById(R.id.rl_viewer_gesture_view);
        if (isNewLayout && bookState.verticalScroll) {
            removeFragmentByTag("tag_frag_viewer_left_right_turning");
            leftRightFragment = null;
            initUpDownTurning();
        } else {
            removeFragmentByTag("tag_frag_viewer_up_down_turning");
            upDownFragment = null;
            initLeftRightTurning();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("KEY_IS_BACKGROUND", isInBackground);
        outState.putBoolean("KEY_IS_FIRST_FOR_MEDIA", isFirstForMedia);
        outState.putSerializable("KEY_BOOK_STATE", bookState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toolBarFragment.toggleToolBar();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count == 0) {
            handleBackPress();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mediaService != null) {
            mediaService.onActivityPause();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn()) {
            isInBackground = false;
            toggleMediaPlayback();
        } else {
            isInBackground = true;
        }
        if (lastTurnMode != 2)
            setTurnMode(1);
    }

    @Override
    protected void onStop() {
        if (!((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn())
            isInBackground = true;
        if (isInBackground) {
            toggleMediaPlayback();
        }
        RecordIntentService.uploadRecords();
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        isInBackground = true;
    }

    @org.greenrobot.eventbus.Subscribe
    public void showLinkEvent(pdf.PageState readState) {
        if (isNewLayout && bookState.verticalScroll) {
            if (upDownFragment != null)
                upDownFragment.showLink(readState.pageBox, readState.pageMap, readState.selectedPages);
        } else {
            if (leftRightFragment != null)
                leftRightFragment.showLink(readState.pageBox, readState.pageMap, readState.selectedPages);
        }
        checkLinkEvent();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuestionClick(QuestionClickEvent qClickEvent) {
        QuestionPaperFragment qpf = (QuestionPaperFragment) getSupportFragmentManager().findFragmentByTag("QUESTION_PAPER");
        if (qpf == null) {
            QuestionPaperFragment questionPaperFragment = QuestionPaperFragment.newInstance(qClickEvent.question, qClickEvent.bookState.book.id);
            ActivityThemeHelper.addFragment(getSupportFragmentManager(), R.id.root_viewer_book, questionPaperFragment, "QUESTION_PAPER");
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseQuestionPaper(CloseQuestionPaperEvent qClickEvent) {
        ActivityThemeHelper.removeFragment(getSupportFragmentManager(), "QUESTION_PAPER");
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.POSTING)
    public void onRecordPullSuccess(ListPair result) {
        loadRecord(result, bookState);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void viewMaxpostionEvent(MaxPositionEvent maxPositionEvent) {
        updateMaxPage(maxPositionEvent.position);
    }

    /**
     * Keeps the maximum. For example, with maxViewedPage 7, an event for 5 leaves 7, and an event
     * for 9 sets it to 9.
     */
    public void updateMaxPage(int page) {
        if (page >= maxViewedPage) {
            maxViewedPage = page;
        }
    }

    @Override
    public void onLoadDataFinished(Book book, int kind, boolean isRealBookId, HashMap<Integer, Boolean> hasFullText, HashMap<String, PageNum> pageNumMap, List<MenuItem> menusList, List<Integer> menuPageList) {
        checkForBookLoad();
        if (book == null || !KindChecks.isAnyKnownKind(kind)) return;

        bookState.book = book;
        if (!isRealBookId) {
            if (book.id == bookState.bookId && book.isPurchased()) {
                loadBookContent();
            }
            return;
        }

        if (menuPageList != null) {
            bookState.menuPageList = (ArrayList<Integer>) menuPageList;
        }

        if (hasFullText != null) {
            bookState.fullTextMap = hasFullText;
        }

        if (pageNumMap != null) {
            bookState.pageNumMap = pageNumMap;
        }

        // Charge type 2 always loads the full content. Type 3 loads it only when purchased, and
        // shows the trial view and tip otherwise; for example, an unpurchased type-3 book stays in
        // trial. Other charge types change nothing here.
        switch (book.chargeType) {
            case 2:
                loadBookContent();
                break;

            case 3:
                if (!book.isPurchased()) {
                    refreshTurningView();
                    showTrialTip(bookState);
                } else {
                    loadBookContent();
                }
                break;
        }
    }

    @Override
    protected void loadPagesIfNeeded(int bookId, int kindId) {
        boolean needLoad = false;
        if (KindChecks.isKind1(kindId)) {
            BannerTarget bannerTarget = bookState.book;
            if (bannerTarget != null && bannerTarget.id == bookId) needLoad = true;
        }
        if (KindChecks.isKind2(kindId)) {
            BannerTarget bannerTarget = bookState.parentTarget;
            if (bannerTarget != null && bannerTarget.id == bookId) {
                if (AccountUtil.isLoggedIn())
                    needLoad = true;
            }
        }
        if (needLoad) {
            loadTask = new BookLoadTask(this, bookState.bookId, bookState.book.identifier, false);
            loadTask.executeOnExecutor(BaseApplication.instance.bookExecutor);
            getLoaderHolder().attachTask(loadTask);
        }
    }
}
