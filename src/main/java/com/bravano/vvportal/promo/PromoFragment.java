// A plain stand-in for a screen outside the first commit: it is only opened, and shows an empty page.
package com.bravano.vvportal.promo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ui.base.BaseFragment;

import ui.callback.RefreshCallback;

/**
 * The promoter's page (what the user promoted and earned).
 */
public class PromoFragment extends BaseFragment {

    public static PromoFragment newInstance() {
        return new PromoFragment();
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
