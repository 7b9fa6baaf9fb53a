/*
 * Connects BookcaseFragment to its layout. The title and list views are assigned to pft and rv,
 * and the clear button is wired to onClearClick through a debounced listener. unbind nulls those
 * fields, detaches the listener, and throws if called a second time.
 */
package com.bravano.vvportal.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.PopupFragmentTitle;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class BookcaseFragment_ViewBinding implements Unbinder {
    private BookcaseFragment target;

    private View btn_clear_bookcase;

    public BookcaseFragment_ViewBinding(final BookcaseFragment target, View source) {
        this.target = target;

        View view;
        target.pft = Utils.findRequiredViewAsType(source, R.id.pft_bookcase, "field 'pft'", PopupFragmentTitle.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv_bookcase, "field 'rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_clear_bookcase, "method 'onClearClick'");
        // The button is kept in a field only so that unbind can remove its listener.
        btn_clear_bookcase = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearClick();
            }
        });
    }

    @Override
    public void unbind() {
        BookcaseFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here on the fragment's pft and rv are null, so nothing may touch them after
        // onDestroyView has unbound.
        target.pft = null;
        target.rv = null;

        btn_clear_bookcase.setOnClickListener(null);
        btn_clear_bookcase = null;
    }
}
