/*
 * Lists books page by page and tracks three things: the last page loaded, whether a request is in
 * flight, and whether the list has ended. The first page is requested when the view is made. A
 * scroll callback asks again whenever the list can no longer scroll down. A request's answer is
 * handed to MoreWorker, and the books come back as a local broadcast whose action carries this
 * fragment's own tag. The receiver then appends them or shows the host's load error. Subclasses
 * supply only the title, channel and category, and may set refreshCallback to take over the back
 * button.
 */
package com.bravano.vvportal.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Map;

import app.book.model.Book;
import app.bookdetail.MoreWorker;
import app.fragments.BroadcastHelper;
import app.holder.ItemRef;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.titlebar.TitleClickListener;
import cn.touchv.aV2Goa2.R;
import ui.callback.RefreshCallback;

/**
 * The store's paged book lists (a category's books, a section's more books): the books of a
 * channel and category from getCategoryBook, a page at a time through MoreWorker (whose
 * more_success / more_fail broadcasts, suffixed with this page's tag, this page receives); the
 * next page loads when the list is scrolled to its end, until a page comes back empty. A book tap
 * opens its detail page (ItemRef).
 */
public abstract class StoreBookListFragment extends Fragment {
    /**
     * When a subclass sets this, the back button calls it instead of the host's
     * onFragmentReturnClick.
     */
    protected RefreshCallback refreshCallback;

    /**
     * Shared by the adapter and the tap handler and only ever appended to, so a position keeps
     * pointing at the same book.
     */
    private final ArrayList<Book> books = new ArrayList<>();
    private BaseQuickAdapter<Book, BaseViewHolder> adapter;
    private RecyclerView list;
    private String requestTag;
    /**
     * The last page loaded; 0 before any load, so the first request asks for page 1.
     */
    private int page;
    /**
     * True from a request until its broadcast or error arrives, so the repeated scroll callbacks
     * at the list's end send only one request.
     */
    private boolean loading;
    /**
     * Once set, loadNextPage never asks again for this fragment.
     */
    private boolean ended;

    private final BroadcastReceiver moreReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Cleared on either action so the next scroll can ask again; only the success and fail
            // actions are registered, so anything else here is the fail one.
            loading = false;
            if (("more_success" + requestTag).equals(intent.getAction())) {
                ArrayList<Book> more = (ArrayList<Book>) intent.getSerializableExtra("KEY_WORKER_DATA");
                // A null or empty page marks the end; nothing is appended then.
                ended = more == null || more.isEmpty();
                if (!ended) {
                    books.addAll(more);
                    adapter.notifyDataSetChanged();
                }
            } else if (getActivity() != null) {
                ((BaseActivity) getActivity()).showLoadError();
            }
        }
    };

    /** The page's title. */
    protected abstract String getTitle();

    /** The channel the books are listed in (-1: none). */
    protected abstract int getChannelId();

    /** The category of the books. */
    protected abstract int getCategoryId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a KEY_TIME argument; a subclass A with KEY_TIME 42 gets tag "A42", so its actions
        // are "more_successA42" and "more_failA42", and two open lists never hear each other.
        requestTag = getClass().getSimpleName() + requireArguments().getLong("KEY_TIME");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_book_list, container, false);
        SuperTitleBar titleBar = view.findViewById(R.id.store_book_list_title_bar);
        titleBar.setTitle(getTitle());
        titleBar.setTitleClickListener(new TitleClickListener() {
            @Override
            public void onLeftClick() {
                if (refreshCallback != null) refreshCallback.onBackClick();
                else ((BaseActivity) requireActivity()).onFragmentReturnClick();
            }

            @Override
            public void onRightClick() {
            }
        });
        adapter = new BaseQuickAdapter<Book, BaseViewHolder>(R.layout.item_store_book, books) {
            @Override
            protected void convert(BaseViewHolder helper, Book item) {
                helper.setText(R.id.tv_store_book_name, item.name);
                helper.setText(R.id.tv_store_book_author, item.author);
                Glide.with(helper.itemView).load(item.cover).into((ImageView) helper.getView(R.id.iv_store_book_cover));
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> EventBus.getDefault().post(new ItemRef(books.get(position))));
        list = view.findViewById(R.id.store_book_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Also fires after layout, so a first page too short to fill the screen keeps
                // loading pages until it fills or the list ends.
                if (!recyclerView.canScrollVertically(1)) loadNextPage();
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("more_success" + requestTag);
        filter.addAction("more_fail" + requestTag);
        // Registered before the first load so its broadcast cannot be missed, and unregistered in
        // onDestroyView.
        BroadcastHelper.registerLocalReceiver(moreReceiver, filter);
        loadNextPage();
        return view;
    }

    @Override
    public void onDestroyView() {
        BroadcastHelper.unregisterLocalReceiver(moreReceiver);
        super.onDestroyView();
    }

    /** Asks for the page after the last one shown, unless one is on its way or the list ended. */
    public void loadNextPage() {
        // With no signed-in user nothing is sent and loading stays false, so a later scroll tries
        // again.
        if (loading || ended || BaseApplication.instance.getCurrentUser() == null) return;
        loading = true;
        // page advances only in onSuccess, so a request that errors or throws asks for the same
        // page next time.
        int next = page + 1;
        try {
            ApiClient.fetchCategoryBookAsync(getChannelId(), getCategoryId(), BaseApplication.instance.appInfo.companyId,
                    BaseApplication.instance.appInfo.companyIdentifier, next, false, requestTag, new ApiCallback() {
                        @Override
                        public void onSuccess(String response, Map<String, String> headers) {
                            page = next;
                            MoreWorker.loadMore(requestTag, response);
                        }

                        @Override
                        public void onError(Throwable t) {
                            loading = false;
                        }
                    });
        } catch (Exception e) {
            // A request that throws before it is sent must clear loading, or no further page would
            // ever be asked for.
            loading = false;
        }
    }
}
