/*
 * Holds the text views of one student row in a list and fills them from an ExamSignedStudent. The
 * views are looked up once, when the holder is constructed. bind can then be called again and
 * again as the row is reused for other list positions.
 */
package com.bravano.vvportal.exam.invigilate.data.teacher;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.touchv.aV2Goa2.R;

import app.entry.DateFormatter;

import students.ExamSignedStudent;

import res.ColorResources;

public class SignedStudentHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.exam_invigilate_teacher_signed_student_num)
    public TextView studentNum;
    @BindView(R.id.exam_invigilate_teacher_signed_student_name)
    public TextView studentName;
    @BindView(R.id.exam_invigilate_teacher_signed_student_level)
    public TextView studentLevel;
    @BindView(R.id.exam_invigilate_teacher_signed_student_period)
    public TextView studentPeriod;
    @BindView(R.id.exam_invigilate_teacher_signed_student_sign_flag)
    public TextView signFlag;
    @BindView(R.id.exam_invigilate_teacher_signed_student_sign_time)
    public TextView signTime;

    public SignedStudentHolder(View view) {
        super(view);
        // Binding once per holder keeps view lookups out of bind.
        ButterKnife.bind(this, view);
    }

    public void bind(ExamSignedStudent data, int index) {
        // The index is zero-based, so position 0 shows "1.".
        studentNum.setText((index + 1) + ".");
        studentName.setText(data.getName());
        studentLevel.setText(data.getLevelPrefix() + data.getLevelSuffix());
        // Appends the literal 分钟 (minutes) to the period value.
        studentPeriod.setText(data.getPeriod() + "分钟");
        // Only the exact string "1" counts as signed in. Null or any other value shows 未签到 (not
        // signed in).
        if ("1".equals(data.getSignStatus())) {
            signFlag.setText("已签到");
            signFlag.setTextColor(ColorResources.parseColor("#5ECB73"));
        } else {
            signFlag.setText("未签到");
            signFlag.setTextColor(ColorResources.parseColor("#EA7474"));
        }
        // sign time is given in seconds
        String signTimeString = data.getSignTime();
        if (signTimeString != null && signTimeString.length() != 0) {
            try {
                // Example: "90" parses to 90 and becomes 90000 milliseconds before formatting.
                // Non-numeric text throws and lands in the catch, which blanks the field just like
                // the empty case. A reused row therefore never keeps an earlier student's time.
                long time = Long.parseLong(signTimeString);
                signTime.setText(DateFormatter.getDateTimeFormat().format(time * 1000));
            } catch (Exception e) {
                signTime.setText("");
            }
        } else {
            signTime.setText("");
        }
    }
}
