// A plain stand-in for a screen outside the first commit: FragmentNavigator opens it, it shows an
// empty page.
package com.bravano.vvportal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import cn.touchv.aV2Goa2.R;
import ui.callback.BookCallback;
import ui.callback.ClickCallback;
import ui.callback.CoverCallback;
import ui.callback.DownloadCallback;
import ui.callback.PurchaseCallback;
import ui.callback.RefreshCallback;

public class SecondaryChannelFragment extends Fragment {
    private RefreshCallback refreshCallback;
    private DownloadCallback downloadCallback;
    private ClickCallback clickCallback;
    private CoverCallback coverCallback;
    private Callback channelCallback;
    private BookCallback bookCallback;
    private PurchaseCallback purchaseCallback;

    public static SecondaryChannelFragment newInstance(long timestamp, int channelId, int parentId, int position, int type) {
        return new SecondaryChannelFragment();
    }

    public void setCallbacks(RefreshCallback refreshCallback, DownloadCallback downloadCallback, ClickCallback clickCallback, CoverCallback coverCallback, Callback channelCallback, BookCallback bookCallback, PurchaseCallback purchaseCallback) {
        this.refreshCallback = refreshCallback;
        this.downloadCallback = downloadCallback;
        this.clickCallback = clickCallback;
        this.coverCallback = coverCallback;
        this.channelCallback = channelCallback;
        this.bookCallback = bookCallback;
        this.purchaseCallback = purchaseCallback;
    }

    /** What the host of a channel page is told; the first commit calls nothing on it. */
    public interface Callback {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stand_in, container, false);
    }
}
