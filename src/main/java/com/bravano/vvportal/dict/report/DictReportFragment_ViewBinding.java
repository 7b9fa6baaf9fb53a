/*
 * Butter Knife binder for DictReportFragment. The constructor finds container_dict_web in the
 * inflated view and assigns it to containerWeb, and unbind clears it. unbind works only once; a
 * second call throws IllegalStateException.
 */
package com.bravano.vvportal.dict.report;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.Utils;

public class DictReportFragment_ViewBinding implements Unbinder {
    private DictReportFragment target;

    public DictReportFragment_ViewBinding(DictReportFragment target, View source) {
        this.target = target;

        target.containerWeb = Utils.findRequiredViewAsType(source, R.id.container_dict_web, "field 'containerWeb'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        DictReportFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.containerWeb = null;
    }
}
