/*
 * Connects the view fields and click handlers of TeacherActWarningFragment to the views of an
 * inflated layout, and undoes that connection on unbind. The constructor looks up each id in the
 * source view. Where the field is a Button or ImageButton, it also checks the view's type, then
 * stores the view in the fragment's field. It attaches debouncing click listeners to the ok,
 * not-found and back buttons, and keeps those three views here so unbind can remove their
 * listeners after the fragment's fields are cleared.
 */
package com.bravano.vvportal.exam.invigilate.act.teacher;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TeacherActWarningFragment_ViewBinding implements Unbinder {

    private TeacherActWarningFragment target;

    /**
     * Held only so unbind can detach listeners, because the fragment's own fields are nulled first
     * and cannot be used for that.
     */
    private View okButtonView;
    private View unfindButtonView;
    private View backButtonView;

    public TeacherActWarningFragment_ViewBinding(final TeacherActWarningFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws an exception naming the field when the id is absent, so every id
        // bound here must exist in the fragment's layout.
        target.okPanel = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_warning_ok_panel, "field 'okPanel'");
        view = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_warning_ok_button, "field 'okBtn' and method 'onContinueScanBtnClick'");
        // castView also checks that the found view really is a Button before assigning it.
        target.okBtn = Utils.castView(view, R.id.exam_invigilate_teacher_warning_ok_button, "field 'okBtn'", Button.class);
        okButtonView = view;
        // ButterKnife's debouncing listener ignores further clicks that arrive before the current
        // one is handled, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContinueScanBtnClick();
            }
        });
        target.okPanelNameView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_warning_ok_name, "field 'okPanelNameView'", TextView.class);
        target.okPanelSessionView = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_warning_ok_session, "field 'okPanelSessionView'", TextView.class);
        target.notOpenPanel = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_warning_notopen_panel, "field 'notOpenPanel'");
        target.closedPanel = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_warning_closed_panel, "field 'closedPanel'");
        target.unfindPanel = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_warning_unfind_panel, "field 'unfindPanel'");
        // The not-found button is wired to the same handler as the ok button, so both send the
        // retry broadcast. updatePanel decides which of the two accepts clicks.
        view = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_warning_unfind_button, "field 'unfindBtn' and method 'onContinueScanBtnClick'");
        target.unfindBtn = Utils.castView(view, R.id.exam_invigilate_teacher_warning_unfind_button, "field 'unfindBtn'", Button.class);
        unfindButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onContinueScanBtnClick();
            }
        });
        target.coverPanel = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_warning_cover_panel, "field 'coverPanel'");
        view = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_warning_back, "field 'backButton' and method 'onBackBtnClick'");
        target.backButton = Utils.castView(view, R.id.exam_invigilate_teacher_warning_back, "field 'backButton'", ImageButton.class);
        backButtonView = view;
        // The back button routes to onBackBtnClick, with the same debouncing.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        TeacherActWarningFragment target = this.target;
        // A second unbind throws, so each binding can be unbound at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing target first makes any repeated call fail at the check above rather than partly
        // redo the clearing.
        this.target = null;

        target.okPanel = null;
        target.okBtn = null;
        target.okPanelNameView = null;
        target.okPanelSessionView = null;
        target.notOpenPanel = null;
        target.closedPanel = null;
        target.unfindPanel = null;
        target.unfindBtn = null;
        target.coverPanel = null;
        target.backButton = null;

        okButtonView.setOnClickListener(null);
        okButtonView = null;
        unfindButtonView.setOnClickListener(null);
        unfindButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
    }
}
