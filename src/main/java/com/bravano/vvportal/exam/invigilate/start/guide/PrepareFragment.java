/*
 * Builds the pre-exam page. Start and back are wired at inflation, and the exam details are filled
 * from the view model's exam info, redrawn each time that value changes while the view is alive. A
 * null value leaves the page as it was.
 */
package com.bravano.vvportal.exam.invigilate.start.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.entry.DateFormatter;
import app.fragments.BroadcastHelper;
import base.BaseFragment;
import cn.touchv.aV2Goa2.R;
import examdata.ExamInfo;

/**
 * The student's exam from the scanned code, before it starts: name, subject and level and the
 * exam's time. Start runs the device checks and opens the exam (exam_invigilate_do_act).
 */
public class PrepareFragment extends BaseFragment {

    public static PrepareFragment newInstance() {
        return new PrepareFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_invigilate_prepare, container, false);
        view.findViewById(R.id.exam_invigilate_prepare_start).setOnClickListener(
                v -> BroadcastHelper.sendBroadcast(new Intent("exam_invigilate_do_act")));
        view.findViewById(R.id.exam_invigilate_prepare_back).setOnClickListener(v -> activity.onBackPressed());
        // Observing with the view's lifecycle owner stops updates when the view is destroyed, so
        // showExamInfo does not write into a destroyed view.
        viewModel.getExamInfo().observe(getViewLifecycleOwner(), info -> showExamInfo(view, info));
        view.setClickable(true);
        return view;
    }

    private void showExamInfo(View view, ExamInfo info) {
        if (info == null) {
            return;
        }
        ExamInfo.ExamUserInfo user = info.getUserInfo();
        ((TextView) view.findViewById(R.id.exam_invigilate_prepare_name)).setText(user.getStudentName());
        ((TextView) view.findViewById(R.id.exam_invigilate_prepare_subject)).setText(user.getSubject() + " " + user.getLevel());
        // Times are epoch seconds held as strings and are scaled to milliseconds for the
        // formatter, so "90" becomes 90000. If either time fails to parse, including a null one,
        // the whole time line is blanked, since the text is set only after both parts are built.
        try {
            ((TextView) view.findViewById(R.id.exam_invigilate_prepare_time)).setText(
                    DateFormatter.getDateTimeFormat().format(Long.parseLong(user.getStartTime()) * 1000)
                            + " - " + DateFormatter.getDateTimeFormat().format(Long.parseLong(user.getEndTime()) * 1000));
        } catch (NumberFormatException e) {
            ((TextView) view.findViewById(R.id.exam_invigilate_prepare_time)).setText("");
        }
    }
}
