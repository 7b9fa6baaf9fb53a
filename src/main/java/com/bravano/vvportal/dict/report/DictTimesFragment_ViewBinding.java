package com.bravano.vvportal.dict.report;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import h1.b_2;
import h1.c_2;

public class DictTimesFragment_ViewBinding implements Unbinder {
    private DictTimesFragment target;

    private View returnView;

    public DictTimesFragment_ViewBinding(final DictTimesFragment target, View source) {
        this.target = target;

        // Both views are looked up by id from the inflated layout and cast to the field types.
        target.containerWeb = c_2.e(source, R.id.container_web_view, "field 'containerWeb'", ViewGroup.class);
        target.pb = c_2.e(source, R.id.pb_dict_times, "field 'pb'", ProgressBar.class);
        // The return button must exist in the layout; its click is forwarded to onReturnClick.
        returnView = c_2.d(source, R.id.btn_dict_return, "method 'onReturnClick'");
        returnView.setOnClickListener(new b_2() {
            @Override
            public void b(View v) {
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

        // The listener is removed so the button no longer holds a reference to the fragment after
        // unbind.
        returnView.setOnClickListener(null);
        returnView = null;
    }
}
