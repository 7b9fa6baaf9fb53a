/*
 * Shows one tappable card whose text is the name given to newInstance. A tap posts VipCheckEvent
 * on the default EventBus, and whichever subscriber is registered reacts to it.
 */
package com.bravano.vvportal.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.touchv.aV2Goa2.R;
import event.VipCheckEvent;
import ui.base.BaseFragment;

/**
 * The VIP check card shown in the personal centre for the personal item 35, with its name; a tap
 * posts VipCheckEvent, on which the personal page opens the item.
 */
public class CheckVipFragment extends BaseFragment {

    public static CheckVipFragment newInstance(String name) {
        CheckVipFragment fragment = new CheckVipFragment();
        Bundle args = new Bundle();
        args.putString("name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is cast to a TextView, so the card itself carries both the text and
        // the click.
        TextView card = (TextView) inflater.inflate(R.layout.fragment_check_vip, container, false);
        // requireArguments throws if the fragment was made without arguments, so newInstance is
        // the way to create it.
        card.setText(requireArguments().getString("name"));
        card.setOnClickListener(v -> EventBus.getDefault().post(new VipCheckEvent()));
        return card;
    }
}
