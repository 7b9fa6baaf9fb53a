/*
 * Shows a web page whose address comes from the fragment arguments, copies the signed-in user's
 * stored token into that page's web storage, and gives the page a JavaScript bridge named
 * "CourseWebInterface". Through the bridge the page can start VIP purchases, hide or show the
 * host's bottom bar, close itself, ask for login, open other same-origin URLs and report tab taps.
 * Lifecycle order matters: onAttach takes the WebAppHost, onCreate registers on EventBus and reads
 * PAGE_URL, onCreateView builds and loads the WebView, and onDestroy destroys it and unregisters.
 * Purchases run from submitVipOrder to onPayOrderResult and showPayDialog, and the payment result
 * event answers the page through buyCallback.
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
import app.book.model.PayInfo;
import app.book.model.PayResponse;

import ui.callback.WebViewAdapter;

import host.WebAppHost;

import org.greenrobot.eventbus.EventBus;

import app.event.TimeUtil;
import event.LoginRemoveEvent;
import event.TabSelectedEvent;
import event.TokenRefreshRequest;
import event.LoginSuccessEvent;
import event.ReloadUrlEvent;
import event.TokenExchangeRequest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import event.VipPayResultEvent;

import app.log.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class WebAppHomeFragment3 extends Fragment {
    private WebView webView;
    private String pageUrl;
    /**
     * Fixed strings that controlTabBar compares the page's barHidden value against; any other
     * value leaves the bar alone.
     */
    private static String TRUE_TEXT = "true", FALSE_TEXT = "false";
    private static String TAG = "pageThreeFragment";
    /**
     * Static, so every instance shares it. It is -1 until showPayDialog stores a PayInfo id, and
     * checkVipPayResultEvent sends it back to the page on success.
     */
    private static int lastPayCode = -1;
    /**
     * Set in onAttach only when the context implements WebAppHost; a failed cast is swallowed, so
     * it then keeps its previous value, which is null for a new instance.
     */
    private WebAppHost hostCallback;

    public WebAppHomeFragment3() {

    }

    /**
     * Stores the URL under "PAGE_URL", the key onCreate reads back into pageUrl, so the address
     * survives the framework recreating the fragment from its arguments.
     */
    public static WebAppHomeFragment3 newInstance(String url) {
        WebAppHomeFragment3 fragment = new WebAppHomeFragment3();
        Bundle args = new Bundle();
        args.putString("PAGE_URL", url);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Called after a login succeeds. It checks the token's age, asks for a refresh or exchange
     * when needed, and writes the stored token into the current page and into every later
     * same-origin page. Unlike loadUrl it does not start a navigation.
     */
    private void loadTokenToWeb(){
        WebSettings webSettings = webView.getSettings();
        //Token 方式声明
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);

        String token = AppPreferences.getUserToken();
        int tokenTime = AppPreferences.getUserTokenTime();

        // The token itself is never logged, only whether it is present.
        Log.d(TAG, " <Token> " + (TextUtils.isEmpty(token) ? "" : "***"));
        Log.d(TAG, " <tokenTime> " + tokenTime);
        Log.d(TAG, " <tokenTimeNew_B> 是否超过3.5小时 " + TimeUtil.isOverHours((long) tokenTime, 3.5));
        Log.d(TAG, " <tokenTimeNew_B> 是否超过4小时 " + TimeUtil.isOverHours((long) tokenTime, 4));
        //不是会员时的Token
        if(BaseApplication.instance.getCurrentUser().isGuest()){
            // A guest may not hold a token. The stored token and time are cleared, and all web
            // storage in the WebView is wiped, so a page cannot keep a token from an earlier
            // member session.
            AppPreferences.setUserToken(null);
            AppPreferences.setUserTokenTime(-1);
            Log.d(TAG, " <Token> 游客状态，不提供Token ");
            WebStorage.getInstance().deleteAllData();
            return;
        }

        // A time of -1 is the value this file stores when the token is cleared, so this check
        // skips injection after a guest reset.
        if(!TextUtils.isEmpty(token) && tokenTime != -1 ){
            // Age decides which event is posted. If isOverHours(t, 4) is true, a
            // TokenRefreshRequest is sent. If only isOverHours(t, 3.5) is true, a
            // TokenExchangeRequest is sent with the current token. Otherwise nothing is posted. In
            // every case the current token is still written to the page below.
            if(TimeUtil.isOverHours((long)tokenTime, 3.5)){
                if(TimeUtil.isOverHours((long) tokenTime, 4)){
                    Log.e("pageOneFragment", " <重新获取Token> ");
                    EventBus.getDefault().post(new TokenRefreshRequest());
                }else {
                    Log.e("pageOneFragment", " <置换Token> ");
                    EventBus.getDefault().post(new TokenExchangeRequest(token));
                }
            }else {
                Log.v("pageOneFragment", " <Token有效> ");
            }
            Log.v(TAG, " <Token> " + (TextUtils.isEmpty(token) ? "" : "***"));
            Log.v(TAG, " <Token_Time> " + tokenTime);
            Log.v(TAG, " <Token_Status> " + AppPreferences.getTokenStatus());
            // The page only gets the token when the stored token status equals 1.
            if(AppPreferences.getTokenStatus() == 1){

                // Immediate writes reach the document already shown, and only when it has the same
                // scheme and host as pageUrl.
                if(isPageHost(webView.getUrl())){
                    webView.loadUrl("javascript:localStorage.setItem('token', '" + token +"');");
                    webView.loadUrl("javascript:localStorage.setItem('token_time', '" + tokenTime +"');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token', '" + token +"');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token_time', '" + tokenTime + "');");
                }

                // This replaces whatever WebViewClient the view had, including the error-logging
                // one from initWebView. The new client captures the token and time from this call
                // and writes them again after every same-origin page load.
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if(!isPageHost(url)){
                            return;
                        }
                        String script = "window.localStorage.setItem('token','" + token +"');";
                        String tokenTimeScript = "window.localStorage.setItem('token_time','" + tokenTime +"');";
                        String script18 = "javascript:(funcation({ var localStorage = window.localStorage;localStorage.setItem('token','" + token +"')"
                                + "localStorage.setItem('token_time','" + tokenTime + "')}))()";
                        // evaluateJavascript exists from API 19. Older devices get a javascript:
                        // URL followed by a reload instead.
                        int currentVer = Build.VERSION.SDK_INT;
                        if(currentVer >= 19){
                            view.evaluateJavascript(script + tokenTimeScript,  null);
                        }else {
                            view.loadUrl(script18);
                            view.reload();
                        }
                    }
                });

            }
        }
    }

    /**
     * Navigates to url and then runs the same token checks as loadTokenToWeb. Callers are
     * initWebView with pageUrl, and openWebView for same-origin links.
     */
    private void loadUrl(String url){
        WebSettings webSettings = webView.getSettings();
        //Token 方式声明
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Read before loadUrl, so it holds the address shown before this navigation. On the first
        // call from initWebView it is null, so the immediate writes are skipped and the
        // onPageFinished client below delivers the token instead.
        String shownUrl = webView.getUrl();
        webView.loadUrl(url);
        String token = AppPreferences.getUserToken();
        int tokenTime = AppPreferences.getUserTokenTime();

        Log.d(TAG, " <Token> " + (TextUtils.isEmpty(token) ? "" : "***"));
        Log.d(TAG, " <tokenTime> " + tokenTime);
        Log.d(TAG, " <tokenTimeNew_B> 是否超过3.5小时 " + TimeUtil.isOverHours((long) tokenTime, 3.5));
        Log.d(TAG, " <tokenTimeNew_B> 是否超过4小时 " + TimeUtil.isOverHours((long) tokenTime, 4));
        //不是会员时的Token
        if(BaseApplication.instance.getCurrentUser().isGuest()){
            AppPreferences.setUserToken(null);
            AppPreferences.setUserTokenTime(-1);
            Log.d(TAG, " <Token> 游客状态，不提供Token ");
            WebStorage.getInstance().deleteAllData();
            return;
        }

        if(!TextUtils.isEmpty(token) && tokenTime != -1 ){
            if(TimeUtil.isOverHours((long) tokenTime, 3.5)){
                if(TimeUtil.isOverHours((long) tokenTime, 4)){
                    Log.e(TAG, " <重新获取Token> ");
                    EventBus.getDefault().post(new TokenRefreshRequest());
                }else {
                    Log.e(TAG, " <置换Token> ");
                    EventBus.getDefault().post(new TokenExchangeRequest(token));
                }
            }else {
                Log.v(TAG, " <Token有效> ");
            }
            Log.v(TAG, " <Token> " + (TextUtils.isEmpty(token) ? "" : "***"));
            Log.v(TAG, " <Token_Time> " + tokenTime);
            Log.v(TAG, " <Token_Status> " + AppPreferences.getTokenStatus());
            if(AppPreferences.getTokenStatus() == 1){

                // Both the previously shown address and the target must share pageUrl's origin
                // before the direct storage writes are sent.
                if(isPageHost(url) && isPageHost(shownUrl)){
                    webView.loadUrl("javascript:localStorage.setItem('token', '" + token +"');");
                    webView.loadUrl("javascript:localStorage.setItem('token_time', '" + tokenTime +"');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token', '" + token +"');");
                    webView.loadUrl("javascript:sessionStorage.setItem('token_time', '" + tokenTime + "');");
                }

                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if(!isPageHost(url)){
                            return;
                        }
                        String script = "window.localStorage.setItem('token','" + token +"');";
                        String tokenTimeScript = "window.localStorage.setItem('token_time','" + tokenTime +"');";
                        String script18 = "javascript:(funcation({ var localStorage = window.localStorage;localStorage.setItem('token','" + token +"')"
                                + "localStorage.setItem('token_time','" + tokenTime + "')}))()";
                        int currentVer = Build.VERSION.SDK_INT;
                        if(currentVer >= 19){
                            view.evaluateJavascript(script + tokenTimeScript,  null);
                        }else {
                            view.loadUrl(script18);
                            view.reload();
                        }
                    }
                });

            }
        }
    }

    /**
     * Returns true only when url and pageUrl have the same scheme and host, ignoring letter case;
     * port and path are not compared. A URL that differs from pageUrl only in its path or capitals
     * matches. One that swaps https for http does not. If either string is empty or null the
     * result is false, and so is a URL with no host.
     */
    private boolean isPageHost(String url){
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(pageUrl)){
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(pageUrl);
        String scheme = target.getScheme();
        String host = target.getHost();
        return host != null && host.equalsIgnoreCase(base.getHost())
                && scheme != null && scheme.equalsIgnoreCase(base.getScheme());
    }

    /**
     * Order matters. The helper configures the view, a logging client is installed, and then
     * loadUrl(pageUrl) may replace that client with the token-injecting one when a member's token
     * status is 1.
     */
    private void initWebView(View rootView){
        webView = rootView.findViewById(R.id.home_webview);
        WebViewHelper.setupWebView(webView);
        WebViewHelper.enableWebCache(webView);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.e(TAG, " <onReceivedError> " +error);

            }
        });
        loadUrl(pageUrl);

        WebSettings webSettings = webView.getSettings();
        //Token 方式声明
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        //设置WebView缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAppCacheEnabled(true);

        // Bridge methods are called from the page on a WebView background thread, which is why
        // every method that touches views or the host switches to the UI thread first.
        webView.addJavascriptInterface(new WebViewAdapter(){

            /**
             *  Web Inter Face.
             *  Called when Essay Marking Package buyed.
             * @param data String Json Data.
             *
             */
            @JavascriptInterface
            @Override
            public void buyEssayMarkingVip(String data) {
                super.buyEssayMarkingVip(data);
                Log.e(TAG, " <Params Error>: buyEssayMarkingVip. " );

                // The page sends JSON with series_id, series_identifier, company_id and
                // company_idf. getIntValue yields 0 for a missing id, and the values go straight
                // to submitVipOrder.
                if(!data.isEmpty()){

                    JSONObject jsonObject = JSON.parseObject(data);
                    int series_id = jsonObject.getIntValue("series_id");
                    String series_identifier = jsonObject.getString("series_identifier");
                    int company_id = jsonObject.getIntValue("company_id");
                    String company_idf = jsonObject.getString("company_idf");

                    submitVipOrder(series_id,series_identifier,company_id,company_idf);
                }else {
                    Log.e(TAG, " <Params Error>: Data is empty. " );
                }
            }

            /**
             *  Web Inter Face.
             *  Called when Wisdom Package buyed.
             * @param data String Json Data.
             */
            @JavascriptInterface
            @Override
            public void buyWisdomVip(String data) {
                super.buyWisdomVip(data);
                Log.v(TAG, " ==================<buyWisdomVip> =================" );

                // Same payload and flow as buyEssayMarkingVip. Only the log text differs.
                if(!data.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(data);
                    int series_id = jsonObject.getIntValue("series_id");
                    String series_identifier = jsonObject.getString("series_identifier");
                    int company_id = jsonObject.getIntValue("company_id");
                    String company_idf = jsonObject.getString("company_idf");

                    submitVipOrder(series_id,series_identifier,company_id,company_idf);
                }else {
                    Log.e(TAG, " <Params Error> 个人中心 --->: Data is empty. " );
                }
            }

            /**
             *  Web Inter Face.
             *  Called when web page Closed.
             */
            @JavascriptInterface
            public void closeWebPage() {
                Log.v(TAG, " ==================<closeWebPage> =================" );
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Goes back one step in the WebView's history and then tells the host the
                        // page closed, both on the UI thread.
                        webView.goBack();
                        hostCallback.onPageClosed();
                    }
                });
            }

            /**
             *  Web Inter Face.
             *  Called when BottomBar Control.
             * @param data String Json Data.
             */
            @JavascriptInterface
            @Override
            public void controlTabBar(String data) {
                super.controlTabBar(data);
                Log.v(TAG, " ==================<controlTabBar> =================" );
                Log.d(TAG, " Data==" + data);
                String barHidden = null;
                // An empty payload leaves barHidden null, so neither branch below runs.
                if(!data.isEmpty()){
                    JSONObject jsonObject = JSON.parseObject(data);
                    barHidden = jsonObject.getString("barHidden");
                }
                // "true" hides the bar after 500 ms and "false" shows it after 400 ms. The delayed
                // task is still sent to the UI thread because the Handler is created on the
                // calling bridge thread.
                if(!TextUtils.isEmpty(barHidden) && barHidden.equals(TRUE_TEXT)){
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
                }else if(!TextUtils.isEmpty(barHidden) && barHidden.equals(FALSE_TEXT)){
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

            /**
             *  Web Inter Face.
             *  Called when Login.
             *
             */
            @JavascriptInterface
            public void login() {
                Log.v(TAG, " ==================<login> =================" );
                // Both fragment managers are scanned only for logging; the returned flags are
                // ignored.
                hasSettingFragment(getChildFragmentManager());
                Log.v(TAG, " ==================<getFragmentManager> =================" );
                hasSettingFragment(getFragmentManager());
                try {
                    // The activity's static tab position is set before the login screen opens
                    // inside this fragment's child manager. Any exception from either step is only
                    // logged.
                    webAppMianActivity.currentTabPosition = 3;
                    LoginFragment.showLogin(getChildFragmentManager(),false);
                }catch (Exception e){
                    Log.e(TAG, " <login error> " + e);
                }
            }

            /**
             *  Web Inter Face.
             *  再推荐的Web上把别的链接的URL传过来
             * @param url 参数需要的URL地址
             *
             */
            @JavascriptInterface
            public void openWebView(String url) {
                Log.v(TAG, " ==================<openWebView> =================" + url);
                //加载点击推荐课程之后的内容
                if(!TextUtils.isEmpty(url) && isPageHost(url)){
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hostCallback.onShowBottomBar();
                            loadUrl(url);
                        }
                    });
                }
            }

            /**
             *  Web Inter Face.
             *  Called When user keep on TabBar clicking.
             * @param data String Current Page.
             */
            @JavascriptInterface
            @Override
            public void selectedTabbar(String data){
                super.selectedTabbar(data);
                Log.v(TAG, " ==================<selectedTabbar> =================" + data);

                try {
                    if(!TextUtils.isEmpty(data)){
                        Log.d(TAG, " <selectedTabbar>  获取数据成功 ");
                        // The raw string from the page is posted as is, and its handling is left
                        // to TabSelectedEvent subscribers.
                        EventBus.getDefault().post(new TabSelectedEvent(data));
                    }else {
                        Log.d(TAG, " <selectedTabbar> data为空");
                    }
                }catch (Exception e){
                    Log.d(TAG, " <selectedTabbar> 异常" + e);

                }
            }

        }, "CourseWebInterface");

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and resumes the WebView along with the fragment. Both calls need webView to have
        // been built by onCreateView.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
        View view = getView();
        // With no view, onCreateView is called directly. Through initWebView this reassigns
        // webView and loads pageUrl again, and the returned root view is discarded.
        if(view == null){
            onCreateView(getLayoutInflater(), null, null);
        }
    }

    /**
     * Hands the order to the host with a null second argument and records its id, so
     * checkVipPayResultEvent can report which order succeeded.
     */
    private void showPayDialog(PayInfo param){
        hostCallback.openPay(param,null);
        lastPayCode = param.id;
    }

    /**
     * Requests the pay info of a series and shows the pay dialog with the result.
     */
    private void submitVipOrder(int seriesId, String seriesIdentifier, int companyId, String companyIdf){

        try {
            // The request either yields a pair or a throwable, and both go to onPayOrderResult.
            // Checked encoding and JSON failures are rethrown unchecked, so they reach the bridge
            // caller.
            ApiClient.fetchSeriesInfoRx(false, seriesId, seriesIdentifier, companyId, companyIdf).subscribe(
                    (pair, throwable) -> onPayOrderResult(pair,throwable)
            );
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Logs the class and tag of each fragment in the manager. The flag is set inside the loop and
     * never reset, so one fragment tagged FRAG_SETTING is enough. An empty list returns false, and
     * an exception is logged and returns the flag found so far.
     */
    private boolean hasSettingFragment(FragmentManager fragmentManager) {
        boolean flag = false;
        try {

            List list = fragmentManager.getFragments();
            Fragment fragment = null;
            for(Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                fragment = (Fragment)iterator.next();
                Log.i(TAG, "<getAppAllFragment> name==" + fragment.getClass().getName() + " tag== " + fragment.getTag());
                if(fragment.getTag() == "FRAG_SETTING"){
                    flag = true;
                }
            }
        }
        catch(Exception e){
            Log.e(TAG, "<getAppAllFragment_Error> " + e);
        }
        return flag;
    }

    private static void postLoginInfo(String data) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Works only when the hosting activity implements WebAppHost. Every bridge and pay
            // path later calls hostCallback directly.
            hostCallback = (WebAppHost) context;
        }catch (Exception e){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first so the MAIN-thread subscribers below can receive events from
        // creation on. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        Bundle arg = getArguments();
        // Without arguments pageUrl stays null, and then isPageHost rejects every URL.
        pageUrl = arg != null ? arg.getString("PAGE_URL")  : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_webapp_home, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        // Remote debugging is a process-wide WebView setting. It is turned on here only when the
        // app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((requireContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        initWebView(rootView);
        Log.v(TAG, " < onCreateView > ");

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the WebView before unregistering, so the view is already gone when unregister
        // runs.
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void checkVipPayResultEvent(final VipPayResultEvent event) {
        try {

            // On success the page's buyCallback receives true, 0 and the last order id. After
            // showPayDialog with id 12 the script is buyCallback(true,0,12). On failure it
            // receives false,0,0. Any exception is only logged.
            if (event.success) {
                Log.e(TAG, "<checkVipPayResultEvent> 支付成功");
                webView.evaluateJavascript(" javascript:buyCallback(true," + 0 + "," + lastPayCode + ")" ,new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        WebAppHomeFragment3.onBuySuccessCallback(s);
                    }
                });
            } else {
                Log.e(TAG, "<checkVipPayResultEvent> 支付失败");
                webView.evaluateJavascript("javascript:buyCallback(false,0,0)" , new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        WebAppHomeFragment3.onBuyFailCallback(s);
                    }
                });
            }
        } catch (Exception e) {
            Log.e(TAG, "<checkVipPayResultEvent> " + "PayResult Error" + e);
        }
    }

    private static void onBuySuccessCallback(String data) {

    }
    private static void onBuyFailCallback(String data){

    }

    /**
     * The pair and the throwable are checked separately. The pay dialog opens only when parsing
     * yields a response with payInfo, and any throwable is passed to Logger.
     */
    private void onPayOrderResult(Pair pair, Throwable throwable) {
        if (pair != null) {
            PayResponse payResponse = ResponseParser.fetchAndSaveBook(pair);
            if (payResponse != null && payResponse.payInfo != null) {
                Log.v(TAG, " ==================<拉起支付弹窗> =================" );
                showPayDialog(payResponse.payInfo);
            }
        }
        if (throwable != null) {
            Logger.log(throwable);
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSucess(final LoginSuccessEvent event) {
        // Events with success false are ignored. Otherwise the login screen is removed and the
        // page's loginCallback is evaluated, and only then is loadTokenToWeb called to push the
        // token. evaluateJavascript is asynchronous, so the callback is only queued before the
        // token work begins.
        if (event.success) {
            try{
                LoginFragment.removeLogin(getChildFragmentManager());
                hasSettingFragment(getChildFragmentManager());
            }catch (Exception e){
                Log.e(TAG, " <loginSucess_Error> " + e);
            }
            Log.v(TAG, " <loginSucess> " + "Send  loginCallback() To Web.");
            webView.evaluateJavascript("javascript:loginCallback()" ,new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {
                    postLoginInfo(s);
                }
            });
            loadTokenToWeb();

        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void logingRemove(LoginRemoveEvent event){
        Log.v(TAG, " logingRemove Event. ");
        // Removes the login screen from the child fragment manager whatever the event carries.
        LoginFragment.removeLogin(getChildFragmentManager());
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadurl(ReloadUrlEvent event){
        // Only events whose type is 3 and that carry a URL are handled. The plain WebView load
        // here skips the token checks and the client setup that this class's loadUrl performs.
        if(event.type == 3 && !TextUtils.isEmpty(event.url)){
            Log.e(TAG, " <重新加载webView> " + event.url);
            webView.loadUrl(event.url);
        }
    }
}
