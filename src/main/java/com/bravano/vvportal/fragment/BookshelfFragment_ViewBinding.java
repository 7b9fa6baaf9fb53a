/*
 * Finds the fragment's required views in the inflated layout, assigns them to its fields, and
 * wires the two learn-page buttons to their click methods; unbind reverses all of this and may run
 * only once.
 */
package com.bravano.vvportal.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BookshelfFragment_ViewBinding implements Unbinder {
    private BookshelfFragment target;

    private View viewLearnScan;
    private View viewLearnClass;

    public BookshelfFragment_ViewBinding(final BookshelfFragment target, View source) {
        this.target = target;

        View view;
        // These lookups fail at once with an exception naming the field when an id is absent or
        // the view has another type.
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv_book_shelf, "field 'rv'", RecyclerView.class);
        target.rvLearn = Utils.findRequiredViewAsType(source, R.id.rv_book_shelf_learn, "field 'rvLearn'", RecyclerView.class);
        target.groupLearn = Utils.findRequiredViewAsType(source, R.id.group_book_shelf_learn, "field 'groupLearn'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_learn_page_scan, "field 'btnLearnScan' and method 'onLearnScanClick'");
        target.btnLearnScan = view;
        viewLearnScan = view;
        // The debouncing listener drops rapid repeat clicks before calling the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLearnScanClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_learn_page_classroom, "field 'btnLearnClass' and method 'onLearnClassClick'");
        target.btnLearnClass = view;
        viewLearnClass = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLearnClassClick();
            }
        });
    }

    @Override
    public void unbind() {
        BookshelfFragment target = this.target;
        // A second unbind throws, since target is cleared on the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv = null;
        target.rvLearn = null;
        target.groupLearn = null;
        target.btnLearnScan = null;
        target.btnLearnClass = null;

        // Removing the listeners stops the views from calling back into the fragment after unbind.
        viewLearnScan.setOnClickListener(null);
        viewLearnScan = null;
        viewLearnClass.setOnClickListener(null);
        viewLearnClass = null;
    }
}
