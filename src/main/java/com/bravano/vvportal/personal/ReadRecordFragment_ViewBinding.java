/*
 * Binds ReadRecordFragment's title bar, list and clear button by id, and routes clicks on the
 * clear button to onClearRecordClick through a DebouncingOnClickListener. The button view is also
 * kept in clearButton so that unbind can remove its listener. unbind may run only once; a second
 * call throws IllegalStateException.
 */
package com.bravano.vvportal.personal;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.PopupFragmentTitle;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ReadRecordFragment_ViewBinding implements Unbinder {
    private ReadRecordFragment target;

    private View clearButton;

    public ReadRecordFragment_ViewBinding(final ReadRecordFragment target, View source) {
        this.target = target;

        target.pft = Utils.findRequiredViewAsType(source, R.id.pft_read_record, "field 'pft'", PopupFragmentTitle.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv_read_record, "field 'rv'", RecyclerView.class);
        View view;
        // One lookup serves both the tvClear field and the click handler, so a missing button
        // fails with a message naming both.
        view = Utils.findRequiredView(source, R.id.btn_clear_read_record, "field 'tvClear' and method 'onClearRecordClick'");
        target.tvClear = Utils.castView(view, R.id.btn_clear_read_record, "field 'tvClear'", TextView.class);
        clearButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearRecordClick();
            }
        });
    }

    @Override
    public void unbind() {
        ReadRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pft = null;
        target.rv = null;
        target.tvClear = null;

        // Removing the listener drops the anonymous listener's reference to the fragment.
        clearButton.setOnClickListener(null);
        clearButton = null;
    }
}
