// A plain stand-in for a screen outside the first commit: it is only opened, and shows an empty page.
package com.bravano.vvportal.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ui.base.BaseFragment;

/**
 * The VIP check shown in the personal centre for the VIP button named name.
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
        return new FrameLayout(inflater.getContext());
    }
}
