/*
 * Opens a BannerTarget in a WebView under a title bar carrying the target's name. The target
 * travels in the argument Bundle and is read once when the view is made. Its expandInfo becomes
 * the URL, prefixed with AppConfig's base URL when it starts with "/". The like button sends
 * target.id through ApiClient.likeNews. On a status-1 reply the decoded JSON's likes_cnt goes into
 * the button's text and the button is disabled; any failure shows the host activity's load error.
 * setCallbacks may give a RefreshCallback that takes over the back button.
 */
package com.bravano.vvportal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.customview.commontitlebar.SuperTitleBar;

import org.json.JSONObject;

import java.util.Map;

import app.book.model.BannerSection;
import app.book.model.BannerTarget;
import app.config.AppConfig;
import app.json.ApiCallback;
import app.json.ApiClient;
import app.json.ResponseParser;
import app.titlebar.TitleClickListener;
import cn.touchv.aV2Goa2.R;
import ui.callback.BookCallback;
import ui.callback.RefreshCallback;

/**
 * A web link target's page (a news item of a section): its title and the link in a WebView (a
 * path is taken on the app's server), with a like button that counts the like on the server
 * (likeNews) and shows the count it answers.
 */
public class WebUrlFragment extends Fragment {
    /**
     * When set through setCallbacks, back goes here instead of the host's onFragmentReturnClick.
     */
    private RefreshCallback refreshCallback;
    private BookCallback bookCallback;
    /**
     * Kept as a field so the like reply, which arrives later, can update it.
     */
    private Button likeButton;

    public static WebUrlFragment newInstance(BannerSection section, BannerTarget target, boolean option) {
        WebUrlFragment fragment = new WebUrlFragment();
        Bundle args = new Bundle();
        // Only the target is stored; onCreateView fails without it.
        args.putSerializable("KEY_TARGET", target);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallbacks(RefreshCallback refreshCallback, BookCallback bookCallback) {
        this.refreshCallback = refreshCallback;
        this.bookCallback = bookCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BannerTarget target = (BannerTarget) requireArguments().getSerializable("KEY_TARGET");
        View view = inflater.inflate(R.layout.fragment_web_url, container, false);
        SuperTitleBar titleBar = view.findViewById(R.id.web_url_title_bar);
        titleBar.setTitle(target.name);
        titleBar.setTitleClickListener(new TitleClickListener() {
            @Override
            public void onLeftClick() {
                if (refreshCallback != null) refreshCallback.onBackClick();
                else ((BaseActivity) requireActivity()).onFragmentReturnClick();
            }

            @Override
            public void onRightClick() {
            }
        });
        WebView webView = view.findViewById(R.id.web_url_web_view);
        // With a WebViewClient set, links clicked in the page load inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        String url = target.expandInfo;
        // "/news/5" becomes the base URL plus "/news/5"; a full URL is loaded as it is.
        webView.loadUrl(url != null && url.startsWith("/") ? AppConfig.getBaseUrl() + url : url);
        likeButton = view.findViewById(R.id.web_url_like);
        likeButton.setOnClickListener(v -> like(target.id));
        return view;
    }

    private void like(int newsId) {
        try {
            ApiClient.likeNews(null, newsId, new ApiCallback() {
                @Override
                public void onSuccess(String response, Map<String, String> headers) {
                    try {
                        JSONObject reply = new JSONObject(ResponseParser.decodeResponse(headers, response));
                        // Only status 1 counts as liked; disabling the button keeps the same view
                        // from liking twice.
                        if (reply.optInt("status") == 1 && likeButton != null) {
                            likeButton.setText(getString(R.string.store_liked, reply.optInt("likes_cnt")));
                            likeButton.setEnabled(false);
                        }
                    } catch (Exception e) {
                        // A reply that cannot be decoded or parsed is reported like a failed
                        // request.
                        onError(e);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // getActivity is null once the fragment is detached; the error is then
                    // dropped.
                    BaseActivity activity = (BaseActivity) getActivity();
                    if (activity != null) activity.showLoadError();
                }
            }, 1, 1);
        } catch (Exception e) {
            // likeNews can also throw before any request; that is reported the same way.
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) activity.showLoadError();
        }
    }
}
