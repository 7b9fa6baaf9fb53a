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
import ui.callback.ItemCallback;
import ui.callback.RefreshCallback;
import ui.callback.ToastCallback;

public class CourseUnit extends Fragment {
    private ToastCallback toastCallback;
    private ItemCallback itemCallback;
    private RefreshCallback refreshCallback;

    public static CourseUnit newInstance(int primaryId, String primaryName, int secondaryId, String secondaryName, int extraId, String extraName, long timestamp, BannerSection section) {
        return new CourseUnit();
    }

    public void setCallbacks(ToastCallback toastCallback, ItemCallback itemCallback, RefreshCallback refreshCallback) {
        this.toastCallback = toastCallback;
        this.itemCallback = itemCallback;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }
}
