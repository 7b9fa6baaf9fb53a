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
 * The user's own information, for editing (tag FRAG_EDIT_INFO). Its host hears through
 * SettingsCallback that the header or the user's picture changed.
 */
public class SettingsFragment extends BaseFragment {

    /** What the edit page tells its host. */
    public interface SettingsCallback {
        void onHeaderChanged();

        void onUserLogoRefresh();
    }

    private SettingsCallback editCallback;
    private RefreshCallback refreshCallback;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public void setEditCallback(SettingsCallback editCallback) {
        this.editCallback = editCallback;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /** Shows the user's information again. */
    public void refreshData() {
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
