/*
 * Lists the user's bookcase entries and lets the user open, remove or clear them. A
 * fragment-scoped BookcaseViewModel owns the data. Results of loadBookcase arrive through the
 * observed LiveData in setBookList, while clear and remove update both the view model and the
 * adapter directly. Opening an entry either posts an ItemRef on the EventBus or asks the host
 * activity to open it. A BookcaseCollectionChangeEvent triggers a reload while the view exists.
 */
package com.bravano.vvportal.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravano.vvportal.activity.BookStoreActivity;
import com.bravano.vvportal.activity.ShelfHostActivity;
import com.bravano.vvportal.customview.PopupFragmentTitle;

import java.util.List;

import app.entry.KindChecks;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import app.book.model.PayInfo;
import app.book.model.BookcaseEntry;
import app.book.model.BannerTarget;
import app.book.model.Book;

import event.BookcaseCollectionChangeEvent;
import app.holder.ItemRef;

import viewmodel.BookcaseViewModel;

import ui.base.BaseFragment;

public class BookcaseFragment extends BaseFragment {

    private BookcaseAdapter adapter;
    private BookcaseViewModel viewModel;

    private Unbinder unBinder;

    @BindView(R.id.pft_bookcase)
    PopupFragmentTitle pft;
    @BindView(R.id.rv_bookcase)
    RecyclerView rv;

    @OnClick(R.id.btn_clear_bookcase)
    void onClearClick() {
        viewModel.clearBookcase();
        // The adapter is emptied here directly rather than waiting for a reload from the view
        // model.
        adapter.setNewData(null);
    }

    /**
     * Only delivered between register in onCreateView and unregister in onDestroyView. The
     * reloaded data reaches the list through the LiveData observer, not through this method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollChange(final BookcaseCollectionChangeEvent event) {
        viewModel.loadBookcase();
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bookcase, container, false);
        unBinder = ButterKnife.bind(this, view);
        // swallow touches so they do not reach the views underneath
        view.setOnTouchListener((v, event) -> true);

        initViews();

        viewModel = new ViewModelProvider(this).get(BookcaseViewModel.class);

        // Observing with the view lifecycle owner ties delivery to the view, so list updates stop
        // once the view is destroyed.
        viewModel.getBookcaseData().observe(getViewLifecycleOwner(), this::setBookList);

        viewModel.loadBookcase();
        // Registered after the first load is requested. EventBus rejects a second registration of
        // the same object, so this stays paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        return view;
    }

    private void setBookList(List<BookcaseEntry> list) {
        adapter.setNewData(list);
    }

    private void initViews() {
        pft.setTitle(R.string.my_book_case2);
        pft.setPTFReturnCallback(this::handleBack);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new BookcaseAdapter();
        rv.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this::removeBookItem);
        adapter.setOnItemClickListener(this::openBookItem);
    }


    private void removeBookItem(BaseQuickAdapter quickAdapter, View v, int position) {
        // The entry is read before adapter.remove shifts later positions down.
        BookcaseEntry item = adapter.getItem(position);
        viewModel.removeItem(item);
        adapter.remove(position);
    }

    private void openBookItem(BaseQuickAdapter quickAdapter, View v, int position) {
        BookcaseEntry item = adapter.getItem(position);
        // The flag decides which type item.item must hold: Book when set, PayInfo otherwise. A
        // mismatch fails with ClassCastException.
        boolean flagSet = KindChecks.isFlagSet(item);
        BannerTarget target = item.item;

        if (flagSet) {
            EventBus.getDefault().post(new ItemRef((Book) target));
        } else {
            PayInfo payInfo = (PayInfo) target;

            FragmentActivity activity = getActivity();
            // A BookStoreActivity gets id, identifier, company fields and type, and this page is
            // backed out first. A ShelfHostActivity gets only id and identifier, and this page
            // stays. Any other host does nothing.
            if (activity instanceof BookStoreActivity) {
                handleBack();
                ((BookStoreActivity) activity).openStoreItem(payInfo.id, payInfo.getIdentifier(), payInfo.companyId, payInfo.companyIdentifier, payInfo.type);
            } else if(activity instanceof ShelfHostActivity) {
                ((ShelfHostActivity) activity).openShelfItem(payInfo.id, payInfo.getIdentifier());
            }
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        unBinder.unbind();
        super.onDestroyView();
    }

    public static BookcaseFragment newInstance() {
        Bundle args = new Bundle();

        BookcaseFragment fragment = new BookcaseFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
