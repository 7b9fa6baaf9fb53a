// A plain stand-in for a screen outside the first commit: FragmentNavigator opens it, it shows an
// empty page.
package com.bravano.vvportal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import app.book.model.BannerSection;
import cn.touchv.aV2Goa2.R;

public class SeriesMoreBtnFragment extends Fragment {

    public static SeriesMoreBtnFragment newInstance(long timestamp, BannerSection section, boolean option) {
        return new SeriesMoreBtnFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }
}
