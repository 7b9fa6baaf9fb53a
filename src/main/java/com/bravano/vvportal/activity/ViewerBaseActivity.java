/*
 * Sets the subclass's container ids first in onCreate and marks the intent's book as being read,
 * then asks the subclass to load pages once, at onPostCreate. Every load task attached to
 * LoaderHolder is cancelled in onDestroy before the activity is torn down. The book-reading flag
 * in BaseApplication is turned on at creation and whenever a page is opened. It is turned off only
 * by clearViewerCache, which uses the bookId field the subclass must have set.
 */
package com.bravano.vvportal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.epubx.activity.fragment.ShowAltFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.book.model.Book;
import app.holder.ListPair;
import book.BookState;
import catalog.MenuItem;
import cn.touchv.aV2Goa2.R;
import loader.BookLoadTask;
import page.PageNum;
import store.SeekInfo;

/**
 * Base of the book viewers: keeps the book open (its id and key), runs the book's load task once
 * the screen is made and hands its result to onLoadDataFinished, records a page view each time a
 * page is shown and the end of reading when the reader leaves, and shows the trial tip, link
 * texts and links to web pages. The viewer says where its full-screen parts go
 * (setupContainerIds) and what loading, seeking and statistics mean for its kind of book.
 */
public abstract class ViewerBaseActivity extends AppCompatActivity {
    /**
     * The book whose reading flag clearViewerCache turns off. onCreate marks the intent's
     * KEY_BOOK_ID instead, so the two agree only when the subclass copies that extra here.
     */
    protected int bookId;
    protected String bookKey;
    /** Set while the reader may not be asked to log in again (a prompt was already shown). */
    protected boolean loginPromptDisabled;
    /**
     * Cleared by checkForBookLoad. onDestroy cancels only tasks attached to LoaderHolder, not this
     * field.
     */
    protected BookLoadTask loadTask;
    /**
     * The container showAlt adds its fragment into. setupContainerIds must set it in onCreate,
     * before any alt text is shown.
     */
    protected int fullScreenContainerId;
    protected int fullScreenTargetId;
    private final LoaderHolder loaderHolder = new LoaderHolder();
    /**
     * Guards loadPages so it runs once for this instance, even if onPostCreate is reached again.
     */
    private boolean loadRequested;

    /** The load tasks running for the screen, cancelled when it goes. */
    public static class LoaderHolder {
        /**
         * Tasks stay listed until cancelAll. A task attached twice is cancelled twice.
         */
        private final List<BookLoadTask> tasks = new ArrayList<>();

        public void attachTask(BookLoadTask task) {
            tasks.add(task);
        }

        /**
         * Cancels every attached task with cancel(true) and empties the list, so a later
         * attachTask starts from none.
         */
        void cancelAll() {
            for (BookLoadTask task : tasks) {
                task.cancel(true);
            }
            tasks.clear();
        }
    }

    public LoaderHolder getLoaderHolder() {
        return loaderHolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before anything else can read fullScreenContainerId or fullScreenTargetId.
        setupContainerIds();
        // -1 is marked when the intent carries no KEY_BOOK_ID.
        BaseApplication.setBookReading(getIntent().getIntExtra("KEY_BOOK_ID", -1), true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!loadRequested) {
            loadRequested = true;
            loadPages();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending load tasks are cancelled before the activity itself is torn down.
        loaderHolder.cancelAll();
        super.onDestroy();
    }

    /** Opens the book at the page (0-based); the turning fragment shows it once laid out. */
    protected void openBookPage(Book book, int page) {
        BaseApplication.setBookReading(book.id, true);
    }

    /** A page was shown to the reader: its view is recorded. */
    public void onPageShown() {
        recordPageStatistic();
    }

    /** The load task finished; nothing else to wait for. */
    protected void checkForBookLoad() {
        loadTask = null;
    }

    /** The last trial page was reached: the rest of the book needs buying. */
    public void showTrialTip(BookState state) {
        Toast.makeText(this, getString(R.string.viewer_trial_end, state.readablePageCount), Toast.LENGTH_LONG).show();
    }

    /** Leaving the reader: the end of reading is recorded. */
    protected void saveReadRecord() {
        recordOpenStatistic();
    }

    /** Drops what the viewer cached for the book open. */
    protected void clearViewerCache() {
        BaseApplication.setBookReading(bookId, false);
    }

    /** Records pulled from the server for the book; the PDF viewer keeps no sections of them. */
    protected void loadRecord(ListPair records, BookState state) {
    }

    protected void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Shows a media item's text (align: its text) over the page. */
    protected void showAlt(String align, int page, int length) {
        // Cuts the text to length characters only when 0 <= length < its size. With "Hello",
        // length 3 gives "Hel", while -1 or 9 keep the whole "Hello".
        String text = length >= 0 && length < align.length() ? align.substring(0, length) : align;
        // Added over the page rather than replacing it, and put on the back stack so Back removes
        // it. commitAllowingStateLoss lets it go through even after the state is saved.
        getSupportFragmentManager().beginTransaction().addToBackStack(null)
                .add(fullScreenContainerId, ShowAltFragment.newInstance(ShowAltFragment.buildArguments(text, 0, 0, 0, 0, 15, 8f, false, true), true), "FRAG_EPUBX_ALT")
                .commitAllowingStateLoss();
    }

    /** A link whose file is not there: the reader is told it is still to be downloaded. */
    public void callLink(boolean canCallLink) {
        // Nothing is shown when canCallLink is false.
        if (canCallLink) {
            Toast.makeText(this, R.string.viewer_link_not_ready, Toast.LENGTH_SHORT).show();
        }
    }

    protected abstract void setupContainerIds();

    protected abstract void loadPages();

    protected abstract void loadPagesIfNeeded(int bookId, int kindId);

    protected abstract void onPageSeek(SeekInfo seekInfo);

    protected abstract void recordPageStatistic();

    protected abstract void recordOpenStatistic();

    protected abstract void resetMenu();

    public abstract void onLoadDataFinished(Book book, int kind, boolean isRealBookId, HashMap<Integer, Boolean> hasFullText,
                                            HashMap<String, PageNum> pageNumMap, List<MenuItem> menusList, List<Integer> menuPageList);
}
