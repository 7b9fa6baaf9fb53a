/*
 * Specializes the base book detail page for the store. It inflates its own layout, hands the base
 * its title bars and introduction tab, and redraws everything from the base's bookDetail,
 * toolbarState and goodsInfo whenever the base reports a load, a download change or an error.
 * Shelf state is patched after each load from the local database. Add-to-shelf writes there on the
 * app's database executor and then broadcasts the result. EventBus registration is tied to the
 * view: it is registered on creation and removed on destroy.
 */
package com.bravano.vvportal.fragment;

import java.util.ArrayList;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseFragmentActivity2;
import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.customview.StickyHeaderLayout;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;

import app.book.model.Book;
import app.book.model.PriceDisplayContext;
import app.db.Account;
import app.db.BookContext;
import app.db.DbSessionManager;
import app.db.ExtraDbManager;
import app.entry.CoursePriceUtil;
import app.entry.KindChecks;
import app.fragments.BroadcastHelper;
import cn.touchv.aV2Goa2.R;
import store.AppStore;

/**
 * The store's item detail page of a book: its cover, name, author, price and VIP state with the
 * introduction tab, loaded through the base's detail load. The bottom bar follows the base's
 * toolbar state: a book that may be used (free, bought or authorized) offers read, any other
 * offers buy (a guest logs in first), and read only if it has a trial (trialPage: the reader's
 * trial pages, the player's trial lessons) or is a word book (kind 29), which keeps its own trial
 * (WordBookDataUpdates.checkAndStartTrial); add-to-shelf puts the book on the bookshelf.
 */
public class BookDetailFragment extends app.detail.BookDetailFragment {
    private SuperTitleBar titleBar;
    private ImageView coverView;
    private TextView nameView, authorView, priceView, oriPriceView, vipView;
    private Button shelfButton, readButton, buyButton;
    /**
     * Created once with the page and reused; getDetailFragment gives the base this same instance.
     */
    private final DetailTabFragment detailTab = new DetailTabFragment();

    public static BookDetailFragment newInstance(int itemId, int groupId, String itemKey, String groupKey, long timestamp, int itemType, PriceDisplayContext priceContext) {
        BookDetailFragment fragment = new BookDetailFragment();
        putFragmentArgsWithType(itemId, groupId, groupKey, itemKey, timestamp, fragment, itemType, priceContext);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base's setup runs first; the view it returns is not used, because this page inflates
        // its own.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_book_detail, container, false);
        titleBar = view.findViewById(R.id.book_detail_title_bar);
        coverView = view.findViewById(R.id.book_detail_cover);
        nameView = view.findViewById(R.id.book_detail_name);
        authorView = view.findViewById(R.id.book_detail_author);
        priceView = view.findViewById(R.id.book_detail_price);
        oriPriceView = view.findViewById(R.id.book_detail_ori_price);
        vipView = view.findViewById(R.id.book_detail_vip);
        shelfButton = view.findViewById(R.id.book_detail_shelf);
        readButton = view.findViewById(R.id.book_detail_read);
        buyButton = view.findViewById(R.id.book_detail_buy);
        bindTitleBars(view.findViewById(R.id.book_detail_sticky), titleBar, titleBar);
        shelfButton.setOnClickListener(v -> addToShelf());
        readButton.setOnClickListener(v -> read());
        buyButton.setOnClickListener(v -> buy());
        // commitNow attaches the tab before the load below starts, so the tab already exists when
        // the base gets its detail fragment.
        getChildFragmentManager().beginTransaction().replace(R.id.book_detail_tab, detailTab).commitNowAllowingStateLoss();
        EventBus.getDefault().register(this);
        loadOnFirstOpen(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void refreshDetailUi() {
        // Nothing is drawn until both a loaded book and the inflated views exist; every later call
        // redraws the whole page.
        if (bookDetail == null || bookDetail.book == null || nameView == null) return;
        Book book = bookDetail.book;
        titleBar.setTitle(book.name);
        nameView.setText(book.name);
        authorView.setText(book.author);
        Glide.with(this).load(book.cover).into(coverView);
        CoursePriceUtil.showPrice(book, oriPriceView, priceView, goodsInfo);
        // The VIP badge shows only when ordinaryVip is 1; any other value hides it.
        vipView.setVisibility(book.ordinaryVip == 1 ? View.VISIBLE : View.GONE);
        shelfButton.setText(bookDetail.collectState == 1 ? R.string.store_on_shelf : R.string.store_add_shelf);
        readButton.setVisibility(offersRead(book) ? View.VISIBLE : View.GONE);
        // State 0 hides buy and shows read; any other state shows buy, and shows read only as
        // offersRead decides. For example, state 1 with trialPage 0 and a book not of kind 29
        // shows buy only.
        buyButton.setVisibility(toolbarState == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void refreshDownloadUi() {
        refreshDetailUi();
    }

    /**
     * The parser reads no collect state from the book info (it is always 0): a book on the user's
     * shelf (put there, or a record the shelf sync brought) is marked as on it.
     */
    @Override
    protected void onDetailLoaded(boolean isUpdate, int pageIndex) {
        // A guest has no shelf, so the parsed state is kept. The shelf is read on the calling
        // thread, the database is closed right after, and books are matched by id.
        if (bookDetail != null && bookDetail.book != null && BaseApplication.instance.getCurrentUser() != null) {
            int id = bookDetail.book.id;
            ArrayList<Book> shelf = AppStore.getInstance().getShelfBooks(DbSessionManager.getInstance().openDatabase(),
                    BaseApplication.instance.getCurrentUser().id);
            DbSessionManager.getInstance().closeDatabase();
            if (shelf.stream().anyMatch(b -> b.id == id)) bookDetail.collectState = 1;
        }
        refreshDetailUi();
    }

    @Override
    protected void onDetailError() {
        // runOnUiThread shows the error on the main thread whichever thread reports it; a page no
        // longer attached to a host shows nothing.
        if (hostActivity != null) hostActivity.runOnUiThread(hostActivity::showLoadError);
    }

    /**
     * Nothing is shown when the service is reported down.
     */
    @Override
    protected void onServiceDown() {
    }

    @Override
    protected void onGoodsUpdated() {
        // New goods info goes to the base's refreshShelf; the price shown comes from goodsInfo
        // whenever refreshDetailUi runs.
        refreshShelf();
    }

    @Override
    public boolean isLocalBook() {
        // A store page, so the book is never treated as a local one.
        return false;
    }

    @Override
    protected DetailTabFragment getDetailFragment() {
        return detailTab;
    }

    /** The base hands back to the page's refresh callback; a host that gave none takes the page off. */
    @Override
    protected void handleBackClick() {
        if (actionHandler != null) {
            super.handleBackClick();
        } else {
            hostActivity.onFragmentReturnClick();
        }
    }

    /** Stores the book on the bookshelf; the base hears the broadcast and marks it on the shelf. */
    private void addToShelf() {
        // A book already on the shelf is not added again. The book is captured here, so a later
        // reload doesn't change what the task writes.
        if (bookDetail == null || bookDetail.book == null || bookDetail.collectState == 1) return;
        Book book = bookDetail.book;
        // The write runs on the app's database executor, off the main thread. The extra database
        // closes before the main one, in reverse order of opening, and both close even if addBook
        // throws.
        BaseApplication.instance.dbExecutor.execute(() -> {
            Account db = DbSessionManager.getInstance().openDatabase();
            BookContext extraDb = ExtraDbManager.getInstance().openDatabase();
            try {
                AppStore.getInstance().addBook(db, extraDb, book);
            } finally {
                ExtraDbManager.getInstance().closeDatabase();
                DbSessionManager.getInstance().closeDatabase();
            }
            // Reached only if addBook returns normally; an exception leaves the try before these
            // lines, so no success is broadcast.
            BroadcastHelper.send(new Intent("book_detail_add_coll_success").putExtra("KEY_DETAIL_ITEM_ID", book.id));
            BroadcastHelper.send(new Intent("add_coll_to_bs"));
        });
    }

    /** A book that may be used, one with a trial, or a word book (it runs its own trial), is offered for reading. */
    private boolean offersRead(Book book) {
        // For example, toolbarState 2 with trialPage 3 offers reading; the same state with
        // trialPage 0 offers it only for kind 29.
        return toolbarState == 0 || book.trialPage > 0 || KindChecks.isKind29(book.bookType);
    }

    /** Only a book offered for reading is read: the read button is shown for no other. */
    private void read() {
        if (bookDetail == null || bookDetail.book == null) return;
        // This repeats the visibility test, so the action keeps the same rule as the button. The
        // read is reported before the book is opened.
        if (!offersRead(bookDetail.book)) return;
        reportRead();
        openDownloadedBook();
    }

    /** A guest logs in first; a user is asked to buy (the pay window is the host's). */
    private void buy() {
        // State 1 on a BaseFragmentActivity2 host opens login; otherwise a BookStoreActivity host
        // shows the pay tip, and any other host gets nothing.
        if (toolbarState == 1 && hostActivity instanceof BaseFragmentActivity2) {
            ((BaseFragmentActivity2) hostActivity).openLogin();
        } else if (hostActivity instanceof BookStoreActivity) {
            ((BookStoreActivity) hostActivity).showPayTip();
        }
    }
}
