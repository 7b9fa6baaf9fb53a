/*
 * Connects TeacherPrepareFragment to its inflated layout. The constructor assigns six view fields.
 * It attaches debounced click listeners to four of those views, which call the fragment's act,
 * scan, signed-list and back handlers. Views with listeners are also kept here so unbind can
 * detach them. unbind clears the fields and listeners and can succeed only once per instance.
 */
package com.bravano.vvportal.exam.invigilate.start.guide.teacher;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeacherPrepareFragment_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; null marks the bindings as cleared.
     */
    private TeacherPrepareFragment target;

    private View viewActBtn;
    private View viewScanBtn;
    private View viewSigned;
    private View viewBack;

    public TeacherPrepareFragment_ViewBinding(final TeacherPrepareFragment target, View source) {
        this.target = target;
        View view;

        // One lookup fills the field and registers the click; actBtn is declared as a plain View,
        // so no cast is needed.
        view = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_prepare_act_button, "field 'actBtn' and method 'onActBtnClick'");
        target.actBtn = view;
        viewActBtn = view;
        // The debouncer drops a repeat click that arrives before the previous one's reset runs, so
        // a double tap sends one broadcast.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onActBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_prepare_scan_button, "field 'scanBtn' and method 'onScanBtnClick'");
        target.scanBtn = view;
        viewScanBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onScanBtnClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_prepare_signed, "field 'signedView' and method 'onSignedViewClick'");
        // castView checks that the view is a TextView and throws with the quoted field name if it
        // is not.
        target.signedView = Utils.castView(view, R.id.exam_invigilate_teacher_prepare_signed, "field 'signedView'", TextView.class);
        viewSigned = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSignedViewClick();
            }
        });
        // Place and start time have no listeners, so they are assigned directly and not kept for
        // unbind.
        target.placeView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_prepare_text_place, "field 'placeView'", TextView.class);
        target.startTimeView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_prepare_text_start_time, "field 'startTimeView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_prepare_back, "field 'backButton' and method 'onBackBtnClick'");
        target.backButton = Utils.castView(view, R.id.exam_invigilate_teacher_prepare_back, "field 'backButton'", ImageButton.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        TeacherPrepareFragment target = this.target;
        // A second unbind call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fragment code that reads these fields after unbind gets null.
        target.actBtn = null;
        target.scanBtn = null;
        target.signedView = null;
        target.placeView = null;
        target.startTimeView = null;
        target.backButton = null;

        // Detaching the listeners drops the views' references back to the fragment.
        viewActBtn.setOnClickListener(null);
        viewActBtn = null;
        viewScanBtn.setOnClickListener(null);
        viewScanBtn = null;
        viewSigned.setOnClickListener(null);
        viewSigned = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
