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

public class SettingsFragment extends Fragment {
    private SettingsCallback listener;
    private RefreshCallback refreshCallback;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    public void setListener(SettingsCallback listener) {
        this.listener = listener;
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /** Told when the user's profile (header, avatar) was edited here. */
    public interface SettingsCallback {
        void onHeaderChanged();

        void onUserLogoRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }
}
