/*
 * Connects UserCancelFragment to its layout. The constructor looks up the title bar, the web
 * container, the result and content containers, and the result icon and text, failing if any of
 * them is missing or has the wrong type. The cancel and next buttons are not stored in the
 * fragment; each gets a DebouncingOnClickListener that calls onCancelClick or onNextClick and is
 * held here so that unbind can detach it. unbind nulls every view field and removes both
 * listeners.
 */
package com.bravano.vvportal.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.PopupFragmentTitle;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserCancelFragment_ViewBinding implements Unbinder {
    private UserCancelFragment target;

    private View cancelButton;
    private View nextButton;

    public UserCancelFragment_ViewBinding(final UserCancelFragment target, View source) {
        this.target = target;

        target.pft = Utils.findRequiredViewAsType(source, R.id.pft_user_cancel, "field 'pft'", PopupFragmentTitle.class);
        // Looked up as a ViewGroup because the fragment adds its WebView into it.
        target.container = Utils.findRequiredViewAsType(source, R.id.container_user_cancel_web, "field 'container'", ViewGroup.class);
        target.containerResult = Utils.findRequiredView(source, R.id.container_user_cancel_result, "field 'containerResult'");
        target.containerContent = Utils.findRequiredView(source, R.id.container_user_cancel_content, "field 'containerContent'");
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv_user_cancel_result, "field 'iv'", ImageView.class);
        target.tv = Utils.findRequiredViewAsType(source, R.id.tv_user_cancel_result, "field 'tv'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_user_cancel_cancel, "method 'onCancelClick'");
        cancelButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_user_cancel_next, "method 'onNextClick'");
        nextButton = view;
        // The debouncing listener ignores a further click that arrives before the current one has
        // been handled, so a quick double tap does not open two confirm dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        UserCancelFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind fails the check above with
        // IllegalStateException.
        this.target = null;

        target.pft = null;
        target.container = null;
        target.containerResult = null;
        target.containerContent = null;
        target.iv = null;
        target.tv = null;

        cancelButton.setOnClickListener(null);
        cancelButton = null;
        nextButton.setOnClickListener(null);
        nextButton = null;
    }
}
