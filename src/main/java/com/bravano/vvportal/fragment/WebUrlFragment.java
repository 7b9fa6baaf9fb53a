// A plain stand-in for a screen outside the first commit: FragmentNavigator opens it, it shows an
// empty page.
package com.bravano.vvportal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import app.book.model.BannerSection;
import app.book.model.BannerTarget;
import cn.touchv.aV2Goa2.R;
import ui.callback.BookCallback;
import ui.callback.RefreshCallback;

public class WebUrlFragment extends Fragment {
    private RefreshCallback refreshCallback;
    private BookCallback bookCallback;

    public static WebUrlFragment newInstance(BannerSection section, BannerTarget target, boolean option) {
        return new WebUrlFragment();
    }

    public void setCallbacks(RefreshCallback refreshCallback, BookCallback bookCallback) {
        this.refreshCallback = refreshCallback;
        this.bookCallback = bookCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }
}
