/*
 * Hosts one WebView that shows a home page URL and bridges it to the native app. On view creation
 * the WebView is configured and the page loaded, and for a signed-in user whose stored token
 * status is 1 the token and its time are written into the page's web storage; a WebViewClient then
 * repeats the localStorage write after each same-origin page finishes. Page script calls the
 * "CourseWebInterface" bridge to switch tabs, show or hide the host's bottom bar, open same-origin
 * pages, go back, log in or start a VIP purchase. Purchases go through ApiClient and
 * ResponseParser to the host's openPay. EventBus events for pay results, login success and reload
 * requests flow back into the page between registration in onCreate and unregistration in
 * onDestroy.
 */
package app.webapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.touchv.aV2Goa2.R;

import com.blankj.utilcode.util.ThreadUtils;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.login.LoginFragment;
import com.bravano.vvportal.webapp.activity.webAppMianActivity;

import app.json.ApiClient;
import app.json.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.util.List;

import app.prefs.AppPreferences;

import app.entry.WebViewHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import ui.callback.WebViewAdapter;

import host.WebAppHost;

import event.TokenExchangeRequest;
import event.TabSelectedEvent;
import app.event.TimeUtil;
import event.TokenRefreshRequest;
import event.LoginSuccessEvent;
import event.ReloadUrlEvent;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;

import app.book.model.PayInfo;
import app.book.model.PayResponse;

import event.VipPayResultEvent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

/**
 * The attaching context is expected to implement WebAppHost, since bottom-bar, close and payment
 * actions are all routed through it.
 */
public class WebAppHomeFragment2 extends Fragment {

    /**
     * Assigned in initWebView and used by every loader, bridge method and event handler; it is
     * null until onCreateView has run.
     */
    private WebView webView;
    /**
     * Home URL read from the "PAGE_URL" argument; its scheme, host and port define which pages
     * count as same-origin in isPageOrigin.
     */
    private String pageUrl;

    private static String TAG = "pageOneFragment";
    private static String TRUE_TEXT = "true";
    private static String FALSE_TEXT = "false";

    /**
     * Static, so it is shared by every instance of this fragment: it holds the id of the last
     * PayInfo handed to openPay, is -1 before any payment, and is sent back to the page as the
     * third buyCallback argument on success.
     */
    private static int lastPayCode = -1;

    /**
     * Set in onAttach only when the context can be cast; otherwise it stays null.
     */
    private WebAppHost host;


    /**
     * Puts the URL under "PAGE_URL" in the arguments bundle, so onCreate can read it back,
     * including when the fragment is recreated.
     */
    public static WebAppHomeFragment2 newInstance(String pageUrl) {
        WebAppHomeFragment2 fragment = new WebAppHomeFragment2();
        Bundle args = new Bundle();
        args.putString("PAGE_URL", pageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void syncLoginToken() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        String token = AppPreferences.getUserToken();
        int TokenTime = AppPreferences.getUserTokenTime();
        Log.d(TAG, " <Token> " + (TextUtils.isEmpty(token) ? "empty" : "present"));
        Log.d(TAG, " <tokenTime> " + TokenTime);
        Log.d(TAG, " <tokenTimeNew_B> 是否超过3.5小时 " + TimeUtil.isOverHours(TokenTime, 3.5));
        Log.d(TAG, " <tokenTimeNew_B> 是否超过4小时 " + TimeUtil.isOverHours(TokenTime, 4.0));
        // For a guest, the stored token is cleared, its time set to -1 and all WebView storage
        // deleted, so the check below, which re-reads the preferences, skips every token step.
        if (BaseApplication.instance.getCurrentUser().isGuest()) {
            AppPreferences.setUserToken(null);
            AppPreferences.setUserTokenTime(-1);
            Log.d(TAG, " <Token> 游客状态，不提供Token ");
            //清除 WebView 的本地存储缓存
            WebStorage.getInstance().deleteAllData();
        }
        // This re-reads the preferences rather than the locals captured above, so the guest
        // clearing just done takes effect here.
        if (!TextUtils.isEmpty(AppPreferences.getUserToken()) && AppPreferences.getUserTokenTime() != -1) {
            // Age triage: if isOverHours reports true for 3.5 but false for 4.0, an exchange of
            // the current token is requested; if it is true for 4.0 too, a full refresh is
            // requested; otherwise no event is posted. The writes below go ahead in all three
            // cases.
            if (TimeUtil.isOverHours(TokenTime, 3.5)) {
                if (TimeUtil.isOverHours(TokenTime, 4.0)) {
                    Log.e("pageOneFragment", " <重新获取Token> ");
                    EventBus.getDefault().post(new TokenRefreshRequest());
                } else {
                    Log.e("pageOneFragment", " <置换Token> ");
                    EventBus.getDefault().post(new TokenExchangeRequest(token));
                }
            } else {
                Log.v("pageOneFragment", " <Token有效> ");
            }
            Log.v(TAG, " <Token> " + (TextUtils.isEmpty(token) ? "empty" : "present"));
            Log.v(TAG, " <Token_Time> " + TokenTime);
            int tokenStatus = AppPreferences.getTokenStatus();
            Log.v(TAG, " <Token_Status> " + tokenStatus);
            // javascript: URLs run inside the document currently shown, so the writes happen only
            // while that document is on the home origin.
            if (AppPreferences.getTokenStatus() == 1 && isPageOrigin(webView.getUrl())) {
                String executeJS = "javascript:localStorage.setItem('token', '" + token + "');";
                webView.loadUrl(executeJS);
                executeJS = "javascript:localStorage.setItem('token_time', '" + TokenTime + "');";
                webView.loadUrl(executeJS);
                executeJS = "javascript:sessionStorage.setItem('token', '" + token + "');";
                webView.loadUrl(executeJS);
                executeJS = "javascript:sessionStorage.setItem('token_time', '" + TokenTime + "');";
                webView.loadUrl(executeJS);
                // Replaces the client set in initWebView, so from here on that error-logging
                // callback is no longer installed.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // Each finished page is checked on its own, so a navigation to another
                        // origin gets no token written.
                        if (!isPageOrigin(url)) {
                            return;
                        }
                        String cookieTokenCode = "window.localStorage.setItem('token','" + token + "');";
                        String cookieTokenTimeCode = "window.localStorage.setItem('token_time','" + TokenTime + "');";
                        String executejs = "javascript:(funcation({ " +
                                "var localStorage = window.localStorage;" +
                                "localStorage.setItem('token','" + token + "')" +
                                "localStorage.setItem('token_time','" + TokenTime + "')" +
                                "}))()";
                        // On KITKAT and above, the two setItem statements are joined and run with
                        // evaluateJavascript; older versions go through loadUrl followed by
                        // reload.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript(cookieTokenCode + cookieTokenTimeCode, null);
                        } else {
                            view.loadUrl(executejs);
                            view.reload();
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads a URL and then runs the token triage and injection. The parameter shadows the field:
     * the URL being loaded comes from the parameter, while isPageOrigin still compares against the
     * field. Callers are initWebView with the home URL and the bridge's openWebView.
     */
    private void loadPage(String pageUrl) {
        // 设置WebView属性
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // 加载网站
        String shownUrl = webView.getUrl();
        webView.loadUrl(pageUrl);
        String token = AppPreferences.getUserToken();
        int TokenTime = AppPreferences.getUserTokenTime();
        Log.d(TAG, " <Token> " + (TextUtils.isEmpty(token) ? "empty" : "present"));
        Log.d(TAG, " <tokenTime> " + TokenTime);
        Log.d(TAG, " <tokenTimeNew_B> 是否超过3.5小时 " + TimeUtil.isOverHours(TokenTime, 3.5));
        Log.d(TAG, " <tokenTimeNew_B> 是否超过4小时 " + TimeUtil.isOverHours(TokenTime, 4.0));

        if (BaseApplication.instance.getCurrentUser().isGuest()) {
            AppPreferences.setUserToken(null);
            AppPreferences.setUserTokenTime(-1);
            Log.d(TAG, " <Token> 游客状态，不提供Token ");
            //清除 WebView 的本地存储缓存
            WebStorage.getInstance().deleteAllData();
        }
        if (!TextUtils.isEmpty(AppPreferences.getUserToken()) && AppPreferences.getUserTokenTime() != -1) {
            if (TimeUtil.isOverHours(TokenTime, 3.5)) {
                if (TimeUtil.isOverHours(TokenTime, 4.0)) {
                    Log.e(TAG, " <重新获取Token> ");
                    EventBus.getDefault().post(new TokenRefreshRequest());
                } else {
                    Log.e(TAG, " <置换Token> ");
                    EventBus.getDefault().post(new TokenExchangeRequest(token));
                }
            } else {
                Log.v(TAG, " <Token有效> ");
            }
            Log.v(TAG, " <Token> " + (TextUtils.isEmpty(token) ? "empty" : "present"));
            Log.v(TAG, " <Token_Time> " + TokenTime);
            int tokenStatus = AppPreferences.getTokenStatus();
            Log.v(TAG, " <Token_Status> " + tokenStatus);
            // The URL being loaded must be same-origin. The immediate writes need the previously
            // shown page to be same-origin as well; on the first load shownUrl is null, so only
            // the onPageFinished client below writes the token.
            if (AppPreferences.getTokenStatus() == 1 && isPageOrigin(pageUrl)) {
                if (isPageOrigin(shownUrl)) {
                    String executeJS = "javascript:localStorage.setItem('token', '" + token + "');";
                    webView.loadUrl(executeJS);
                    executeJS = "javascript:localStorage.setItem('token_time', '" + TokenTime + "');";
                    webView.loadUrl(executeJS);
                    executeJS = "javascript:sessionStorage.setItem('token', '" + token + "');";
                    webView.loadUrl(executeJS);
                    executeJS = "javascript:sessionStorage.setItem('token_time', '" + TokenTime + "');";
                    webView.loadUrl(executeJS);
                }
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (!isPageOrigin(url)) {
                            return;
                        }
                        String cookieTokenCode = "window.localStorage.setItem('token','" + token + "');";
                        String cookieTokenTimeCode = "window.localStorage.setItem('token_time','" + TokenTime + "');";
                        String executejs = "javascript:(funcation({ " +
                                "var localStorage = window.localStorage;" +
                                "localStorage.setItem('token','" + token + "')" +
                                "localStorage.setItem('token_time','" + TokenTime + "')" +
                                "}))()";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript(cookieTokenCode + cookieTokenTimeCode, null);
                        } else {
                            view.loadUrl(executejs);
                            view.reload();
                        }
                    }
                });
            }
        }
    }

    private boolean isPageOrigin(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(this.pageUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri home = Uri.parse(this.pageUrl);
        return home.getScheme() != null && home.getScheme().equalsIgnoreCase(target.getScheme())
                && home.getHost() != null && home.getHost().equalsIgnoreCase(target.getHost())
                && home.getPort() == target.getPort();
    }

    /**
     * A context that is not a WebAppHost makes the cast throw; the exception is swallowed and host
     * stays null.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            host = (WebAppHost) context;
        } catch (Exception ignored) {
        }
    }


    /**
     * Registers with EventBus before any view exists; the matching unregister is in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            pageUrl = args.getString("PAGE_URL");
        }
    }


    /**
     * Inflates the layout and builds the WebView; the value returned by the super call is
     * discarded.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.layout_webapp_home, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // Chrome remote debugging of WebViews is switched on only when the app's ApplicationInfo
        // carries FLAG_DEBUGGABLE.
        WebView.setWebContentsDebuggingEnabled((requireContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        initWebView(myFragmentView);
        Log.v(TAG, " < onCreateView > ");

        return myFragmentView;
    }

    /**
     * Order matters: the helpers configure the WebView first, then the error-logging client is
     * set, then loadPage starts the load and may replace that client with the token-writing one.
     * The settings changed after loadPage are in place for later loads.
     */
    private void initWebView(View myFragmentView) {
        webView = myFragmentView.findViewById(R.id.home_webview);
        WebViewHelper.setupWebView(webView);
        WebViewHelper.enableWebCache(webView);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.e(TAG, " <onReceivedError> " + error);
            }
        });
        loadPage(pageUrl);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when they are stale and goes to the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(true);
        // 添加JSBridge
        webView.addJavascriptInterface(new WebViewAdapter() {

            @Override
            @JavascriptInterface
            public void selectedTabbar(String data) {
                super.selectedTabbar(data);
                Log.v(TAG, " ==================<selectedTabbar> =================" + data);
                try {
                    if (!TextUtils.isEmpty(data)) {
                        Log.d(TAG, " <selectedTabbar>  获取数据成功 ");
                        EventBus.getDefault().post(new TabSelectedEvent(data));
                    } else {
                        Log.d(TAG, " <selectedTabbar> data为空");
                    }
                } catch (Exception e) {
                    Log.d(TAG, " <selectedTabbar> 异常" + e);
                }
            }

            @Override
            @JavascriptInterface
            public void controlTabBar(String data) {
                super.controlTabBar(data);
                Log.v(TAG, " ==================<controlTabBar> =================");
                Log.d(TAG, " Data==" + data);
                String value = null;
                if (!data.isEmpty()) {
                    JSONObject jo = JSON.parseObject(data);
                    value = jo.getString("barHidden");
                }
                if (!TextUtils.isEmpty(value) && value.equals(TRUE_TEXT)) {
                    // 隐藏TabBar
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    host.onHideBottomBar();
                                }
                            });
                        }
                    }, 500);


                } else if (!TextUtils.isEmpty(value) && value.equals(FALSE_TEXT)) {
                    //显示TabBar
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    host.onShowBottomBar();
                                }
                            });

                        }
                    }, 400);
                }
            }

            @Override
            @JavascriptInterface
            public void buyWisdomVip(String data) {
                super.buyWisdomVip(data);
                Log.v(TAG, " ==================<buyWisdomVip> =================");
                if (!data.isEmpty()) {
                    JSONObject jo = JSON.parseObject(data);
                    int series_id = jo.getIntValue("series_id");
                    String series_identifier = jo.getString("series_identifier");
                    int company_id = jo.getIntValue("company_id");
                    String company_idf = jo.getString("company_idf");
                    requestVipPurchase(series_id, series_identifier, company_id, company_idf);
                } else {
                    Log.e(TAG, " <Params Error> 个人中心 --->: Data is empty. ");
                }
            }

            @Override
            @JavascriptInterface
            public void buyEssayMarkingVip(String data) {
                super.buyEssayMarkingVip(data);
                Log.e(TAG, " <Params Error>: buyEssayMarkingVip. ");
                if (!data.isEmpty()) {
                    JSONObject jo = JSON.parseObject(data);
                    int series_id = jo.getIntValue("series_id");
                    String series_identifier = jo.getString("series_identifier");
                    int company_id = jo.getIntValue("company_id");
                    String company_idf = jo.getString("company_idf");
                    requestVipPurchase(series_id, series_identifier, company_id, company_idf);
                } else {
                    Log.e(TAG, " <Params Error>: Data is empty. ");
                }
            }

            @JavascriptInterface
            public void openWebView(String url) {
                Log.v(TAG, " ==================<openWebView> =================" + url);
                if (!TextUtils.isEmpty(url) && isPageOrigin(url)) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            host.onShowBottomBar();
                            loadPage(url);
                        }
                    });
                }
            }

            @JavascriptInterface
            public void closeWebPage() {
                Log.v(TAG, " ==================<closeWebPage> =================");
                // 关闭当前页面
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                        host.onPageClosed();
                    }
                });
            }

            @JavascriptInterface
            public void login() {
                Log.v(TAG, " ==================<login> =================");
                hasSettingFragment(getChildFragmentManager());
                Log.v(TAG, " ==================<getFragmentManager> =================");
                hasSettingFragment(getFragmentManager());
                //跳转至登录入口
                try {
                    webAppMianActivity.currentTabPosition = 1;
                    LoginFragment.showLogin(getChildFragmentManager(), false);
                } catch (Exception e) {
                    Log.e(TAG, " <login error> " + e);
                }
            }


        }, "CourseWebInterface");
    }

    /**
     * Walks the manager's fragments, logging each class name and tag, and returns whether a
     * fragment with tag "FRAG_SETTING" was found. Any exception is logged and gives false. The
     * callers in this class ignore the result.
     */
    private boolean hasSettingFragment(FragmentManager fragmentManager) {
        // 使用FragmentManager根据tag找到Fragment
        boolean settingStatus = false;
        try {
            // 获取所有的Fragment
            List<Fragment> fragments = fragmentManager.getFragments();
            //输出遍历所有的Fragment
            for (Fragment fragment : fragments) {
                String name = fragment.getClass().getName();
                String tag = fragment.getTag();
                Log.i(TAG, "<getAppAllFragment> name==" + name + " tag== " + tag);
                if (tag == "FRAG_SETTING") {
                    settingStatus = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "<getAppAllFragment_Error> " + e);
        }
        return settingStatus;
    }

    /**
     * 拉起支付弹窗
     *
     * @param one_month_series_id 创建支付订单商品ID
     */
    private void requestVipPurchase(int one_month_series_id, String one_month_series_identifier, int in_site_voice_corpus_id, String in_site_voice_corpus_identifier) {
        try {
            boolean isbuyBolang = false;
            ApiClient.fetchSeriesInfoRx(isbuyBolang, one_month_series_id, one_month_series_identifier, in_site_voice_corpus_id, in_site_voice_corpus_identifier).subscribe(this::onPayOrderResult);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Opens the host's payment UI and records the order id, so checkVipPayResultEvent can report
     * it to the page.
     */
    private void startPayment(PayInfo pi) {
        host.openPay(pi, null);
        lastPayCode = pi.id;
    }

    /**
     * A non-null pair is parsed by ResponseParser, and payment starts only when both the response
     * and its payInfo are present; a non-null error is logged. Both checks run independently of
     * each other.
     */
    private void onPayOrderResult(Pair pair, Throwable err) {
        if (pair != null) {
            PayResponse pr = ResponseParser.fetchAndSaveBook(pair);
            if (pr != null && pr.payInfo != null) {
                Log.v(TAG, " ==================<拉起支付弹窗> =================");
                startPayment(pr.payInfo);
            }
        }
        if (err != null) Logger.logError(err);
    }

    private static void onLoginCallbackResult(String value) {
    }


    private static void onPayFailureCallback(String value) {
    }

    private static void onPaySuccessCallback(String value) {
    }


    /**
     * Keeps the WebView's own pause and resume state in step with the fragment.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // If there is no view, onCreateView is called directly, which builds a new WebView and
        // loads the page again.
        if (this.getView() == null) {
            onCreateView(getLayoutInflater(), null, null);
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    /**
     * The WebView is destroyed before the unregister call.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 支付结果回调
     *
     * @param event VipPayResultEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkVipPayResultEvent(final VipPayResultEvent event) {
        try {
            if (event.success) {
                Log.e(TAG, "<checkVipPayResultEvent> 支付成功");
                String executeJS = " javascript:buyCallback(" + true + "," + 0 + "," + lastPayCode + ")";
                webView.evaluateJavascript(executeJS, value -> onPaySuccessCallback(value));

            } else {
                Log.e(TAG, "<checkVipPayResultEvent> 支付失败");
                String executeJS = "javascript:buyCallback(" + false + "," + 0 + "," + 0 + ")";
                webView.evaluateJavascript(executeJS, value -> onPayFailureCallback(value));
            }
        } catch (Exception e) {
            Log.e(TAG, "<checkVipPayResultEvent> PayResult Error" + e);
        }
    }

    /**
     * 登录成功回调
     *
     * @param event LoginSuccessEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSucess(final LoginSuccessEvent event) {
        if (event.success) {
            try {
                LoginFragment.removeLogin(getChildFragmentManager());
                hasSettingFragment(getChildFragmentManager());
            } catch (Exception e) {
                Log.e(TAG, " <loginSucess_Error> " + e);
            }
            Log.v(TAG, " <loginSucess> Send  loginCallback() To Web.");
            webView.evaluateJavascript("javascript:loginCallback()", value -> onLoginCallbackResult(value));
            syncLoginToken();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadurl(ReloadUrlEvent event) {
        if (event.type == 1) {
            if (!TextUtils.isEmpty(event.url)) {
                Log.e(TAG, " <重新加载webView> " + event.url);
                webView.loadUrl(event.url);
            }
        }
    }
}
