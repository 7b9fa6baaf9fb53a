// A plain stand-in for a screen outside the first commit: FragmentNavigator opens it, it shows an
// empty page.
package com.bravano.vvportal.course.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import app.book.model.PriceDisplayContext;
import cn.touchv.aV2Goa2.R;
import ui.callback.ClickCallback;
import ui.callback.ItemCallback;
import ui.callback.RefreshCallback;
import ui.callback.ToastCallback;

public class CourseDetailFragment extends Fragment {
    private ToastCallback toastCallback;
    private ItemCallback itemCallback;
    private ClickCallback clickCallback;
    private RefreshCallback refreshCallback;

    public static CourseDetailFragment newInstance(int itemId, int groupId, String itemKey, String groupKey, long timestamp, PriceDisplayContext priceContext) {
        return new CourseDetailFragment();
    }

    public void setPresenters(ToastCallback toastCallback, ItemCallback itemCallback, ClickCallback clickCallback, RefreshCallback refreshCallback) {
        this.toastCallback = toastCallback;
        this.itemCallback = itemCallback;
        this.clickCallback = clickCallback;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }
}
