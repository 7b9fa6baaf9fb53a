/*
 * Connects TeacherActFragment to its layout: the constructor finds each view by id in the inflated
 * source, stores it in the fragment's package-private fields and attaches debouncing click
 * listeners that forward to the fragment's handlers. The views that carry listeners are also kept
 * here so unbind can detach them later. unbind nulls every view field on the fragment and clears
 * those listeners, and it may be called only once per binder. The fragment creates this binder in
 * onCreateView through ButterKnife.bind and releases it in onDestroy.
 */
package com.bravano.vvportal.exam.invigilate.act.teacher;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeacherActFragment_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which also marks the bindings as cleared so a second unbind fails.
     */
    private TeacherActFragment target;

    /**
     * Click-target views held only so unbind can remove their listeners, including the two panel
     * buttons that have no field on the fragment.
     */
    private View scanButtonView;
    private View doButtonView;
    private View scanButtonOutView;
    private View doButtonOutView;
    private View backButtonView;
    private View panelOutButtonView;
    private View panelInButtonView;

    public TeacherActFragment_ViewBinding(final TeacherActFragment target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field if the layout lacks the id
        // or the view has the wrong type, so the layout must contain every id bound here.
        target.textureTipTopView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_act_texture_tip_top, "field 'textureTipTopView'", TextView.class);
        target.textureTipBottomView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_act_texture_tip_bottom, "field 'textureTipBottomView'", TextView.class);
        target.coverPanel = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_act_cover, "field 'coverPanel'");
        target.actAimMark = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_act_aim_mark, "field 'actAimMark'");
        target.mCameraPanelView = Utils.findRequiredView(source, R.id.teacher_exam_invigilate_act_camera_panel, "field 'mCameraPanelView'");
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.teacher_exam_invigilate_act_texture, "field 'mTextureView'", PreviewView.class);
        target.textureTipImgView = Utils.findRequiredViewAsType(source, R.id.teacher_exam_invigilate_act_texture_tip_img, "field 'textureTipImgView'", ImageView.class);
        target.examLabelView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_act_label, "field 'examLabelView'", TextView.class);
        target.examMarkView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_act_mark, "field 'examMarkView'", ImageView.class);
        target.commentView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_act_comment, "field 'commentView'", TextView.class);
        target.processCommentView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_act_process_comment, "field 'processCommentView'", TextView.class);
        target.processCommentView_Out = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_act_process_comment_out, "field 'processCommentView_Out'", TextView.class);
        target.airmodeWarningView = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_warning_airmode, "field 'airmodeWarningView'");
        target.wifiWarningView = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_warning_wifi, "field 'wifiWarningView'");
        target.volumeWarningView = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_warning_volume, "field 'volumeWarningView'");
        target.scanButton = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_act_scan_button, "field 'scanButton' and method 'onScanBtnClick'");
        scanButtonView = target.scanButton;
        // The debouncing listener drops rapid repeated clicks, so a double tap does not call the
        // handler twice.
        target.scanButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onScanBtnClick();
            }
        });
        target.doButton = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_act_do_button, "field 'doButton' and method 'onDoBtnClick'");
        doButtonView = target.doButton;
        target.doButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDoBtnClick();
            }
        });
        target.doButtonLabel = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_act_do_button_label, "field 'doButtonLabel'", TextView.class);
        // Main and panel copies of the scan and do buttons share one handler each, so both copies
        // do the same thing.
        target.scanButton_Out = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_act_scan_button_out, "field 'scanButton_Out' and method 'onScanBtnClick'");
        scanButtonOutView = target.scanButton_Out;
        target.scanButton_Out.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onScanBtnClick();
            }
        });
        target.doButton_Out = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_act_do_button_out, "field 'doButton_Out' and method 'onDoBtnClick'");
        doButtonOutView = target.doButton_Out;
        target.doButton_Out.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onDoBtnClick();
            }
        });
        target.doButtonLabel_Out = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_act_do_button_label_out, "field 'doButtonLabel_Out'", TextView.class);
        target.doButtonMark_Out = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_act_end_button_mark_out, "field 'doButtonMark_Out'", ImageView.class);
        // The back button is found as a plain View for the listener and then cast to ImageButton
        // for the field.
        View backView = Utils.findRequiredView(source, R.id.back_button, "field 'backButton' and method 'onBackBtnClick'");
        target.backButton = Utils.castView(backView, R.id.back_button, "field 'backButton'", ImageButton.class);
        backButtonView = backView;
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onBackBtnClick();
            }
        });
        target.coverForScan = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_act_cover_for_scan, "field 'coverForScan'");
        // The panel slide buttons are bound for clicks only; the fragment holds no field for them.
        panelOutButtonView = Utils.findRequiredView(source, R.id.teacher_slide_panel_button_out, "method 'onPanelOutClick'");
        panelOutButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPanelOutClick();
            }
        });
        panelInButtonView = Utils.findRequiredView(source, R.id.teacher_slide_panel_button_in, "method 'onPanelInClick'");
        panelInButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPanelInClick();
            }
        });
    }

    @Override
    public void unbind() {
        final TeacherActFragment target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this the fragment's view fields are null, so fragment code still running
        // afterwards cannot reach these views.
        target.textureTipTopView = null;
        target.textureTipBottomView = null;
        target.coverPanel = null;
        target.actAimMark = null;
        target.mCameraPanelView = null;
        target.mTextureView = null;
        target.textureTipImgView = null;
        target.examLabelView = null;
        target.examMarkView = null;
        target.commentView = null;
        target.processCommentView = null;
        target.processCommentView_Out = null;
        target.airmodeWarningView = null;
        target.wifiWarningView = null;
        target.volumeWarningView = null;
        target.scanButton = null;
        target.doButton = null;
        target.doButtonLabel = null;
        target.scanButton_Out = null;
        target.doButton_Out = null;
        target.doButtonLabel_Out = null;
        target.doButtonMark_Out = null;
        target.backButton = null;
        target.coverForScan = null;

        // Listeners are removed so the detached views no longer forward clicks to the fragment.
        scanButtonView.setOnClickListener(null);
        scanButtonView = null;
        doButtonView.setOnClickListener(null);
        doButtonView = null;
        scanButtonOutView.setOnClickListener(null);
        scanButtonOutView = null;
        doButtonOutView.setOnClickListener(null);
        doButtonOutView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        panelOutButtonView.setOnClickListener(null);
        panelOutButtonView = null;
        panelInButtonView.setOnClickListener(null);
        panelInButtonView = null;
    }
}
