package com.bravano.vvportal.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import h1.b_2;
import h1.c_2;

public class BookshelfFragment_ViewBinding implements Unbinder {
    private BookshelfFragment target;

    private View viewLearnScan;
    private View viewLearnClass;

    /**
     * Finds each bound view, failing if it is missing, and forwards the button clicks to the
     * fragment's handlers.
     */
    public BookshelfFragment_ViewBinding(final BookshelfFragment target, View source) {
        this.target = target;

        View view;
        target.rv = c_2.e(source, R.id.rv_book_shelf, "field 'rv'", RecyclerView.class);
        target.rvLearn = c_2.e(source, R.id.rv_book_shelf_learn, "field 'rvLearn'", RecyclerView.class);
        target.groupLearn = c_2.e(source, R.id.group_book_shelf_learn, "field 'groupLearn'", SmartRefreshLayout.class);
        view = c_2.d(source, R.id.btn_learn_page_scan, "field 'btnLearnScan' and method 'onLearnScanClick'");
        target.btnLearnScan = view;
        viewLearnScan = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onLearnScanClick();
            }
        });
        view = c_2.d(source, R.id.btn_learn_page_classroom, "field 'btnLearnClass' and method 'onLearnClassClick'");
        target.btnLearnClass = view;
        viewLearnClass = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onLearnClassClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Unbinding twice throws an exception. Click listeners are removed so the views stop
        // pointing at the fragment.
        BookshelfFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.rvLearn = null;
        target.groupLearn = null;
        target.btnLearnScan = null;
        target.btnLearnClass = null;

        viewLearnScan.setOnClickListener(null);
        viewLearnScan = null;
        viewLearnClass.setOnClickListener(null);
        viewLearnClass = null;
    }
}
