// A plain stand-in for a screen outside the first commit: FragmentNavigator opens it, it shows an
// empty page.
package com.bravano.vvportal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import app.book.model.BannerSection;
import app.book.model.CategoryBean;
import cn.touchv.aV2Goa2.R;
import ui.callback.DownloadCallback;
import ui.callback.RefreshCallback;
import ui.callback.ToastCallback;

public class CategoryDetailFragment extends Fragment {
    private DownloadCallback downloadCallback;
    private RefreshCallback refreshCallback;
    private ToastCallback toastCallback;

    public static CategoryDetailFragment newInstance(CategoryBean category, long timestamp, BannerSection section) {
        return new CategoryDetailFragment();
    }

    public void setCallbacks(DownloadCallback downloadCallback, RefreshCallback refreshCallback, ToastCallback toastCallback) {
        this.downloadCallback = downloadCallback;
        this.refreshCallback = refreshCallback;
        this.toastCallback = toastCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }
}
