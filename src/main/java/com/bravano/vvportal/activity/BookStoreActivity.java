/*
 * Adds two things to the personal-centre host. A receiver, live from onCreate to onDestroy,
 * answers each "BS_GET_DATA" broadcast by running BookshelfWorker.loadShelfItems. A per-activity
 * CoverHolder is handed out through getCoverHolder. Every navigation action is left abstract for
 * the concrete store screens.
 */
package com.bravano.vvportal.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.bravano.vvportal.fragment.BookshelfFragment;

import app.book.model.BannerTarget;
import app.bookdetail.BookshelfWorker;
import app.fragments.BroadcastHelper;

/**
 * Host of the book store pages (bookshelf, bookcase, detail pages). The pages call back into it to
 * open other screens; the screen that hosts them says where each one goes. It also keeps the
 * bookshelf's cover while the bookshelf page is recreated, and answers the bookshelf's requests for
 * its data (BS_GET_DATA) from the local store (BookshelfWorker.loadShelfItems).
 */
public abstract class BookStoreActivity extends BaseFragmentActivity2 {

    /**
     * Keeps one cover bitmap across a recreation of the bookshelf page.
     */
    public static class CoverHolder {
        /**
         * Holds at most one bitmap. Saving replaces the earlier one without recycling it, and
         * clearCover only drops the reference.
         */
        private Bitmap cover;

        public Bitmap getCover() {
            return cover;
        }

        public void saveCover(Bitmap cover) {
            this.cover = cover;
        }

        public void clearCover() {
            cover = null;
        }
    }

    /**
     * One holder per activity instance, so it survives a recreated bookshelf fragment, but a
     * recreated activity starts with no cover.
     */
    private final CoverHolder coverHolder = new CoverHolder();

    private final BroadcastReceiver shelfDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent is not read, so every request triggers the same full load from the local
            // store.
            BookshelfWorker.loadShelfItems();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate, when BaseActivity2's receiver and the media binding are
        // already set up; requests sent before this point are missed.
        BroadcastHelper.register(shelfDataReceiver, new IntentFilter("BS_GET_DATA"));
    }

    @Override
    protected void onDestroy() {
        // Removed before super.onDestroy, in the reverse order of onCreate.
        BroadcastHelper.unregister(shelfDataReceiver);
        super.onDestroy();
    }

    public CoverHolder getCoverHolder() {
        return coverHolder;
    }

    /** Opens the code scanner. */
    public abstract void openScanner();

    /** Opens the user's classrooms. */
    public abstract void openClassroom();

    /** Tells the user the item must be bought first. */
    public abstract void showPayTip();

    /** Opens the detail page of the item; from names the page it was opened from. */
    public abstract void openDetail(BannerTarget item, String from);

    /** Shows the shelf item with this id; series is true for a series. */
    public abstract void showItem(int id, boolean series);

    /** Opens the store page of the item of this id, identifier, company and type. */
    public abstract void openStoreItem(int id, String identifier, int companyId, String companyIdentifier, int type);

    /** Selects the bottom tab of this view id. */
    public abstract void switchTab(int tabId);

    public abstract void setBookshelfFragment(BookshelfFragment fragment);

    /** The bookshelf finished syncing with the server. */
    public abstract void onSyncFinished();
}
