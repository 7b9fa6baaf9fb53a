// A plain stand-in for a screen outside the first commit: FragmentNavigator opens it, it shows an
// empty page.
package com.bravano.vvportal.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import cn.touchv.aV2Goa2.R;
import ui.callback.RefreshCallback;

public class AccountManageFragment extends Fragment {
    private RefreshCallback refreshCallback;
    private ProfileCallback profileCallback;

    public static AccountManageFragment newInstance() {
        return new AccountManageFragment();
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    public void setProfileCallback(ProfileCallback profileCallback) {
        this.profileCallback = profileCallback;
    }

    /** The account screen's actions, handled by its host (PersonalFragment). */
    public interface ProfileCallback {
        void onAgreementClick();

        void onPrivacyClick();

        void onClearCacheClick();

        void onRechargeClick();

        void onUserChanged();

        void onLogout();

        void onAccountSafeClick();

        void onBackClick();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }
}
