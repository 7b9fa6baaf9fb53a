/*
 * Shows the invigilating teacher's preparation screen: the signed count over the total, the exam
 * place and the start time from the view model's session info, plus buttons. Data reaches
 * showPrepareInfo twice: once from onViewCreated with the current value, and then through a
 * LiveData observer added in onActivityCreated. The action, scan and signed-count clicks are not
 * handled here. Each sends a broadcast with a fixed action string through BroadcastHelper. Back is
 * passed to the host activity.
 */
package com.bravano.vvportal.exam.invigilate.start.guide.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import base.BaseFragment;

import examdata.PrepareInfo;

import app.fragments.BroadcastHelper;
import app.entry.DateFormatter;

public class TeacherPrepareFragment extends BaseFragment {
    public static TeacherPrepareFragment newInstance() {
        TeacherPrepareFragment fragment = new TeacherPrepareFragment();
        return fragment;
    }

    @BindView(R.id.exam_invigilate_teacher_prepare_act_button)
    View actBtn;

    @BindView(R.id.exam_invigilate_teacher_prepare_scan_button)
    View scanBtn;

    @BindView(R.id.exam_invigilate_teacher_prepare_signed)
    TextView signedView;

    @BindView(R.id.exam_invigilate_teacher_prepare_text_place)
    TextView placeView;

    @BindView(R.id.exam_invigilate_teacher_prepare_text_start_time)
    TextView startTimeView;

    @BindView(R.id.exam_invigilate_teacher_prepare_back)
    ImageButton backButton;

    /**
     * Set in onCreateView and released in onDestroyView; the bound views exist only in between.
     */
    private Unbinder binding;

    @Override
    public void onDestroyView() {
        // unbind nulls every bound view, so showPrepareInfo must not run after this point.
        binding.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the screen with any value the view model already holds; later values come through
        // the observer.
        if (viewModel != null && viewModel.getSessionInfo() != null)
            showPrepareInfo(viewModel.getSessionInfo().getValue());
    }

    public void showPrepareInfo(PrepareInfo prepareInfo) {
        // A null info or summary leaves the previous text in place.
        if (prepareInfo == null) return;
        PrepareInfo.PrepareSummary summary = prepareInfo.getSummary();
        if (summary == null) return;
        // runOnUiThread runs the block at once on the main thread and posts it from any other
        // thread, because views may only be changed on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All three setters share one try, so a start time that fails to parse still
                // leaves the signed count and place updated.
                try {
                    signedView.setText("已签到： " + summary.getSignedCount() + " / " + summary.getTotal());
                    placeView.setText(summary.getPlace());
                    // start time is given in seconds
                    startTimeView.setText(DateFormatter.getDateTimeFormat().format(Long.parseLong(summary.getStartTime()) * 1000));
                } catch (Exception e) {
                    // The failure is only logged, and the start time view keeps its old text.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tied to the view lifecycle, so updates stop when the view is destroyed.
        viewModel.getSessionInfo().observe(getViewLifecycleOwner(), this::showPrepareInfo);
    }

    @OnClick
    public void onActBtnClick() {
        // Only sends the broadcast; nothing on this screen changes.
        BroadcastHelper.sendBroadcast((new Intent("exam_invigilate_do_teacher_act")));
    }

    @OnClick
    public void onBackBtnClick() {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @OnClick
    public void onScanBtnClick() {
        BroadcastHelper.sendBroadcast((new Intent("exam_invigilate_do_teacher_scan")));
    }

    @OnClick
    public void onSignedViewClick() {
        // The signed-count text doubles as a button that asks for the signed student list.
        BroadcastHelper.sendBroadcast((new Intent("exam_invigilate_do_teacher_signed_list")));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View viewRoot = inflater.inflate(R.layout.fragment_exam_invigilate_teacher_prepare, container, false);
        binding = ButterKnife.bind(this, viewRoot);
        // Consumes touches on empty areas so they do not reach views under this fragment.
        viewRoot.setClickable(true);
        return viewRoot;
    }
}
