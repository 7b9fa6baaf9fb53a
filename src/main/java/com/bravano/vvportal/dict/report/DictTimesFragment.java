/*
 * Shows one times content item, rendered as HTML, in a scrollable WebView. onCreate reads two
 * string arguments, and onCreateView binds the views and builds the WebView. onActivityCreated
 * gets a DictTimesViewModel scoped to this fragment, starts background loading with the two
 * arguments and observes its LiveData. Each non-null value that differs from the one shown hides
 * the progress bar and reloads the page. Resources the page requests are served from local files
 * when WebViewHelper.openLocalResource finds them, and from the network otherwise.
 */
package com.bravano.vvportal.dict.report;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.microlib.detail.ScrollWebView;

import ui.base.BaseFragment;
import app.entry.WebViewHelper;
import app.dict.model.DictTimesContent;
import app.fragments.CachePathUtil;

public class DictTimesFragment extends BaseFragment {

    @BindView(R.id.container_web_view)
    ViewGroup containerWeb;

    @BindView(R.id.pb_dict_times)
    ProgressBar pb;

    private ScrollWebView webView;
    private Unbinder unbinder;

    private DictTimesViewModel viewModel;

    /**
     * The content shown last; showTimes compares against it so that an equal value does not reload
     * the page.
     */
    private DictTimesContent currentTimes;

    private String firstArg;
    private String secondArg;

    public static DictTimesFragment newInstance(String param1, String param2) {
        // The arguments are stored under the keys "1" and "2", which onCreate reads back; they are
        // passed unchanged to loadTimesInBackground.
        Bundle args = new Bundle();
        args.putString("1", param1);
        args.putString("2", param2);
        DictTimesFragment fragment = new DictTimesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            firstArg = argument.getString("1");
            secondArg = argument.getString("2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dict_times, container, false);
        unbinder = ButterKnife.bind(this, view);

        initWebView();

        view.setOnClickListener(v -> onRootClick(v));

        return view;
    }

    private void initWebView() {
        webView = new ScrollWebView(getActivity());
        // Both -1 values are MATCH_PARENT, so the web view fills its container.
        containerWeb.addView(webView,-1,-1);
        WebViewHelper.setupWebView(webView);
        WebViewHelper.enableWebCache(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            /**
             * 拦截资源加载请求，优先使用本地资源
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse webResourceResponse = WebViewHelper.openLocalResource(url);
                // A null result means no local copy exists, so the request falls back to WebView's
                // default network loading.
                if (webResourceResponse != null) {
                    return webResourceResponse;
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    protected void onAttachContext(Context context) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new ViewModelProvider(this).
                get(DictTimesViewModel.class);

        // LiveData keeps the latest value, so a result posted before observe is called is still
        // delivered once the observer becomes active.
        viewModel.loadTimesInBackground(firstArg,secondArg);

        // Observing with getViewLifecycleOwner() ties updates to the view's lifecycle, so showTimes is not called
        // after the view is gone.
        viewModel.getTimesData().observe(getViewLifecycleOwner(),
                dictTimesContent -> showTimes(dictTimesContent));

    }

    private static void onRootClick(View v) {

    }

    private void showTimes(DictTimesContent dictTimesContent) {
        if (dictTimesContent != null) {
            // Null values are ignored. A value equal by DictTimesContent.equals is skipped, so the
            // page is rebuilt only when the content changes.
            if (currentTimes == null || !currentTimes.equals(dictTimesContent)) {
                pb.setVisibility(View.GONE);
                currentTimes = dictTimesContent;
                //  构建本地文件夹绝对路径
                String abPath = "startiasoftvvp://" + CachePathUtil.getRootDir().
                        getAbsolutePath() + "/";
                WebViewHelper.loadHtmlWithBase(webView,abPath, dictTimesContent.buildHtml());
            }
        }
    }

    @OnClick({R.id.btn_dict_return})
    public void onReturnClick() {
        requireActivity().onBackPressed();
    }

}
