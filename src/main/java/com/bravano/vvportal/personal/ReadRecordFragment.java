/*
 * Shows the reading history held by a ReadRecordViewModel as a list. Tapping an item posts an
 * ItemRef for it on the event bus, and tapping a child view of an item removes that record.
 * onCreateView binds the views and sets up the adapter in initViews, then gets the view model,
 * observes its records with the view lifecycle and asks it to load. Each emitted list replaces the
 * adapter's data. The clear button empties both the view model and the list, and the title bar's
 * return callback is handleBack.
 */
package com.bravano.vvportal.personal;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bravano.vvportal.customview.PopupFragmentTitle;

import java.util.List;

import ui.base.BaseFragment;
import app.entry.AccountUtil;
import app.holder.ItemRef;
import app.book.model.Book;
import org.greenrobot.eventbus.EventBus;
import util.ListUtil;
import viewmodel.ReadRecordViewModel;

public class ReadRecordFragment extends BaseFragment {
    private Unbinder unbinder;
    @BindView(R.id.pft_read_record)
    PopupFragmentTitle pft;
    @BindView(R.id.rv_read_record)
    RecyclerView rv;
    @BindView(R.id.btn_clear_read_record)
    TextView tvClear;

    private ReadRecordViewModel viewModel;
    private ReadRecordAdapter adapter;
    /**
     * Read once per view in initViews, so a later login change does not alter the clear button's
     * color until the view is built again.
     */
    private boolean isLoggedIn;

    /**
     * Returning true claims every touch on the root view, so those events are not passed on to the
     * parent views.
     */
    private static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    public static ReadRecordFragment newInstance() {
        Bundle args = new Bundle();
        ReadRecordFragment fragment = new ReadRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showRecords(List<Book> list) {
        adapter.setNewData(list);
    }

    /**
     * Must run after bind and before the view model is observed, because showRecords writes to the
     * adapter created here.
     */
    private void initViews() {
        isLoggedIn = AccountUtil.isLoggedIn();
        if (isLoggedIn)
            tvClear.setTextColor(Color.WHITE);

        pft.setPTFReturnCallback(this::handleBack);

        // recycler view
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ReadRecordAdapter();
        // The record is removed from the view model before the adapter, because getItem(position)
        // must still find it. Both listeners use the fragment's adapter field rather than the
        // parameter that shadows it.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                viewModel.removeRecord(ReadRecordFragment.this.adapter.getItem(position));
                ReadRecordFragment.this.adapter.remove(position);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                EventBus.getDefault().post(new ItemRef(ReadRecordFragment.this.adapter.getItem(position)));
            }
        });
        rv.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected void onAttachContext(Context context) {

    }

    @OnClick(R.id.btn_clear_read_record)
    void onClearRecordClick() {
        // Clears only when something is shown; setNewData(null) then empties the displayed list.
        if (ListUtil.isNotEmpty(adapter.getData())) {
            viewModel.clearRecords();
            adapter.setNewData(null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_read_record, container, false);
        unbinder = ButterKnife.bind(this, view);

        view.setOnTouchListener(ReadRecordFragment::consumeTouch);

        initViews();

        // Scoped to this fragment, so the view model outlives recreated views of the same
        // instance, while loadRecords still runs on every onCreateView.
        viewModel = new ViewModelProvider(this).get(ReadRecordViewModel.class);
        // Observing with the view's lifecycle stops updates once the view is destroyed.
        viewModel.getRecords().observe(getViewLifecycleOwner(), this::showRecords);

        viewModel.loadRecords();
        return view;
    }
}
