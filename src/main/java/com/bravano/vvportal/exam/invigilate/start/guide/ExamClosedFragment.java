/*
 * Inflates a page whose only control, back, calls the activity's onBackPressed; it keeps no state
 * and loads nothing.
 */
package com.bravano.vvportal.exam.invigilate.start.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseFragment;
import cn.touchv.aV2Goa2.R;

/** Tells the student that the scanned exam is over (more than ten minutes past its end); back leaves. */
public class ExamClosedFragment extends BaseFragment {

    public static ExamClosedFragment newInstance() {
        return new ExamClosedFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_invigilate_closed, container, false);
        view.findViewById(R.id.exam_invigilate_closed_back).setOnClickListener(v -> activity.onBackPressed());
        // Clickable so that taps on empty parts of the page stop here instead of reaching the
        // views behind it.
        view.setClickable(true);
        return view;
    }
}
