/*
 * Shows a web page in a WebView inside a fragment and keeps the app's login token in step with
 * that page's web storage. The start URL comes from the fragment arguments, and setupWebView loads
 * it through loadUrlWithToken. setupWebView also registers a JavaScript bridge named
 * "CourseWebInterface", which lets the page start VIP purchases, open login, switch or hide the
 * tab bar and open URLs on the same origin. EventBus events drive the rest: payment results go
 * back to the page through buyCallback, a successful login calls loginCallback and injects the
 * token again, and reload events load a given URL. The fragment registers with EventBus in
 * onCreate, unregisters in onDestroy, and expects its host context to implement WebAppHost.
 */
package app.webapp;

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
import event.TokenRefreshRequest;
import event.TabSelectedEvent;
import event.LoginSuccessEvent;
import event.LoginRemoveEvent;
import event.ReloadUrlEvent;
import app.event.TimeUtil;

import org.greenrobot.eventbus.EventBus;

import event.VipPayResultEvent;

import app.log.Logger;

import app.book.model.PayInfo;
import app.book.model.PayResponse;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

public class WebAppHomeFragment extends Fragment {
    /**
     * Static, so it is shared by every instance of this fragment. showPaymentDialog sets it to the
     * id of the last opened PayInfo, and checkVipPayResultEvent sends it to the page on success.
     * It stays -1 until a payment dialog has been shown.
     */
    private static int pendingOrderId = -1;
    private WebView webView;
    /**
     * Assigned in onAttach by casting the context, and left null when that cast fails. The bridge
     * methods and showPaymentDialog call through it without a null check.
     */
    private WebAppHost hostCallback;
    /** 页面标签 */
    private static String logTag = "pageFourFragment";
    /** 跳转页面 */
    private String pageUrl;
    /**
     * Compared against the "barHidden" string in controlTabBar, so the page must send the exact
     * lowercase text "true" or "false".
     */
    private static String trueText = "true";
    private static String falseText = "false";

    /**
     * The URL is stored in the arguments Bundle under "PAGE_URL" rather than in a field, so it
     * survives when the system recreates the fragment; onCreate reads it back.
     */
    public static WebAppHomeFragment newInstance(String pageUrl) {
        WebAppHomeFragment fragment = new WebAppHomeFragment();
        Bundle args = new Bundle();
        args.putString("PAGE_URL", pageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the @Subscribe methods below receive events. It is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        Bundle arguments = getArguments();
        // With no arguments pageUrl is null, and isPageOrigin then returns false for every URL, so
        // no token is injected and openWebView ignores all requests.
        pageUrl = arguments != null ? arguments.getString("PAGE_URL") : null;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_webapp_home, container, false);
        super.onCreateView(inflater, container, savedInstanceState);

        // Remote debugging of WebView content is a process-wide switch; it is turned on only when
        // the app's ApplicationInfo carries FLAG_DEBUGGABLE.
        WebView.setWebContentsDebuggingEnabled((requireContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);    //可调试构建启动 debug 模式

        // This assigns webView, which the lifecycle methods and event handlers below dereference,
        // so it has to run before the view is returned.
        setupWebView(rootView);
        Log.v(logTag,  " < onCreateView > ");
        return rootView;
    }

    /**
     * Runs after a successful login. It applies the same guest, age and status checks as
     * loadUrlWithToken but loads no URL, and it checks the origin of the page already shown.
     */
    private void injectTokenStorage() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        // These locals are read before the guest branch clears the preferences, so they keep the
        // old values. The condition below reads the preferences again, which makes a guest skip
        // the whole token block.
        String token = AppPreferences.getUserToken();
        int token_time = AppPreferences.getUserTokenTime();

        Log.d(logTag, " <Token> " + (TextUtils.isEmpty(token) ? "empty" : "set"));
        Log.d(logTag, " <tokenTime> " + token_time);

        Log.d(logTag, " <tokenTimeNew_B> 是否超过3.5小时 " + TimeUtil.isOverHours(token_time, 3.5));
        Log.d(logTag, " <tokenTimeNew_B> 是否超过4小时 " + TimeUtil.isOverHours(token_time, 4));

        //如果为游客界面，移除token
        if (BaseApplication.instance.getCurrentUser().isGuest()) {
            AppPreferences.setUserToken(null);
            AppPreferences.setUserTokenTime(-1);
            Log.d(logTag, " <Token> 游客状态，不提供Token ");

            WebStorage webStorage = WebStorage.getInstance();
            webStorage.deleteAllData();

        }

        // Runs only when a token exists and its time is not -1. If isOverHours is true for 4
        // hours, a TokenRefreshRequest is posted. If it is true for 3.5 hours but not for 4, a
        // TokenExchangeRequest carrying the current token is posted. Otherwise the token is
        // treated as valid.
        if (!TextUtils.isEmpty(AppPreferences.getUserToken()) && AppPreferences.getUserTokenTime() != -1) {
            if (TimeUtil.isOverHours(token_time, 3.5) == true) {
                if (TimeUtil.isOverHours(token_time, 4) == true) {
                    Log.e("pageOneFragment", " <重新获取Token> ");
                    EventBus.getDefault().post(new TokenRefreshRequest());
                } else {
                    Log.e("pageOneFragment", " <置换Token> ");
                    EventBus.getDefault().post(new TokenExchangeRequest(token));
                }
            } else {
                Log.v("pageOneFragment", " <Token有效> ");
            }

            Log.v(logTag, " <Token> " + (TextUtils.isEmpty(token) ? "empty" : "set"));
            Log.v(logTag, " <Token_Time> " + token_time);
            Log.v(logTag, " <Token_Status> " + AppPreferences.getTokenStatus());

            // Token injection happens only when getTokenStatus() returns 1; any other status
            // leaves the page and the WebViewClient unchanged.
            if (AppPreferences.getTokenStatus() == 1) {
                // The javascript: URLs run against the page currently loaded, so the token goes
                // into its localStorage and sessionStorage only when that page has the same
                // scheme, host and port as pageUrl.
                if (isPageOrigin(webView.getUrl())) {
                    webView.loadUrl("javascript:localStorage.setItem('token', '" + token + "');");
                    webView.loadUrl("javascript:localStorage.setItem('token_time', '" + token_time + "');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token', '" + token + "');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token_time', '" + token_time + "');");
                }

                // Replaces the client installed in setupWebView, so onReceivedError is no longer
                // logged from here on. Each later page finish on the same origin writes the token
                // and its time into localStorage, not sessionStorage.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (!isPageOrigin(url)) {
                            return;
                        }

                        String xxtoken = "window.localStorage.setItem('token','" + token + "');";
                        String stoken_time = "window.localStorage.setItem('token_time','" + token_time + "');";

                        String js = "javascript:(" +
                                "funcation({ var localStorage = window.localStorage;" +
                                "localStorage.setItem('token','" + token + "')localStorage.setItem('token_time','" + token_time + "')}))()";


                        // evaluateJavascript exists from API 19. Older versions load a javascript:
                        // URL instead and then reload the page.
                        if (Build.VERSION.SDK_INT >= 19) {
                            view.evaluateJavascript(xxtoken + stoken_time, null);
                        } else {
                            view.loadUrl(js);
                            view.reload();
                        }
                    }
                });
            }
        }
    }

    // 加载url并注入token
    private void loadUrlWithToken(String url) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // The shown page is captured before loadUrl, because the javascript: URLs below act on
        // that page while the new URL is still loading.
        String shownUrl = webView.getUrl();
        webView.loadUrl(url);

        String token = AppPreferences.getUserToken();
        int token_time = AppPreferences.getUserTokenTime();

        Log.d(logTag, " <Token> " + (TextUtils.isEmpty(token) ? "empty" : "set"));
        Log.d(logTag, " <tokenTime> " + token_time);

        Log.d(logTag, " <tokenTimeNew_B> 是否超过3.5小时 " + TimeUtil.isOverHours(token_time, 3.5));
        Log.d(logTag, " <tokenTimeNew_B> 是否超过4小时 " + TimeUtil.isOverHours(token_time, 4));

        //如果为游客界面，移除token
        if (BaseApplication.instance.getCurrentUser().isGuest()) {
            AppPreferences.setUserToken(null);
            AppPreferences.setUserTokenTime(-1);
            Log.d(logTag, " <Token> 游客状态，不提供Token ");

            WebStorage webStorage = WebStorage.getInstance();
            webStorage.deleteAllData();

        }

        if (!TextUtils.isEmpty(AppPreferences.getUserToken()) && AppPreferences.getUserTokenTime() != -1) {
            if (TimeUtil.isOverHours(token_time, 3.5) == true) {
                if (TimeUtil.isOverHours(token_time, 4) == true) {
                    Log.e(logTag, " <重新获取Token> ");
                    EventBus.getDefault().post(new TokenRefreshRequest());
                } else {
                    Log.e(logTag, " <置换Token> ");
                    EventBus.getDefault().post(new TokenExchangeRequest(token));
                }
            } else {
                Log.v(logTag, " <Token有效> ");
            }

            Log.v(logTag, " <Token> " + (TextUtils.isEmpty(token) ? "empty" : "set"));
            Log.v(logTag, " <Token_Time> " + token_time);
            Log.v(logTag, " <Token_Status> " + AppPreferences.getTokenStatus());

            if (AppPreferences.getTokenStatus() == 1) {
                // Both the target URL and the page shown before the call must share pageUrl's
                // origin. For example, if the previous page was on another host, nothing is
                // written until onPageFinished fires for the target.
                if (isPageOrigin(url) && isPageOrigin(shownUrl)) {
                    webView.loadUrl("javascript:localStorage.setItem('token', '" + token + "');");
                    webView.loadUrl("javascript:localStorage.setItem('token_time', '" + token_time + "');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token', '" + token + "');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token_time', '" + token_time + "');");
                }

                // Installs the same injecting client as injectTokenStorage, replacing the
                // error-logging client from setupWebView.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (!isPageOrigin(url)) {
                            return;
                        }

                        String xxtoken = "window.localStorage.setItem('token','" + token + "');";
                        String stoken_time = "window.localStorage.setItem('token_time','" + token_time + "');";

                        String js = "javascript:(" +
                                "funcation({ var localStorage = window.localStorage;" +
                                "localStorage.setItem('token','" + token + "')localStorage.setItem('token_time','" + token_time + "')}))()";


                        if (Build.VERSION.SDK_INT >= 19) {
                            view.evaluateJavascript(xxtoken + stoken_time, null);
                        } else {
                            view.loadUrl(js);
                            view.reload();
                        }
                    }
                });
            }
        }
    }


    private boolean isPageOrigin(String url) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(pageUrl);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getPort() == base.getPort();
    }

    private void setupWebView(View rootView) {
        webView = rootView.findViewById(R.id.home_webview);
        // The helper settings are applied first; the settings set below then override any
        // overlapping values.
        WebViewHelper.setupWebView(webView);
        WebViewHelper.enableWebCache(webView);

        webView.setWebChromeClient(new WebChromeClient());
        // This client only logs load errors. A call to loadUrlWithToken or injectTokenStorage may
        // replace it once getTokenStatus() is 1.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.e(logTag,  " <onReceivedError> " + error);
            }
        });

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources even when they have expired, and goes to
        // the network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK ); //支持缓存
        webSettings.setAppCacheEnabled(true);

        // The first page goes through the same guest, expiry and injection logic as pages opened
        // later from the bridge.
        loadUrlWithToken(pageUrl);

        // The page reaches these methods as CourseWebInterface.<method> from JavaScript. WebView
        // calls them on a background thread, which is why every UI change below is posted with
        // ThreadUtils.runOnUiThread.
        webView.addJavascriptInterface(new WebViewAdapter() {

            @JavascriptInterface
            @Override
            public void buyWisdomVip(String params) {
                super.buyWisdomVip(params);
                Log.v(logTag, " ==================<buyWisdomVip> =================");
                if (!params.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    int series_id = jsonObject.getIntValue("series_id");
                    String series_identifier = jsonObject.getString("series_identifier");
                    int company_id = jsonObject.getIntValue("company_id");
                    String company_idf = jsonObject.getString("company_idf");
                    startVipPurchase(series_id, series_identifier, company_id, company_idf);
                } else {
                    Log.e(logTag, " <Params Error> 个人中心 --->: Data is empty. ");
                }
            }

            @JavascriptInterface
            @Override
            public void buyEssayMarkingVip(String params) {
                super.buyEssayMarkingVip(params);
                Log.e(logTag, " <Params Error>: buyEssayMarkingVip. ");
                if (!params.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    int series_id = jsonObject.getIntValue("series_id");
                    String series_identifier = jsonObject.getString("series_identifier");
                    int company_id = jsonObject.getIntValue("company_id");
                    String company_idf = jsonObject.getString("company_idf");
                    startVipPurchase(series_id, series_identifier, company_id, company_idf);
                } else {
                    Log.e(logTag, " <Params Error>: Data is empty. ");
                }
            }


            @JavascriptInterface
            public void login() {
                Log.v(logTag, " ==================<login> =================");
                hasSettingFragment(getChildFragmentManager());
                Log.v(logTag, " ==================<getFragmentManager> =================");
                hasSettingFragment(getFragmentManager());

                try {
                    webAppMianActivity.currentTabPosition = 4;
                    LoginFragment.showLogin(getChildFragmentManager(), false);
                } catch (Exception e) {
                    Log.e(logTag, " <login error> " + e);
                }
            }

            @JavascriptInterface
            public void closeWebPage() {
                Log.v(logTag, " ==================<closeWebPage> =================");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.goBack();
                        hostCallback.onPageClosed();
                    }
                });
            }

            @JavascriptInterface
            @Override
            public void selectedTabbar(String params) {
                super.selectedTabbar(params);
                Log.v(logTag,  " ==================<selectedTabbar> =================" + params);
                try {
                    if (!TextUtils.isEmpty(params)) {
                        Log.d(logTag, " <selectedTabbar>  获取数据成功 ");
                        EventBus.getDefault().post(new TabSelectedEvent(params));
                    } else {
                        Log.d(logTag, " <selectedTabbar> data为空");
                    }
                } catch (Exception e) {
                    Log.d(logTag, " <selectedTabbar> 异常" + e);
                }
            }


            @JavascriptInterface
            @Override
            public void controlTabBar(String params) {
                super.controlTabBar(params);
                Log.v(logTag, " ==================<controlTabBar> =================");
                Log.d(logTag, " Data==" + params);

                String barHidden = null;
                if (!params.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    barHidden = jsonObject.getString("barHidden");
                }
                if (!TextUtils.isEmpty(barHidden) && barHidden.equals(trueText)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hostCallback.onHideBottomBar();
                                }
                            });
                        }
                    }, 500);
                } else if (!TextUtils.isEmpty(barHidden) && barHidden.equals(falseText)) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hostCallback.onShowBottomBar();
                                }
                            });
                        }
                    }, 400);
                }
            }

            @JavascriptInterface
            public void openWebView(final String url) {
                Log.v(logTag, " ==================<openWebView> =================" + url);
                if (!TextUtils.isEmpty(url) && isPageOrigin(url)) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                              public void run() {
                                  hostCallback.onShowBottomBar();
                                  loadUrlWithToken(url);
                              }
                          }

                    );
                }
            }

        }, "CourseWebInterface");
    }

    /**
     * 检测登录设置Fragment
     */
    private boolean hasSettingFragment(FragmentManager fragmentManager) {
        boolean hasSetting = false;

        try {
            List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                Log.i(logTag, "<getAppAllFragment> name==" + fragment.getClass().getName() + " tag== " + fragment.getTag());
                if ("FRAG_SETTING".equals(fragment.getTag())) {
                    hasSetting = true;
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "<getAppAllFragment_Error> " + e);
        }
        return hasSetting;
    }

    /**
     * fetchSeriesInfoRx declares the two checked exceptions; they are rethrown unchecked. The
     * result is delivered to onPurchaseResult as either a data pair or an error.
     */
    private void startVipPurchase(int series_id, String series_identifier, int company_id, String company_idf) {

        try {
            ApiClient.fetchSeriesInfoRx(false, series_id, series_identifier, company_id, company_idf).subscribe(this::onPurchaseResult);

        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * pendingOrderId is recorded when the pay UI opens, so a later VipPayResultEvent can report
     * this order's id to the page.
     */
    private void showPaymentDialog(PayInfo info) {
        hostCallback.openPay(info, null);
        pendingOrderId = info.id;
    }

    /**
     * The pair is handed to ResponseParser.fetchAndSaveBook, and the payment dialog opens only
     * when the parsed response carries a PayInfo. An error, if any, is passed to Logger.
     */
    private void onPurchaseResult(Pair dataPair, Throwable e) {
        if (dataPair != null) {
            PayResponse response = ResponseParser.fetchAndSaveBook(dataPair);
            if (response != null && response.payInfo != null) {
                Log.v(logTag, " ==================<拉起支付弹窗> =================");
                showPaymentDialog(response.payInfo);
            }
        }

        if (e != null) {
            Logger.logError(e);
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)//监听支付结果
    public void checkVipPayResultEvent(VipPayResultEvent event) {
        try {
            if (event.success) {
                Log.e(logTag, "<checkVipPayResultEvent> 支付成功");
                webView.evaluateJavascript(" javascript:buyCallback(true,0," + pendingOrderId  + ")", WebAppHomeFragment::onPaySuccessCallback);
            } else {
                Log.e(logTag, "<checkVipPayResultEvent> 支付失败");
                webView.evaluateJavascript("javascript:buyCallback(false,0,0)", WebAppHomeFragment::onPayFailCallback);
            }
        } catch (Exception e) {
            Log.e(logTag, "<checkVipPayResultEvent> PayResult Error" + e);
        }
    }

    /**
     * The values returned by buyCallback are ignored.
     */
    private static void onPayFailCallback(String s) {
    }

    private static void onPaySuccessCallback(String s) {
    }


    @Override
    public void onPause() {
        super.onPause();
        // The WebView is paused and resumed along with the fragment.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();

        if (getView() == null){
            onCreateView(getLayoutInflater(), null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscriber methods call into webView, so the fragment is unregistered here, matching
        // the register in onCreate.
        webView.destroy();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSucess(LoginSuccessEvent loginSuccess) {
        if (loginSuccess.success){
            try {
                LoginFragment.removeLogin(getChildFragmentManager());
                hasSettingFragment(getChildFragmentManager());
            } catch (Exception e) {
                Log.e(logTag, " <loginSucess_Error> " + e);
            }

            Log.v(logTag, " <loginSucess> Send  loginCallback() To Web.");
            webView.evaluateJavascript("javascript:loginCallback()", value -> onLoginCallback(value));
            injectTokenStorage();
        }

    }

    private static void onLoginCallback(String s) {
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logingRemove(LoginRemoveEvent loginRemove) {
        Log.v(logTag, " logingRemove Event. ");
        LoginFragment.removeLogin(getChildFragmentManager());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            hostCallback = (WebAppHost) context;
        } catch (Exception ignored) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadurl(ReloadUrlEvent huoqu) {
        if (huoqu.type == 4 && !TextUtils.isEmpty(huoqu.url)) {
            Log.e(logTag, " <重新加载webView> " + huoqu.url);
            webView.loadUrl(huoqu.url);
        }
    }
}
