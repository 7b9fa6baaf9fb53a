/*
 * Wires PurchaseRecordFragment's bound fields. The constructor looks up the title bar and the list
 * by id, failing if either is missing or has the wrong type, and resolves the VIP color from the
 * source view's context. unbind clears the two view fields.
 */
package com.bravano.vvportal.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.PopupFragmentTitle;

import androidx.core.content.ContextCompat;
import butterknife.internal.Utils;

public class PurchaseRecordFragment_ViewBinding implements Unbinder {
    private PurchaseRecordFragment target;

    public PurchaseRecordFragment_ViewBinding(PurchaseRecordFragment target, View source) {
        this.target = target;

        target.pft = Utils.findRequiredViewAsType(source, R.id.pft_purchase_record, "field 'pft'", PopupFragmentTitle.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv_purchase_record, "field 'rv'", RecyclerView.class);
        target.vipColor = ContextCompat.getColor(source.getContext(), R.color.c_f6);
    }

    @Override
    public void unbind() {
        PurchaseRecordFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind fails the check above.
        this.target = null;

        target.pft = null;
        target.rv = null;
    }
}
