package com.bravano.vvportal.personal;

import android.view.View;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.PopupFragmentTitle;

import h1.b_2;
import h1.c_2;

/**
 * Assigns views of the account page into the fragment and routes the cancel button to
 * onUserCancelClick.
 */
public class AccountSafeFragment_ViewBinding implements Unbinder {
    private AccountSafeFragment target;

    private View btn_account_safe_user_cancel;

    public AccountSafeFragment_ViewBinding(final AccountSafeFragment target, View source) {
        this.target = target;

        View view;
        target.pft = c_2.e(source, R.id.pft_account_and_safe, "field 'pft'", PopupFragmentTitle.class);
        // The button is kept only so its listener can be removed on unbind.
        view = c_2.d(source, R.id.btn_account_safe_user_cancel, "method 'onUserCancelClick'");
        btn_account_safe_user_cancel = view;
        view.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
                target.onUserCancelClick();
            }
        });
    }

    @Override
    public void a() {
        AccountSafeFragment target = this.target;
        if (target == null) {
            // A second unbind fails loudly instead of silently clearing again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.pft = null;

        // Drops the listener so the button no longer holds a reference to the fragment.
        btn_account_safe_user_cancel.setOnClickListener(null);
        btn_account_safe_user_cancel = null;
    }
}
