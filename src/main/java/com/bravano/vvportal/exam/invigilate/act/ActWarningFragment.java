/*
 * Shows the warning page that blocks the exam start. Its message comes from the stored warning
 * type, retry announces itself by broadcast, and back hands off to the activity. The type may be
 * set before or after the view exists; refreshWarning draws it once both are there.
 */
package com.bravano.vvportal.exam.invigilate.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.fragments.BroadcastHelper;
import base.BaseFragment;
import cn.touchv.aV2Goa2.R;

/**
 * Why a student's exam can't start yet, from the device checks of ExamInvigilateStartActivity:
 * 1 airplane mode is off, 2 no network, 3 the volume is not up. Retry runs the checks again
 * (exam_invigilate_do_act_retry); back leaves the page.
 */
public class ActWarningFragment extends BaseFragment {
    /**
     * Indexed by warning type; slot 0 is a filler so that types 1 to 3 line up with their
     * messages.
     */
    private static final int[] MESSAGES = {0, R.string.exam_invigilate_act_warning_airplane,
            R.string.exam_invigilate_act_warning_network, R.string.exam_invigilate_act_warning_volume};

    private int warningType;
    private TextView messageView;

    public static ActWarningFragment newInstance() {
        return new ActWarningFragment();
    }

    /** Only stores the type; refreshWarning or the page's creation shows it. */
    public void setWarningType(int warningType) {
        this.warningType = warningType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_invigilate_act_warning, container, false);
        messageView = view.findViewById(R.id.exam_invigilate_act_warning_message);
        view.findViewById(R.id.exam_invigilate_act_warning_retry).setOnClickListener(
                v -> BroadcastHelper.sendBroadcast(new Intent("exam_invigilate_do_act_retry")));
        view.findViewById(R.id.exam_invigilate_act_warning_back).setOnClickListener(v -> activity.onBackPressed());
        // A clickable root consumes taps on its empty areas, so they don't reach views beneath
        // this page.
        view.setClickable(true);
        refreshWarning();
        return view;
    }

    /** Shows the stored type's message. */
    public void refreshWarning() {
        // Type 0, a negative type or any type above 3 leaves the message as it was; before
        // onCreateView, messageView is null and the call does nothing.
        if (messageView != null && warningType > 0 && warningType < MESSAGES.length) {
            messageView.setText(MESSAGES[warningType]);
        }
    }
}
