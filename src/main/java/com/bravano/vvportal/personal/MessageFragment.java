// A plain stand-in for a screen outside the first commit: it is only opened, and shows an empty page.
package com.bravano.vvportal.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ui.base.BaseFragment;

import ui.callback.RefreshCallback;

/**
 * The user's messages; independent is true when it is opened on its own, not over the personal centre.
 */
public class MessageFragment extends BaseFragment {

    public static MessageFragment newInstance(boolean independent, boolean reset) {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        args.putBoolean("independent", independent);
        args.putBoolean("reset", reset);
        fragment.setArguments(args);
        return fragment;
    }

    private RefreshCallback refreshCallback;

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
