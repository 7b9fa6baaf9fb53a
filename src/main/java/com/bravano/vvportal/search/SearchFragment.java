// A plain stand-in for a screen outside the first commit: FragmentNavigator opens it, it shows an
// empty page.
package com.bravano.vvportal.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import cn.touchv.aV2Goa2.R;
import ui.callback.BeanCallback;
import ui.callback.HolderCallback;

public class SearchFragment extends Fragment {
    private HolderCallback holderCallback;
    private BeanCallback beanCallback;

    public static SearchFragment newInstance(String keyword, long timestamp, String tag, int type) {
        return new SearchFragment();
    }

    public void setCallbacks(HolderCallback holderCallback, BeanCallback beanCallback) {
        this.holderCallback = holderCallback;
        this.beanCallback = beanCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }
}
