/*
 * Connects AccountSafeFragment to its inflated layout. The constructor assigns the title view to
 * pft and wires the cancel button to onUserCancelClick. unbind reverses both, after which this
 * binding cannot be used again.
 */
package com.bravano.vvportal.personal;

import android.view.View;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.PopupFragmentTitle;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AccountSafeFragment_ViewBinding implements Unbinder {
    private AccountSafeFragment target;

    private View btn_account_safe_user_cancel;

    public AccountSafeFragment_ViewBinding(final AccountSafeFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired lookups throw an IllegalStateException naming the quoted field or
        // method when the id is absent from the layout.
        target.pft = Utils.findRequiredViewAsType(source, R.id.pft_account_and_safe, "field 'pft'", PopupFragmentTitle.class);
        view = Utils.findRequiredView(source, R.id.btn_account_safe_user_cancel, "method 'onUserCancelClick'");
        btn_account_safe_user_cancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserCancelClick();
            }
        });
    }

    @Override
    public void unbind() {
        AccountSafeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind hits the check above and throws.
        this.target = null;

        target.pft = null;

        btn_account_safe_user_cancel.setOnClickListener(null);
        btn_account_safe_user_cancel = null;
    }
}
