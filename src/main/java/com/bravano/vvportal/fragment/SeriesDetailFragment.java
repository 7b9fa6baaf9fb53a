// A plain stand-in for a screen outside the first commit: FragmentNavigator opens it, it shows an
// empty page.
package com.bravano.vvportal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import app.book.model.PriceDisplayContext;
import cn.touchv.aV2Goa2.R;
import ui.callback.ItemCallback;
import ui.callback.RefreshCallback;
import ui.callback.ToastCallback;

public class SeriesDetailFragment extends Fragment {
    private ItemCallback itemCallback;
    private ToastCallback toastCallback;
    private RefreshCallback refreshCallback;

    public static SeriesDetailFragment newInstance(int seriesId, String seriesKey, int groupId, String groupKey, String name, long timestamp, PriceDisplayContext priceContext) {
        return new SeriesDetailFragment();
    }

    public void setCallbacks(ItemCallback itemCallback, ToastCallback toastCallback, RefreshCallback refreshCallback) {
        this.itemCallback = itemCallback;
        this.toastCallback = toastCallback;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }
}
