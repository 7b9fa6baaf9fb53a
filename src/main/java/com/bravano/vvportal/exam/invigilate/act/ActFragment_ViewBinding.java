/*
 * Connects an ActFragment to its inflated layout. The constructor looks up each id under the
 * source view, stores the views in the fragment's fields and wires four click handlers, and unbind
 * undoes all of it. Between those two calls the binding holds the fragment and the four clickable
 * views. So it must be built once the layout exists and unbound before the views are dropped, and
 * unbind may run only once. Each handler is a debounced listener that forwards straight to one of
 * the fragment's methods.
 */
package com.bravano.vvportal.exam.invigilate.act;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.touchv.aV2Goa2.R;

/**
 * Binds ActFragment's views and click handlers, as its sibling pages' bindings do. Every view is
 * required, so a layout missing one of these ids fails at bind time with the field or method named.
 */
public class ActFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; it is null after unbind, which is how a second unbind is detected.
     */
    private ActFragment target;

    /**
     * The four clickable views are kept only so unbind can take their listeners off. Each listener
     * holds the fragment, so a view left with one would keep the fragment reachable.
     */
    private View backBtnView;
    private View actBtnView;
    private View panelInView;
    private View panelOutView;

    public ActFragment_ViewBinding(final ActFragment target, View source) {
        this.target = target;

        // Lookups run in this order, so the first id missing from the layout is the one reported;
        // fields set before it stay set, as nothing here clears them. TextView and ImageView
        // fields are type-checked, while the panels bound as plain View accept any widget with
        // their id.
        target.mTextureView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_textureView, "field 'mTextureView'", PreviewView.class);
        target.mCameraPanelView = Utils.findRequiredView(source, R.id.exam_invigilate_fragment_exam_invigilate_act_camera_panel, "field 'mCameraPanelView'");
        target.studentNameView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_student_name, "field 'studentNameView'", TextView.class);
        target.subjectView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_subject, "field 'subjectView'", TextView.class);
        target.levelView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_level, "field 'levelView'", TextView.class);
        target.textureTipTopView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_texture_tip_top, "field 'textureTipTopView'", TextView.class);
        target.textureTipBottomView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_texture_tip_bottom, "field 'textureTipBottomView'", TextView.class);
        target.textureTipImgView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_texture_tip_img, "field 'textureTipImgView'", ImageView.class);
        target.identifyTimerTipPanel = Utils.findRequiredView(source, R.id.exam_invigilate_fragment_exam_invigilate_act_identify_timer_panel, "field 'identifyTimerTipPanel'");
        target.identifyTimerTipLabel = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_identify_timer_label, "field 'identifyTimerTipLabel'", TextView.class);
        target.identifyTimerTipSecond = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_identify_timer_second, "field 'identifyTimerTipSecond'", TextView.class);
        target.okMarkView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_ok_mark, "field 'okMarkView'", ImageView.class);
        target.coverPanel = Utils.findRequiredView(source, R.id.exam_invigilate_fragment_exam_invigilate_act_act_cover_panel, "field 'coverPanel'");
        target.commentView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_comment, "field 'commentView'", TextView.class);
        target.timeCommentView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_time_comment, "field 'timeCommentView'", TextView.class);
        target.processCommentView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_process_comment, "field 'processCommentView'", TextView.class);
        target.examMarkView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_exam_mark, "field 'examMarkView'", ImageView.class);
        target.simuLabelView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_simu_label, "field 'simuLabelView'", TextView.class);
        target.studentNameLabel = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_student_name_label, "field 'studentNameLabel'", TextView.class);
        target.subjectLabel = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_subject_label, "field 'subjectLabel'", TextView.class);
        target.levelLabel = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_fragment_exam_invigilate_act_level_label, "field 'levelLabel'", TextView.class);
        target.airmodeWarningView = Utils.findRequiredView(source, R.id.exam_invigilate_fragment_exam_invigilate_act_airmode_warning_panel, "field 'airmodeWarningView'");
        target.wifiWarningView = Utils.findRequiredView(source, R.id.exam_invigilate_fragment_exam_invigilate_act_wifi_warning_panel, "field 'wifiWarningView'");
        target.volumeWarningView = Utils.findRequiredView(source, R.id.exam_invigilate_fragment_exam_invigilate_act_volume_warning_panel, "field 'volumeWarningView'");
        // The back button is looked up once for both its field and its handler; the description
        // names both, so a missing id reports the field and the method together.
        View view = Utils.findRequiredView(source, R.id.exam_invigilate_fragment_exam_invigilate_act_btn_back, "field 'backButton' and method 'onBackBtnClick'");
        // castView checks that the found view is an ImageButton; another widget type under this id
        // fails here with the field named.
        target.backButton = Utils.castView(view, R.id.exam_invigilate_fragment_exam_invigilate_act_btn_back, "field 'backButton'", ImageButton.class);
        backBtnView = view;
        // DebouncingOnClickListener lets one click through and ignores further debounced clicks
        // until the main thread re-enables them, so a quick double tap calls onBackBtnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBackBtnClick();
            }
        });
        // The act button follows the same steps: one lookup for field and handler, then a cast to
        // Button.
        view = Utils.findRequiredView(source, R.id.exam_invigilate_fragment_exam_invigilate_act_btn_act, "field 'actButton' and method 'onActBtnClick'");
        target.actButton = Utils.castView(view, R.id.exam_invigilate_fragment_exam_invigilate_act_btn_act, "field 'actButton'", Button.class);
        actBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onActBtnClick();
            }
        });
        // The fold-in and fold-out buttons have no field on the fragment; only their handlers are
        // bound, and the view is kept here for unbind.
        view = Utils.findRequiredView(source, R.id.exam_invigilate_fragment_exam_invigilate_act_fold_panel_in_btn, "method 'onPanelInClick'");
        panelInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPanelInClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.exam_invigilate_fragment_exam_invigilate_act_fold_panel_out_btn, "method 'onPanelOutClick'");
        panelOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onPanelOutClick();
            }
        });
    }

    @Override
    public void unbind() {
        // The field is read into a local and nulled first, so a second unbind finds null and
        // throws instead of clearing the views twice.
        ActFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Every field the constructor set is cleared, so the fragment holds no views after its
        // layout is gone; a field added to the constructor must be cleared here too.
        target.mTextureView = null;
        target.mCameraPanelView = null;
        target.studentNameView = null;
        target.subjectView = null;
        target.levelView = null;
        target.backButton = null;
        target.actButton = null;
        target.textureTipTopView = null;
        target.textureTipBottomView = null;
        target.textureTipImgView = null;
        target.identifyTimerTipPanel = null;
        target.identifyTimerTipLabel = null;
        target.identifyTimerTipSecond = null;
        target.okMarkView = null;
        target.coverPanel = null;
        target.commentView = null;
        target.timeCommentView = null;
        target.processCommentView = null;
        target.examMarkView = null;
        target.simuLabelView = null;
        target.studentNameLabel = null;
        target.subjectLabel = null;
        target.levelLabel = null;
        target.airmodeWarningView = null;
        target.wifiWarningView = null;
        target.volumeWarningView = null;

        // Listeners are removed before the references are dropped, since each anonymous listener
        // points at the fragment and the view could outlive this binding.
        backBtnView.setOnClickListener(null);
        backBtnView = null;
        actBtnView.setOnClickListener(null);
        actBtnView = null;
        panelInView.setOnClickListener(null);
        panelInView = null;
        panelOutView.setOnClickListener(null);
        panelOutView = null;
    }
}
