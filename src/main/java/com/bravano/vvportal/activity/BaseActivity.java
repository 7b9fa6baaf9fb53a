/*
 * Gives the main host screens their shared hosting duties on top of BaseActivity2. On creation the
 * subclass first sets its series container, and then the screen binds to the media player's
 * service with flags 0. With those flags the binding connects only while that service is already
 * running, and it is undone on destroy. The connection keeps the binder and announces connect and
 * disconnect on the EventBus; getPlayingLesson reads through that binder. Pages report back
 * through the abstract callbacks, books are opened through the ReaderManager singleton, and the
 * purchase path always reports an unpaid result.
 */
package com.bravano.vvportal.activity;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;

import androidx.fragment.app.Fragment;

import android.content.Intent;
import android.content.ServiceConnection;

import app.book.model.Book;
import app.book.model.PayInfo;
import app.bookdetail.ReaderManager;
import app.cache.DetailDataHolder;
import app.course.Lesson;
import app.fragments.BroadcastHelper;
import com.bravano.vvportal.customview.LoadingFragment;
import com.bravano.vvportal.multimedia.playback.MultimediaService;

import org.greenrobot.eventbus.EventBus;

import event.ServiceConnectedEvent;
import event.ServiceDisconnectedEvent;
import event.VipPayResultEvent;

/**
 * Base of the main host screens; a Page event from ReaderManager is posted only for them.
 */
public abstract class BaseActivity extends BaseActivity2 {

    /** The container series detail pages are added to; initSeriesView() sets it. */
    protected int seriesViewId;

    /** The media player's service while it runs (bound without creating it), else null. */
    private MultimediaService.MediaBinder playerBinder;
    private final ServiceConnection playerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any binder that is not a MediaBinder leaves playerBinder null, so getPlayingLesson
            // answers null, yet the connected event below is still posted.
            playerBinder = service instanceof MultimediaService.MediaBinder ? (MultimediaService.MediaBinder) service : null;
            // Posted after the field is set, so a subscriber that calls getPlayingLesson in
            // response already sees the new binder.
            EventBus.getDefault().post(new ServiceConnectedEvent());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared before the event is posted, so subscribers that query getPlayingLesson get
            // null rather than a service that has gone.
            playerBinder = null;
            EventBus.getDefault().post(new ServiceDisconnectedEvent());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so BaseActivity2's account receiver and open statistic are
        // already in place. seriesViewId must be set here before any series page is added to it.
        initSeriesView();
        // Without BIND_AUTO_CREATE this binding never starts MultimediaService. onServiceConnected
        // fires only once the service is created elsewhere, and until then playerBinder stays
        // null.
        bindService(new Intent(this, MultimediaService.class), playerConnection, 0);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bind in onCreate and comes before super.onDestroy; leaving it out leaks
        // the service connection.
        unbindService(playerConnection);
        super.onDestroy();
    }

    /** Sets seriesViewId to this screen's series container. */
    protected abstract void initSeriesView();

    /** The personal page (a PersonalFragment) this screen shows, or null when it has none. */
    protected abstract Fragment createPersonalFragment();

    /** Back was asked for, by the key or by a page. */
    public abstract void handleBackPressed();

    /** A page asked to go back with its own return button. */
    public abstract void onFragmentReturnClick();

    /** The book shown changed. */
    public abstract void onBookChanged(Book book);

    /** What the current book has changed: the book itself, notes, own marks, categories. */
    public abstract void onStateChanged(boolean haveBook, boolean haveNote, boolean haveOwnerMark, boolean haveCategory);

    /** The tab tag (at position) was chosen. */
    public abstract void onTabChanged(String tag, int position);

    /** The app settings changed. */
    public abstract void onSettingsChanged();

    /**
     * Takes the top page off the back stack at once; true when there was one to take. Screens
     * whose back stack is empty leave back to the system.
     */
    protected boolean popFragment() {
        // The pending transaction runs at once, so callers see the new top page right after this
        // returns. A false result means the stack was empty and nothing was popped.
        return getSupportFragmentManager().popBackStackImmediate();
    }

    /** Brings the title bar in line with the page now on top; the base shows none. */
    protected void refreshToolbar() {
    }

    /** Takes book as the book in use; the base keeps none, screens that show one override this. */
    protected void useBookChanged(Book book) {
    }

    /**
     * Shows the pay window for payInfo; callback names the page's js callback. The pay window is
     * the main host's and is not in this tree yet, so nothing opens here: the purchase ends unpaid,
     * told to the page as the pay window tells it.
     */
    protected void updatePayView(PayInfo payInfo, String callback) {
        // payInfo and callback are not read; subscribers receive false and handle it as an unpaid
        // result.
        EventBus.getDefault().post(new VipPayResultEvent(false));
    }

    /** Shows the loading view over this screen. */
    public void showLoading() {
        LoadingFragment.show(getSupportFragmentManager());
    }

    /** Hides the loading view of this screen. */
    public void hideLoading() {
        LoadingFragment.setLoading(getSupportFragmentManager(), false);
        // The hook runs after the view has been told to hide, so overrides react with the loading
        // view already gone.
        onHideLoading();
    }

    /**
     * A plain field created with the activity, so it outlives detail page views but not a
     * recreation of the activity itself.
     */
    private final DetailDataHolder dataHolder = new DetailDataHolder();

    /** Keeps the detail page's data while its view is made again. */
    public DetailDataHolder getDataHolder() {
        return dataHolder;
    }

    /** The lesson the media player plays, told by its service once connected; null when none plays. */
    public Lesson getPlayingLesson() {
        // Asks the service on every call instead of caching, so the answer follows the lesson
        // playing now; it is null while unbound.
        return playerBinder == null ? null : playerBinder.getService().getPlayingLesson();
    }

    /** Asks the bookshelf to load its items again (a book was added or bought). */
    public void refreshBookshelf() {
        // Only the action string is sent, with no extras; the bookshelf side decides what to
        // reload.
        BroadcastHelper.send(new Intent("rec_refresh_data_to_bs"));
    }

    /** The detail page's header came into view again; the base shows no bar of its own. */
    public void onDetailHeaderExpand() {
    }

    /** The detail page's header scrolled out of view. */
    public void onDetailHeaderCollapse() {
    }

    /** Opens book in its viewer at lesson (null: where it was left). */
    public void openBookViewer(Book book, Lesson lesson) {
        // The id and book type are passed alongside the whole book; a null book throws
        // NullPointerException here.
        ReaderManager.getInstance().openBookWithData(this, book.id, book.bookType, book, lesson);
    }

    /** Opens book in its reader at lesson (null: the first); play starts the lesson's media. */
    public void openBookReader(Book book, Lesson lesson, boolean play) {
        // A null lesson is passed as lessonId -1.
        ReaderManager.getInstance().openBookFromBook(this, book, lesson == null ? -1 : lesson.lessonId, play);
    }

    /** The search results were slid up; the base keeps its bars as they are. */
    public void onSearchResultSlideUp() {
    }

    /** The search results were slid down. */
    public void onSearchResultSlideDown() {
    }
}
