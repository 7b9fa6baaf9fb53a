/*
 * Assigns the six row text views of SignedStudentHolder from an inflated row view and clears them
 * again on unbind. Each lookup requires the id to exist and checks that the view is a TextView. No
 * click listeners are attached, so unlike the fragment bindings it keeps no view references of its
 * own.
 */
package com.bravano.vvportal.exam.invigilate.data.teacher;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.Utils;

public class SignedStudentHolder_ViewBinding implements Unbinder {
    private SignedStudentHolder target;

    public SignedStudentHolder_ViewBinding(SignedStudentHolder target, View source) {
        this.target = target;
        target.studentNum = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_signed_student_num, "field 'studentNum'", TextView.class);
        target.studentName = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_signed_student_name, "field 'studentName'", TextView.class);
        target.studentLevel = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_signed_student_level, "field 'studentLevel'", TextView.class);
        target.studentPeriod = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_signed_student_period, "field 'studentPeriod'", TextView.class);
        target.signFlag = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_signed_student_sign_flag, "field 'signFlag'", TextView.class);
        target.signTime = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_signed_student_sign_time, "field 'signTime'", TextView.class);
    }

    @Override
    public void unbind() {
        SignedStudentHolder target = this.target;
        // Throws if unbind runs a second time, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.studentNum = null;
        target.studentName = null;
        target.studentLevel = null;
        target.studentPeriod = null;
        target.signFlag = null;
        target.signTime = null;
    }
}
