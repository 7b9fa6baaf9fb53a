/*
 * Loads and shows one series. onCreate reads the ids, keys and a request tag from the arguments.
 * onCreateView lays out the page with the argument name as a provisional title and starts a
 * two-step load. The result comes back as an EventBus event matched by that tag. The subscription
 * lasts from view creation to view destruction, so a result that arrives after the view is gone is
 * not delivered here.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;
import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;
import java.util.Map;

import app.adapter.PackageContentBookAdapter;
import app.book.model.PayInfo;
import app.book.model.PriceDisplayContext;
import app.bookdetail.BookDetailLoader;
import app.holder.StringConfigPair;
import app.json.ApiCallback;
import app.titlebar.TitleClickListener;
import cn.touchv.aV2Goa2.R;
import ui.callback.ItemCallback;
import ui.callback.RefreshCallback;
import ui.callback.ToastCallback;

/**
 * A series' detail page: its cover, name, price and introduction and its books in a grid
 * (PackageContentBookAdapter), loaded from the server (requestBookVersionAsync, then
 * loadSeriesDetailAsync, whose keyed StringConfigPair this page takes). A book tap opens its
 * detail page.
 */
public class SeriesDetailFragment extends Fragment {
    private ItemCallback itemCallback;
    private ToastCallback toastCallback;
    private RefreshCallback refreshCallback;

    private int seriesId, groupId;
    private String seriesKey, groupKey, requestTag;
    private SuperTitleBar titleBar;
    private ImageView coverView;
    private TextView nameView, priceView, introView;
    private RecyclerView bookList;

    /**
     * Arguments are stored under the keys "1" to "7", and onCreate and onCreateView read them back
     * by the same keys, so a key changed here must change there too.
     */
    public static SeriesDetailFragment newInstance(int seriesId, String seriesKey, int groupId, String groupKey, String name, long timestamp, PriceDisplayContext priceContext) {
        SeriesDetailFragment fragment = new SeriesDetailFragment();
        Bundle args = new Bundle();
        args.putInt("1", seriesId);
        args.putString("2", seriesKey);
        args.putInt("3", groupId);
        args.putString("4", groupKey);
        args.putString("5", name);
        args.putLong("6", timestamp);
        args.putSerializable("7", priceContext);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallbacks(ItemCallback itemCallback, ToastCallback toastCallback, RefreshCallback refreshCallback) {
        this.itemCallback = itemCallback;
        this.toastCallback = toastCallback;
        this.refreshCallback = refreshCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = requireArguments();
        seriesId = args.getInt("1");
        seriesKey = args.getString("2");
        groupId = args.getInt("3");
        groupKey = args.getString("4");
        // The tag joins the class name and the timestamp, so timestamp 42 gives
        // "SeriesDetailFragment42"; pages opened with different timestamps ignore each other's
        // results.
        requestTag = getClass().getSimpleName() + args.getLong("6");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_series_detail, container, false);
        titleBar = view.findViewById(R.id.series_detail_title_bar);
        coverView = view.findViewById(R.id.series_detail_cover);
        nameView = view.findViewById(R.id.series_detail_name);
        priceView = view.findViewById(R.id.series_detail_price);
        introView = view.findViewById(R.id.series_detail_intro);
        bookList = view.findViewById(R.id.series_detail_books);
        // Three books per row.
        bookList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        titleBar.setTitle(requireArguments().getString("5"));
        titleBar.setTitleClickListener(new TitleClickListener() {
            @Override
            public void onLeftClick() {
                // Back goes to the refresh callback when one is set; otherwise the hosting
                // BaseActivity handles the return.
                if (refreshCallback != null) refreshCallback.onBackClick();
                else ((BaseActivity) requireActivity()).onFragmentReturnClick();
            }

            @Override
            public void onRightClick() {
            }
        });
        // Registered before the load starts, so a result posted soon after still finds this
        // subscriber.
        EventBus.getDefault().register(this);
        load();
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void load() {
        // With no current user nothing is requested, and the page keeps only its provisional
        // title.
        if (BaseApplication.instance.getCurrentUser() == null) return;
        int userId = BaseApplication.instance.getCurrentUser().id;
        BookDetailLoader.requestBookVersionAsync(false, seriesId, seriesKey, groupId, groupKey, requestTag, new ApiCallback() {
            @Override
            public void onSuccess(String response, Map<String, String> headers) {
                // The user id read when the load began is used even if the user has changed since;
                // the version response is passed on unchanged as the second step's input.
                BookDetailLoader.loadSeriesDetailAsync(requestTag, 20, response, userId, false);
            }

            @Override
            public void onError(Throwable t) {
                // getActivity is null once the page is detached, and then no error is shown;
                // runOnUiThread moves the error onto the main thread.
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) activity.runOnUiThread(activity::showLoadError);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeriesDetailSuccess(StringConfigPair pair) {
        // Events for other tags, a missing config or a result other than 1 are ignored, leaving
        // the page as it was.
        if (!requestTag.equals(pair.getName()) || pair.getConfig() == null || pair.getConfig().result != 1) return;
        PayInfo series = pair.getConfig().payInfo;
        titleBar.setTitle(series.name);
        nameView.setText(series.name);
        // Formatted with two decimals under Locale.CHINA, so a price of 12.5 shows as ¥12.50.
        priceView.setText(String.format(Locale.CHINA, "¥%.2f", series.price));
        introView.setText(series.intro);
        Glide.with(this).load(series.cover).into(coverView);
        // A new adapter is set on every accepted event, replacing any earlier list; 90 dp and 120
        // dp are converted to pixels for the device before being passed.
        bookList.setAdapter(new PackageContentBookAdapter(requireActivity(), series.books,
                SizeUtils.dp2px(90), SizeUtils.dp2px(120), series, null));
    }
}
