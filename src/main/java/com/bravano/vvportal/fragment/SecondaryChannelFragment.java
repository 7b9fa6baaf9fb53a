/*
 * Configures SimplePageListFragment for one channel. In onCreate, the arguments set in newInstance
 * become the base's page parameters. onCreateView inflates the page-list layout, hands its views
 * to the base and starts a load. Once the base reports that the app info has loaded, the page asks
 * for its data.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.detail.SimplePageListFragment;
import cn.touchv.aV2Goa2.R;
import ui.callback.BookCallback;
import ui.callback.ClickCallback;
import ui.callback.CoverCallback;
import ui.callback.DownloadCallback;
import ui.callback.PurchaseCallback;
import ui.callback.RefreshCallback;

/**
 * A channel's page feed, opened by FragmentNavigator.addSecondaryChannelFragment: the channel's
 * sections from /data/getPageData in the page list of SimplePageListFragment, under a title bar.
 */
public class SecondaryChannelFragment extends SimplePageListFragment {
    private RefreshCallback refreshCallback;
    private DownloadCallback downloadCallback;
    private ClickCallback clickCallback;
    private CoverCallback coverCallback;
    private Callback channelCallback;
    private BookCallback bookCallback;
    private PurchaseCallback purchaseCallback;

    public static SecondaryChannelFragment newInstance(long timestamp, int channelId, int parentId, int position, int type) {
        SecondaryChannelFragment fragment = new SecondaryChannelFragment();
        Bundle args = new Bundle();
        args.putLong("KEY_TIMESTAMP", timestamp);
        args.putInt("KEY_CHANNEL_ID", channelId);
        args.putInt("KEY_PARENT_ID", parentId);
        args.putInt("KEY_POSITION", position);
        args.putInt("KEY_TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * All seven callbacks are stored as given, null included; calling this again replaces the
     * previous set.
     */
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
    public void onCreate(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Set before super.onCreate, so the base's own creation already sees the channel, type,
        // parent and position.
        setPageParams(args.getInt("KEY_CHANNEL_ID"), args.getInt("KEY_TYPE"), args.getInt("KEY_PARENT_ID"), args.getInt("KEY_POSITION"), -1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_page_list, container, false);
        // Views are bound before the position map, recycler and listeners are set up, and the load
        // starts last, once all of them exist.
        bindViews(rootView, R.id.page_list_refresh, R.id.page_list_recycler, R.id.page_list_title_bar);
        initPositionMap();
        setupRecyclerView();
        setupListeners(rootView);
        reloadData(false);
        return rootView;
    }

    @Override
    protected void onAppInfoLoaded() {
        // The data request waits for the app info; the flags go to the base's requestRecData as
        // given.
        requestRecData(true, false, false);
    }
}
