/*
 * Shows one web page in a fragment and connects it to the native app. The page URL comes in
 * through the fragment arguments, and a JavaScript bridge named CourseWebInterface lets the page
 * show or hide the host's bottom bar, post tab selections, start a VIP purchase, open the native
 * login, close itself, or load another URL of the same origin. Whenever a URL is loaded, or a
 * login succeeds, the stored token and its time are checked: guests have them cleared, aged tokens
 * post refresh or exchange events, and when the token status is 1 they are written into the page's
 * web storage. A purchase runs from the bridge through startVipPurchase, onPurchaseResult and
 * showPayDialog, keeping the order id in a static field that checkVipPayResultEvent reports back
 * to the page's buyCallback. Events arrive on the default EventBus between registration in
 * onCreate and unregistration in onDestroy.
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
import android.webkit.ValueCallback;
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

import app.prefs.AppPreferences;

import app.entry.WebViewHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import ui.callback.WebViewAdapter;

import host.WebAppHost;

import app.event.TimeUtil;
import event.LoginRemoveEvent;
import event.TabSelectedEvent;
import event.TokenRefreshRequest;
import event.LoginSuccessEvent;
import event.ReloadUrlEvent;
import event.TokenExchangeRequest;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;

import app.book.model.PayInfo;
import app.book.model.PayResponse;

import event.VipPayResultEvent;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class WebAppHomeFragment4 extends Fragment {
    /**
     * Log tag used by almost every log call here; the refresh and exchange logs in syncTokenToWeb
     * use pageOneFragment instead.
     */
    private static String LOG_TAG = "pageTwoFragment";
    private WebView webView;
    private WebAppHost host;
    /**
     * Compared exactly against the barHidden value sent by the page, so "True" or "1" matches
     * neither branch.
     */
    private static String TRUE_TEXT = "true";
    private static String FALSE_TEXT = "false";
    private String pageUrl;
    /**
     * Static, so it is shared by every instance and survives fragment recreation; it stays -1
     * until the first pay dialog opens, and checkVipPayResultEvent sends whatever value it then
     * holds.
     */
    private static int lastOrderId = -1;

    /**
     * Stores the page URL under PAGE_URL; onCreate reads it back into pageUrl, which isPageOrigin
     * then uses as the reference origin for every same-origin check.
     */
    public static WebAppHomeFragment4 newInstance(String param) {
        WebAppHomeFragment4 fragment = new WebAppHomeFragment4();
        Bundle args = new Bundle();
        args.putString(PAGE_URL, param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToParent false because the fragment manager attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.layout_webapp_home, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // WebView debugging is a process-wide static switch, turned on only when the app is built
        // with the debuggable flag.
        WebView.setWebContentsDebuggingEnabled((requireContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Relies on onCreate having already set pageUrl, because initWebView loads it at once.
        initWebView(rootView);
        Log.v(LOG_TAG, " < onCreateView > ");
        return rootView;
    }

    private void initWebView(View view) {
        webView = (WebView) view.findViewById(R.id.home_webview);
        WebViewHelper.setupWebView(webView);
        // The helper setup runs first, so the explicit settings below override anything it sets
        // for the same options.
        WebViewHelper.enableWebCache(webView);
        // 设置WebChromeClient
        webView.setWebChromeClient(new WebChromeClient());
        // 设置WebViewClient, 记录加载错误
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.e(LOG_TAG, " <onReceivedError> " + error);
            }

        });
        // 加载URL并同步Token信息
        loadUrlWithToken(pageUrl);

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Uses cached resources even when expired and goes to the network only when nothing is
        // cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(true);

        // 注册为JS接口 CourseWebInterface
        webView.addJavascriptInterface(new WebViewAdapter() {

            // 隐藏或显示TabBar
            @JavascriptInterface
            @Override
            public void controlTabBar(String data) {
                // Bridge methods run on a WebView background thread, not the main thread, which is
                // why every host call below is moved to the UI thread.
                super.controlTabBar(data);
                Log.v(LOG_TAG, " ==================<controlTabBar> =================");
                Log.d(LOG_TAG, " Data==" + data);
                // 获取ControlTabBar传递的参数
                String barHidden = null;
                // Only a non-empty payload is parsed; for example {"barHidden":"true"} gives
                // barHidden "true".
                if (!data.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    barHidden = jsonObject.getString("barHidden");
                }
                // A missing key or any value other than "false" or "true" leaves the bar
                // unchanged.
                if (!TextUtils.isEmpty(barHidden)
                        && barHidden.equals(FALSE_TEXT)) { // 判断 参数 不为空 且 须为 false
                    // Showing waits 400 ms and hiding 500 ms; after the delay the runnable is
                    // reposted with ThreadUtils so host is touched only on the main thread.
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

                } else if (!TextUtils.isEmpty(barHidden)
                        && barHidden.equals(TRUE_TEXT)) { // 判断 参数 不为空 且 须为 true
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
                }
            }

            @JavascriptInterface
            @Override
            public void selectedTabbar(String tabInfo) {
                super.selectedTabbar(tabInfo);
                Log.v(LOG_TAG, " ==================<selectedTabbar> ================="+tabInfo);
                try {
                    // The raw tabInfo string is posted unchanged in a TabSelectedEvent; parsing it
                    // is left to the subscribers.
                    if (!TextUtils.isEmpty(tabInfo)) {
                        Log.d(LOG_TAG, " <selectedTabbar>  获取数据成功 ");
                        EventBus.getDefault().post(new TabSelectedEvent(tabInfo));
                    } else {
                        Log.d(LOG_TAG, " <selectedTabbar> data为空");
                    }
                } catch (Exception e) {
                    Log.d(LOG_TAG, " <selectedTabbar> 异常" + e);
                }
            }

            @JavascriptInterface
            @Override
            public void buyWisdomVip(String params) {
                super.buyWisdomVip(params);
                Log.v(LOG_TAG, " ==================<buyWisdomVip> =================");
                String seriesId, seriesIdf, companyId, companyIdf;
                // getIntValue yields 0 for a missing number, so absent ids become 0 rather than
                // failing;
                // {"series_id":12,"series_identifier":"a","company_id":3,"company_idf":"b"} leads
                // to startVipPurchase(12, "a", 3, "b").
                if (!params.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    seriesId = String.valueOf(jsonObject.getIntValue("series_id")) ;
                    seriesIdf = jsonObject.getString("series_identifier");
                    companyId = String.valueOf(jsonObject.getIntValue("company_id"));
                    companyIdf = jsonObject.getString("company_idf");

                    // The ids are turned into strings and parsed back, so the values passed on are
                    // the same ints read above.
                    startVipPurchase(Integer.parseInt(seriesId),seriesIdf,Integer.parseInt(companyId),companyIdf);

                } else {
                    Log.e(LOG_TAG, " <Params Error> 个人中心 --->: Data is empty. ");
                }
            }

            @JavascriptInterface
            @Override
            public void buyEssayMarkingVip(String params) {
                super.buyEssayMarkingVip(params);
                Log.e(LOG_TAG, " <Params Error>: buyEssayMarkingVip. " );

                String vipId, vipIdf, pathId, pathIdf;

                // Reads the same four keys as buyWisdomVip and takes the same purchase path; only
                // the local names and log text differ.
                if (!params.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(params);
                    vipId = String.valueOf(jsonObject.getIntValue("series_id")) ;
                    vipIdf = jsonObject.getString("series_identifier");
                    pathId = String.valueOf(jsonObject.getIntValue("company_id"));
                    pathIdf = jsonObject.getString("company_idf");

                    startVipPurchase(Integer.parseInt(vipId), vipIdf, Integer.parseInt(pathId), pathIdf);
                } else {
                    Log.e(LOG_TAG, " <Params Error>: Data is empty. ");
                }
            }

            @JavascriptInterface
            public void closeWebPage() {
                Log.v(LOG_TAG, " ==================<closeWebPage> =================");
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, as WebView calls require: the WebView steps back
                        // in its own history, then the host is told the page closed.
                        webView.goBack();
                        host.onPageClosed();
                    }
                });
            }

            //跳转至登录页面
            @JavascriptInterface
            public void login() {
                Log.v(LOG_TAG, " ==================<login> =================");
                // The boolean results are discarded; these two calls only log the fragments of the
                // child and parent managers.
                hasSettingFragment(getChildFragmentManager());

                Log.v(LOG_TAG, " ==================<getFragmentManager> =================");

                hasSettingFragment(getFragmentManager());

                try {
                    // Sets the activity's static tab index to 2 before the login fragment is shown
                    // inside this fragment's child manager.
                    webAppMianActivity.currentTabPosition = 2;
                    LoginFragment.showLogin(getChildFragmentManager(), false);
                } catch (Exception e) {
                    Log.e(LOG_TAG, " <login error> " + e);
                }
            }

            @JavascriptInterface
            public void openWebView(String urlString) {
                Log.v(LOG_TAG, " ==================<openWebView> =================" + urlString);
                if (!TextUtils.isEmpty(urlString) && isPageOrigin(urlString)) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            host.onShowBottomBar();
                            // Showing the bar and loading must happen on the UI thread;
                            // loadUrlWithToken also repeats the token check for the new page.
                            loadUrlWithToken(urlString);
                        }
                    });
                }
            }

        }, "CourseWebInterface");
    }

    /**
     * 同步Token到Web端同步Token
     */
    private void syncTokenToWeb() {
        //设置WebSetting 允许执行 Js 脚本
        //启用 DomStorage 和 JavaScript
        WebSettings mWebSettings = webView.getSettings();
        // Runs the same checks as loadUrlWithToken but loads no URL; it is called after a
        // successful login so the current page receives the stored token.
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        //获取 Token 和 Token 过期时间
        String Token = AppPreferences.getUserToken();
        int TokenTime = AppPreferences.getUserTokenTime();
        //输出 Token 信息
        Log.d(LOG_TAG, " <Token> " + (TextUtils.isEmpty(Token) ? Token : "******"));
        Log.d(LOG_TAG, " <tokenTime> " + TokenTime);
        //判断Token是否有效，通过 TokenTimeNew 这个变量判断是否需要更新
        long tokenTimeNew = TokenTime;
        // TokenTime is widened to long for TimeUtil; these two lines only log the results, and the
        // branches below call isOverHours again.
        Log.d(LOG_TAG, " <tokenTimeNew_B> 是否超过3.5小时 " + TimeUtil.isOverHours(tokenTimeNew, 3.5));
        Log.d(LOG_TAG, " <tokenTimeNew_B> 是否超过4小时 " + TimeUtil.isOverHours(tokenTimeNew, 4.0));
        //如果为true，那么是游客身份，不提供Token
        if (BaseApplication.instance.getCurrentUser().isGuest()) {
            // The stored token is cleared, but the local Token and TokenTime still hold the values
            // read above, so the check below depends on isGuest to skip injection.
            AppPreferences.setUserToken(null);
            AppPreferences.setUserTokenTime(-1);
            Log.d(LOG_TAG, " <Token> 游客状态，不提供Token ");
            WebStorage.getInstance().deleteAllData();
        }
        // Does nothing when there is no token, when TokenTime is -1 (the value stored for guests)
        // or when the user is a guest.
        if (TextUtils.isEmpty(Token) || TokenTime == -1
                || BaseApplication.instance.getCurrentUser().isGuest()) {

        } else {
            //计算Token的有效时间是否超过3.5小时
            if (TimeUtil.isOverHours(tokenTimeNew, 3.5)) {
                //超过四小时
                if (TimeUtil.isOverHours(tokenTimeNew, 4)) {
                    //重新获取Token
                    Log.e(pageOneFragment, " <重新获取Token> ");
                    // When isOverHours reports true for both 3.5 and 4 hours, a full refresh is
                    // requested; when it is true only for 3.5, an exchange of the current token is
                    // requested. Both are posted as events, and this call goes on injecting the
                    // old Token.
                    EventBus.getDefault().post(new TokenRefreshRequest());
                } else {
                    //申请置换token
                    Log.e(pageOneFragment, " <置换Token> ");
                    EventBus.getDefault().post(new TokenExchangeRequest(Token));
                }
            } else {
                Log.v(pageOneFragment, " <Token有效> ");
            }
            Log.v(LOG_TAG, " <Token> " + "******");
            Log.v(LOG_TAG, " <Token_Time> " + TokenTime);
            Log.v(LOG_TAG, " <Token_Status> " + AppPreferences.getTokenStatus());
            /**
             * 如果Token申请状态成功，那么向web的 localStorage 和 sessionStorage 添加 token与 token时间戳
             */
            if (AppPreferences.getTokenStatus() == 1) {
                // The immediate writes go only into a page whose origin matches pageUrl, which
                // keeps the token out of storage that belongs to other origins.
                if (isPageOrigin(webView.getUrl())) {
                    // Each javascript: URL runs in the current document; Token and TokenTime are
                    // placed inside single-quoted JavaScript strings.
                    webView.loadUrl("javascript:localStorage.setItem('token', '" + Token + "');");
                    webView.loadUrl("javascript:localStorage.setItem('token_time', '" + TokenTime + "');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token', '" + Token + "');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token_time', '" + TokenTime + "');");
                }

                // Replaces the current client, so from now on every finished page of the same
                // origin gets token and token_time in localStorage; this hook does not write
                // sessionStorage. It keeps the Token and TokenTime read in this call until the
                // method runs again.
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (!isPageOrigin(url)) {
                            return;
                        }
                        String objToken = "window.localStorage.setItem('token','" + Token + "');";
                        String objTokenTime = "window.localStorage.setItem('token_time','" + TokenTime + "');";
                        String jsToken ="javascript:(funcation({ var localStorage = window.localStorage;" +
                                "localStorage.setItem('token','"+ Token +"')" +
                                "localStorage.setItem('token_time','"+ TokenTime +"')}))()";
                        // From KitKat on the script runs through evaluateJavascript; older
                        // versions run the javascript: URL and then reload the page.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript(objToken + objTokenTime, null);
                        } else {
                            view.loadUrl(jsToken);
                            view.reload();
                        }
                    }
                });
            }
        }

    }

    /**
     * 根据URL加载网页内容并同步Token值到Web页面
     * @param Url 网页链接
     */
    private void loadUrlWithToken(final String Url){
        //设置WebSetting 允许执行 Js 脚本
        //启用 DomStorage 和 JavaScript
        WebSettings mWebSettings = webView.getSettings();
        // Enabled before loadUrl because the load begins in this method.
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        // 加载网页链接
        String shownUrl = webView.getUrl();
        webView.loadUrl(Url);
        //获取 Token 和 Token 过期时间
        String Token = AppPreferences.getUserToken();
        int TokenTime = AppPreferences.getUserTokenTime();
        //输出 Token 信息
        Log.d(LOG_TAG, " <Token> " + (TextUtils.isEmpty(Token) ? Token : "******"));
        Log.d(LOG_TAG, " <tokenTime> " + TokenTime);
        //判断Token是否有效，通过 TokenTimeNew 这个变量判断是否需要更新
        long tokenTimeNew = TokenTime;
        Log.d(LOG_TAG, " <tokenTimeNew_B> 是否超过3.5小时 " + TimeUtil.isOverHours(tokenTimeNew, 3.5));
        Log.d(LOG_TAG, " <tokenTimeNew_B> 是否超过4小时 " + TimeUtil.isOverHours(tokenTimeNew, 4.0));
        //如果为true，那么是游客身份，不提供Token
        if (BaseApplication.instance.getCurrentUser().isGuest()) {
            AppPreferences.setUserToken(null);
            AppPreferences.setUserTokenTime(-1);
            Log.d(LOG_TAG, " <Token> 游客状态，不提供Token ");
            WebStorage.getInstance().deleteAllData();
        }
        // Same guard as in syncTokenToWeb: no token, the time sentinel -1, or a guest means
        // nothing is injected or requested.
        if (TextUtils.isEmpty(Token) || TokenTime == -1
                || BaseApplication.instance.getCurrentUser().isGuest()) {

        } else {
            //计算Token的有效时间是否超过3.5小时
            if (TimeUtil.isOverHours(tokenTimeNew, 3.5)) {
                //超过四小时
                if (TimeUtil.isOverHours(tokenTimeNew, 4)) {
                    //重新获取Token
                    Log.e(LOG_TAG, " <重新获取Token> ");
                    // More than 4 hours old gives a full refresh; between 3.5 and 4 hours gives an
                    // exchange of the current token; younger tokens are only logged as valid.
                    EventBus.getDefault().post(new TokenRefreshRequest());
                } else {
                    //申请置换token
                    Log.e(LOG_TAG, " <置换Token> ");
                    EventBus.getDefault().post(new TokenExchangeRequest(Token));
                }
            } else {
                Log.v(LOG_TAG, " <Token有效> ");
            }
            Log.v(LOG_TAG, " <Token> " + "******");
            Log.v(LOG_TAG, " <Token_Time> " + TokenTime);
            Log.v(LOG_TAG, " <Token_Status> " + AppPreferences.getTokenStatus());
            /**
             * 如果Token申请状态成功，那么向web的 localStorage 和 sessionStorage 添加 token与 token时间戳
             */
            if (AppPreferences.getTokenStatus() == 1) {
                // Writes now only when both the new URL and the page being left share pageUrl's
                // origin.
                if (isPageOrigin(Url) && isPageOrigin(shownUrl)) {
                    webView.loadUrl("javascript:localStorage.setItem('token', '" + Token + "');");
                    webView.loadUrl("javascript:localStorage.setItem('token_time', '" + TokenTime + "');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token', '" + Token + "');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token_time', '" + TokenTime + "');");
                }

                // Installs the injecting client for later page loads; it replaces the client set
                // in initWebView and any client set by an earlier call.
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (!isPageOrigin(url)) {
                            return;
                        }
                        String objToken = "window.localStorage.setItem('token','" + Token + "');";
                        String objTokenTime = "window.localStorage.setItem('token_time','" + TokenTime + "');";
                        String jsToken ="javascript:(funcation({ var localStorage = window.localStorage;" +
                                "localStorage.setItem('token','"+ Token +"')" +
                                "localStorage.setItem('token_time','"+ TokenTime +"')}))()";
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript(objToken + objTokenTime, null);
                        } else {
                            view.loadUrl(jsToken);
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
        Uri home = Uri.parse(pageUrl);
        return target.getScheme() != null && target.getScheme().equalsIgnoreCase(home.getScheme())
                && target.getHost() != null && target.getHost().equalsIgnoreCase(home.getHost())
                && target.getPort() == home.getPort();
    }

    /**
     * Logs each fragment's class and tag and returns true if any tag equals "FRAG_SETTING"; if an
     * exception occurs while reading the list, it is logged and the result found so far is
     * returned.
     */
    private boolean hasSettingFragment(FragmentManager fragmentManager) {
        boolean isExistSettingFragment = false;
        try {
            List<Fragment> fs = fragmentManager.getFragments();
            for (Fragment f : fs) {
                Log.i(LOG_TAG, "<getAppAllFragment> name==" + f.getClass().getName() + " tag== " + f.getTag());
                if ("FRAG_SETTING".equals(f.getTag()))
                    isExistSettingFragment = true;
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "<getAppAllFragment_Error> " + e);
        }
        return isExistSettingFragment;
    }

    /**
     * 发送支付
     * <p>
     * seriesId       Vip会员标识
     * seriesIdf      Vip会员别名
     * companyId      机构标识
     * companyIdf  机构别名
     */
    private void startVipPurchase(int seriesId, String seriesIdf, int companyId, String companyIdf) {
        try {
            // Purchases are always requested as non-trial.
            boolean isTrial = false;
            // The callback gets either a result or a throwable, and onPurchaseResult handles both;
            // checked exceptions thrown while building the request are rethrown unchecked and
            // leave the bridge method.
            ApiClient.fetchSeriesInfoRx(isTrial, seriesId, seriesIdf, companyId, companyIdf)
                    .subscribe((result, throwable) -> {
                        onPurchaseResult(result, throwable);
                    });
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private void onPurchaseResult(Pair pair, Throwable throwable) {
        if (pair != null) {
            // The parser turns the raw pair into a PayResponse; the pay dialog opens only when
            // that response carries payInfo, otherwise nothing is shown.
            PayResponse payResponse = ResponseParser.fetchAndSaveBook(pair);
            if (payResponse != null && payResponse.payInfo != null) {
                // 支付弹窗
                Log.v(LOG_TAG, " ==================<拉起支付弹窗> =================");
                showPayDialog(payResponse.payInfo);
            }
        }

        // Errors are only logged; the page is not notified here.
        if (throwable != null) {
            Logger.logError(throwable);
        }
    }

    private void showPayDialog(PayInfo payInfo) {
        // Opens payment through the host with a null second argument, then records the order id so
        // the payment-result event can report it.
        host.openPay(payInfo,null);
        lastOrderId = payInfo.id;

    }

    /**
     * Delivered on the main thread, which evaluateJavascript requires. The leading "javascript:"
     * in the script parses as a JavaScript label, so the call runs as written; with lastOrderId 57
     * the page receives buyCallback(true,0,57).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkVipPayResultEvent(final VipPayResultEvent event) {
        try {
            if (event.success) {
                Log.e(LOG_TAG, "<checkVipPayResultEvent> 支付成功");
               webView.evaluateJavascript(" javascript:buyCallback(true,0," + lastOrderId + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            onBuySuccessJs(s);
                        }
                    });

            } else {
                Log.e(LOG_TAG, "<checkVipPayResultEvent> 支付失败");
                // A failed payment always reports the fixed arguments false, 0, 0, whatever the
                // order was.
                webView.evaluateJavascript("javascript:buyCallback(false,0,0)", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        onBuyFailJs(s);
                    }
                });
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "<checkVipPayResultEvent> PayResult Error" + e);
        }
    }

    private static void onBuySuccessJs(String s) {

    }

    private static void onBuyFailJs(String s) {

    }

    /**
     * On a successful login, the native login fragment is removed, the page's loginCallback() is
     * invoked, and then syncTokenToWeb writes the newly stored token into the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSucess(LoginSuccessEvent event) {
        if (event.success) {
            //登录成功后关闭原生登录页面，通知Web并同步Token
            try {
                LoginFragment.removeLogin(getChildFragmentManager());
                hasSettingFragment(getChildFragmentManager());
            } catch (Exception e) {
                Log.e(LOG_TAG, " <loginSucess_Error> " + e);
            }

            Log.v(LOG_TAG, " <loginSucess> Send  loginCallback() To Web.");
            webView.evaluateJavascript("javascript:loginCallback()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    onLoginJsResult(s);
                }
            });
            syncTokenToWeb();
        }
    }

    //登录回调
    private static void onLoginJsResult(String s) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logingRemove(LoginRemoveEvent event) {
        Log.v(LOG_TAG, " logingRemove Event. ");
        // Removes the login fragment from this fragment's child manager whatever the event
        // carries.
        LoginFragment.removeLogin(getChildFragmentManager());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The attaching context becomes the host; if it does not implement WebAppHost, the
            // cast failure is swallowed and host stays null.
            host = (WebAppHost) context;
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadurl(ReloadUrlEvent event) {
        // Reacts only to type 2 with a non-empty url, and loads it directly, without the token
        // sync or origin check that openWebView applies.
        if (event.type == 2 && !TextUtils.isEmpty(event.url)) {
            Log.e(LOG_TAG, " <重新加载webView> " + event.url);
            webView.loadUrl(event.url);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with unregister in onDestroy.
        EventBus.getDefault().register(this);
        final Bundle mArgs = getArguments();
        // pageUrl is set here, before onCreateView and initWebView use it; with no arguments it
        // stays null and isPageOrigin then always returns false.
        pageUrl = mArgs != null ? mArgs.getString(PAGE_URL) : null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the fragment pause to the WebView.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        // When the fragment has no view, onCreateView is called directly, which inflates a new
        // layout and runs initWebView again, reassigning webView; the returned root view is not
        // kept.
        if (getView() == null) {
            onCreateView(getLayoutInflater(), null, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before this fragment stops receiving EventBus events.
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Argument key shared by newInstance and onCreate.
     */
    private static final String PAGE_URL = "PAGE_URL";
    /**
     * Used as the log tag only for the token refresh and exchange logs in syncTokenToWeb.
     */
    private static java.lang.String pageOneFragment = "pageOneFragment";


}
