/*
 * Connects TeacherQRFragment to its layout: it looks up the QR image view and wires the close and
 * save buttons to the fragment's handlers. unbind undoes all of this and may run only once per
 * binding.
 */
package com.bravano.vvportal.course.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeacherQRFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null then marks the binding as released.
     */
    private TeacherQRFragment target;

    private View closeView;
    private View saveView;

    public TeacherQRFragment_ViewBinding(final TeacherQRFragment fragment, View source) {
        target = fragment;

        // findRequiredView throws when the id is missing from the layout, so the layout must
        // contain all three ids.
        fragment.ivQR = Utils.findRequiredViewAsType(source, R.id.iv_teacher_qr, "field 'ivQR'", ImageView.class);

        closeView = Utils.findRequiredView(source, R.id.iv_teacher_close, "method 'onCloseClick'");
        // Both clicks go through DebouncingOnClickListener, so quick repeated taps do not run the
        // handlers twice.
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onCloseClick();
            }
        });

        saveView = Utils.findRequiredView(source, R.id.btn_teacher_qr_save, "method 'onTeacherSaveClick'");
        saveView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                fragment.onTeacherSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        TeacherQRFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivQR = null;

        // Listeners are removed and references dropped so the views no longer hold the fragment
        // after unbinding.
        closeView.setOnClickListener(null);
        closeView = null;
        saveView.setOnClickListener(null);
        saveView = null;
    }
}
