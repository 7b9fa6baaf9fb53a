/*
 * Assigns ClassroomFragment's title, list, error and refresh views by id, and clears all four in
 * unbind. This binding wires no click handlers.
 */
package com.bravano.vvportal.personal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.bravano.vvportal.customview.PopupFragmentTitle;

import butterknife.internal.Utils;

public class ClassroomFragment_ViewBinding implements Unbinder {
    private ClassroomFragment target;

    public ClassroomFragment_ViewBinding(ClassroomFragment target, View source) {
        this.target = target;

        target.pft = Utils.findRequiredViewAsType(source, R.id.pft_classroom, "field 'pft'", PopupFragmentTitle.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv_classroom, "field 'rv'", RecyclerView.class);
        // tvErr is typed as a plain View, so no cast is requested for it.
        target.tvErr = Utils.findRequiredView(source, R.id.tv_classroom_err, "field 'tvErr'");
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl_classroom, "field 'srl'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        ClassroomFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any second unbind throw at the check above.
        this.target = null;

        // None of the fields nulled here may be used by ClassroomFragment after onDestroyView.
        target.pft = null;
        target.rv = null;
        target.tvErr = null;
        target.srl = null;
    }
}
