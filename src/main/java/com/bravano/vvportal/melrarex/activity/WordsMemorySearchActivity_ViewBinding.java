/*
 * Connects WordsMemorySearchActivity to its layout. The constructor looks up each required view in
 * source by id, stores it in the activity's fields and attaches debounced click listeners that
 * call onSearchDelClick and onReturnClick. unbind reverses this by clearing the fields and
 * listeners and dropping the target, so a second call fails.
 */
package com.bravano.vvportal.melrarex.activity;

import android.view.View;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravano.vvportal.customview.BaseRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WordsMemorySearchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private WordsMemorySearchActivity target;

    /**
     * Kept only so unbind can detach the click listeners set on these views.
     */
    private View searchDelView;
    private View returnView;

    public WordsMemorySearchActivity_ViewBinding(final WordsMemorySearchActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the given description when the id is missing from
        // source, so a layout lacking any of these views fails here rather than at first use.
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_search_del, "field 'btnDel' and method 'onSearchDelClick'");
        target.btnDel = view;
        searchDelView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread runs the
        // re-enable step it posts after a click, so a rapid double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchDelClick();
            }
        });
        target.historyContent = Utils.findRequiredViewAsType(source, R.id.group_search_history_content, "field 'historyContent'", Group.class);
        target.groupHistory = Utils.findRequiredViewAsType(source, R.id.group_search_history, "field 'groupHistory'", ConstraintLayout.class);
        target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_dict_search_history, "field 'rvHistory'", RecyclerView.class);
        target.historyEmpty = Utils.findRequiredView(source, R.id.empty_history, "field 'historyEmpty'");
        target.touchLayer = Utils.findRequiredView(source, R.id.touch_layer_dict_search, "field 'touchLayer'");
        target.rvResult = Utils.findRequiredViewAsType(source, R.id.rv_search_normal, "field 'rvResult'", BaseRecyclerView.class);
        target.srlResult = Utils.findRequiredViewAsType(source, R.id.srl_search_normal, "field 'srlResult'", SmartRefreshLayout.class);
        // The return button is bound only for its click handler, so no activity field receives it.
        view = Utils.findRequiredView(source, R.id.btn_search_return, "method 'onReturnClick'");
        returnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReturnClick();
            }
        });
    }

    @Override
    public void unbind() {
        WordsMemorySearchActivity target = this.target;
        // target is null after the first unbind, so a second call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_search = null;
        target.btnDel = null;
        target.historyContent = null;
        target.groupHistory = null;
        target.rvHistory = null;
        target.historyEmpty = null;
        target.touchLayer = null;
        target.rvResult = null;
        target.srlResult = null;

        // Detaching the listeners releases their references to the activity.
        searchDelView.setOnClickListener(null);
        searchDelView = null;
        returnView.setOnClickListener(null);
        returnView = null;
    }
}
