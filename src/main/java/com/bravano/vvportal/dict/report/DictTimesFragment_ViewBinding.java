/*
 * Butter Knife binder for DictTimesFragment. The constructor assigns containerWeb and pb from the
 * inflated view, and it wires btn_dict_return to onReturnClick through a
 * DebouncingOnClickListener, which ignores rapid repeat clicks. unbind works only once, and a
 * second call throws. It sets both fields to null and removes the click listener, so the button no
 * longer holds a reference to the fragment.
 */
package com.bravano.vvportal.dict.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DictTimesFragment_ViewBinding implements Unbinder {
    private DictTimesFragment target;

    private View returnView;

    public DictTimesFragment_ViewBinding(final DictTimesFragment target, View source) {
        this.target = target;

        target.containerWeb = Utils.findRequiredViewAsType(source, R.id.container_web_view, "field 'containerWeb'", ViewGroup.class);
        target.pb = Utils.findRequiredViewAsType(source, R.id.pb_dict_times, "field 'pb'", ProgressBar.class);
        returnView = Utils.findRequiredView(source, R.id.btn_dict_return, "method 'onReturnClick'");
        returnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onReturnClick();
            }
        });
    }

    @Override
    public void unbind() {
        DictTimesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerWeb = null;
        target.pb = null;

        returnView.setOnClickListener(null);
        returnView = null;
    }
}
