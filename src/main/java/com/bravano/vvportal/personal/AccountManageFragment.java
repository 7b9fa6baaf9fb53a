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
 * The settings page of the personal centre (tag FRAG_SETTING): agreement, privacy, clear cache with
 * its size, about us, account and safety, logout. Its host answers its buttons through
 * ProfileCallback.
 */
public class AccountManageFragment extends BaseFragment {

    /** What the settings page asks of its host. */
    public interface ProfileCallback {
        void onAgreementClick();

        void onPrivacyClick();

        void onClearCacheClick();

        void onAboutUsTab();

        void onUserChanged();

        void onLogout();

        void onAccountSafeClick();
    }

    private ProfileCallback profileCallback;
    private RefreshCallback refreshCallback;
    private String cacheSize;

    public static AccountManageFragment newInstance() {
        return new AccountManageFragment();
    }

    public void setProfileCallback(ProfileCallback profileCallback) {
        this.profileCallback = profileCallback;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /** The size of the cache as shown, such as "1.25M". */
    public void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
