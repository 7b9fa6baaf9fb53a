/*
 * Connects the overlay's five clickable views to the fragment's choice methods, and later
 * disconnects them. The constructor looks up each view by id in the inflated layout and gives it a
 * debouncing listener that calls doNext, doReplay or onClose on the fragment. The view references
 * are kept only so that unbind can remove those listeners. unbind works once, and a second call
 * throws.
 */
package com.bravano.vvportal.multimedia;

import android.view.View;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlayNextDialogFragment_ViewBinding implements Unbinder {
    private PlayNextDialogFragment target;

    private View tvNext;
    private View btnNext;
    private View tvReplay;
    private View btnReplay;
    private View btnClose;

    /**
     * findRequiredView throws an IllegalStateException that names the quoted method when an id is
     * missing, so the layout must contain all five ids.
     */
    public PlayNextDialogFragment_ViewBinding(final PlayNextDialogFragment fragment, View source) {
        this.target = fragment;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_play_next_next, "method 'doNext'");
        // The debouncing listener ignores further clicks until the current one has been handled,
        // so a quick double tap does not call doNext twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.doNext();
            }
        });
        this.tvNext = view;
        view = Utils.findRequiredView(source, R.id.btn_play_next_next, "method 'doNext'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.doNext();
            }
        });
        this.btnNext = view;
        view = Utils.findRequiredView(source, R.id.tv_play_next_replay, "method 'doReplay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.doReplay();
            }
        });
        this.tvReplay = view;
        view = Utils.findRequiredView(source, R.id.btn_play_next_replay, "method 'doReplay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.doReplay();
            }
        });
        this.btnReplay = view;
        view = Utils.findRequiredView(source, R.id.btn_play_next_close, "method 'onClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                fragment.onClose();
            }
        });
        this.btnClose = view;
    }

    @Override
    public void unbind() {
        // target doubles as the bound flag, and clearing it makes a second unbind throw.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Removing each listener drops its reference to the fragment, so these views stop calling
        // into it.
        this.tvNext.setOnClickListener(null);
        this.tvNext = null;
        this.btnNext.setOnClickListener(null);
        this.btnNext = null;
        this.tvReplay.setOnClickListener(null);
        this.tvReplay = null;
        this.btnReplay.setOnClickListener(null);
        this.btnReplay = null;
        this.btnClose.setOnClickListener(null);
        this.btnClose = null;
    }
}
