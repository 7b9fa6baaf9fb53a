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
 * Activation of content with an activation code; independent is true when it is opened on its own.
 */
public class ActivateFragment extends BaseFragment {

    public static ActivateFragment newInstance(boolean independent) {
        ActivateFragment fragment = new ActivateFragment();
        Bundle args = new Bundle();
        args.putBoolean("independent", independent);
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
