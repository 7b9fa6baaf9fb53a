/*
 * Presents an entry screen with comment, simulate, act and setting actions. Each action only posts
 * its own event object on the default EventBus. The fragment does not navigate itself; whichever
 * subscriber handles CommentEvent, SimulateEvent, ActEvent or SettingEvent decides what happens
 * next.
 */
package com.bravano.vvportal.exam.invigilate.start.entry;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import base.BaseFragment;

import event.ActEvent;
import event.CommentEvent;
import event.SettingEvent;
import event.SimulateEvent;

import org.greenrobot.eventbus.EventBus;

public class EntryFragment extends BaseFragment {

    public static EntryFragment newInstance() {
        return new EntryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_invigilate_entry, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A clickable root consumes touches on empty areas so they do not fall through to views
        // underneath.
        view.setClickable(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the bound views and click listeners before the base class tears down the view.
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);
    }

    @BindView(R.id.exam_invigilate_entry_action_comment)
    View commentView;
    @BindView(R.id.exam_invigilate_entry_action_simulate)
    View simulateView;
    @BindView(R.id.exam_invigilate_entry_action_act)
    View actView;
    @BindView(R.id.btn_setting_privacy)
    ImageButton settingButton;

    @OnClick(R.id.exam_invigilate_entry_action_comment)
    public void onCommentBtnClick() {
        // Each click posts a new event object, and the response is left entirely to the bus
        // subscribers.
        EventBus.getDefault().post(new CommentEvent());
    }

    @OnClick(R.id.exam_invigilate_entry_action_simulate)
    public void onsimulateBtnClick() {
        EventBus.getDefault().post(new SimulateEvent());
    }

    @OnClick(R.id.exam_invigilate_entry_action_act)
    public void onActBtnClick() {
        EventBus.getDefault().post(new ActEvent());
    }

    @OnClick(R.id.btn_setting_privacy)
    public void onSettingBtnClick() {
        EventBus.getDefault().post(new SettingEvent());
    }

    private Unbinder unbinder;
}
