/*
 * Hosts one WebView that loads the URL and tag given to startPureWeb, and bridges the page to
 * native screens and purchases. onCreate reads the extras, builds the WebView with the
 * CourseWebInterface bridge, a navigation client and a chrome client, then posts loadInitialUrl.
 * Page calls can buy VIP items, open series details or close the screen. Purchase results come
 * back as a VipPayResultEvent and are passed to the page's callback, using isWisdomVip and
 * lastItemId set earlier in that flow. File-chooser requests from the page go through a
 * storage-permission check and a picker, and each path answers or clears the pending
 * ValueCallback.
 */
package com.bravano.vvportal.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.touchv.aV2Goa2.R;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BaseActivity;
import com.bravano.vvportal.customview.RoundRectProgressBar;
import com.bravano.vvportal.personal.PersonalFragment;

import app.json.ApiClient;
import app.json.ResponseParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;

import event.LoginEvent;
import event.SwitchMainPageEvent;
import event.VipPayResultEvent;

import app.entry.AppInitHelper;
import app.entry.AccountUtil;
import app.entry.PermissionHelper;
import app.entry.WebViewHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import ui.callback.WebViewAdapter;

import app.fragments.ActivityThemeHelper;

import event.TokenExchangeRequest;
import event.TokenRefreshRequest;
import app.event.TimeUtil;

import app.book.model.Book;
import app.book.model.BannerSection;
import app.book.model.PayInfo;
import app.book.model.PayResponse;
import app.book.model.PriceDisplayContext;
import app.book.model.BannerTarget;
import app.entry.KindChecks;
import app.fragments.FragmentNavigator;
import app.holder.ItemRef;

import app.prefs.AppPreferences;

import com.yanzhenjie.permission.RequestExecutor;

import org.greenrobot.eventbus.EventBus;

import app.log.Logger;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSON;

public class PureWebActivity extends BaseActivity {
    /**
     * Id of the last PayInfo applied by applyPayItem, which the success callback reports to the
     * page. It is static, so every instance shares it and it outlives the activity. It stays -1
     * until a purchase lookup returns an item.
     */
    private static int lastItemId = -1;
    private WebView webView;
    private String url;
    private String tag;
    /**
     * Set once a navigation carries type 2, 3 or 4, and never cleared here. From then on, later
     * navigations without user_id get one appended in shouldOverrideUrlLoading.
     */
    private boolean userParamRequired;

    @BindView(R.id.container_webview_pure)
    ViewGroup container;
    @BindView(R.id.rrpb_pure_web)
    RoundRectProgressBar rrpb;

    /**
     * True only when the tag is FRAG_STUDY_POINT. It gates onWebPageLogin and onSwitchMainPage.
     */
    private boolean studyPointMode;
    /**
     * Pending answer for the page's file input, filled by onShowFileChooser. It is answered once,
     * with a one-Uri array or with null.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Pending answer for the single-Uri openFileChooser path.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Records which bridge method started the last purchase. It decides whether the pay result
     * goes to buyCallback or to buycallback.
     */
    private boolean isWisdomVip = false;
    /**
     * The first WebViewClient, kept so that the client installed later by loadPageWithToken can
     * hand URL overriding back to it.
     */
    private WebViewClient navClient;


    /**
     * Answers any pending chooser callback with null and drops it, so the page's file input is
     * released on cancel, an empty result or permission denial. With nothing pending it does
     * nothing.
     */
    private void clearFileCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(null);
            uploadCallback = null;
        }
    }

    /**
     * The tag extra must not be null, because onCreate calls equals on it directly.
     */
    public static void startPureWeb(Context context, String url, String tag) {
        Intent intent = new Intent(context, PureWebActivity.class);
        intent.putExtra("KEY_DATA", url);
        intent.putExtra("KEY_TAG", tag);
        context.startActivity(intent);
    }

    @Override
    public void handleBackPressed() {
        // Falls back to the activity's own back handling only when the fragment back stack is
        // non-empty and popFragment returns false. With an empty stack nothing happens here.
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backCount > 0
                && !popFragment()) {
            super.onBackPressed();
            refreshToolbar();
        }
    }

    @Override
    protected PersonalFragment createPersonalFragment() {
        // Supplies no PersonalFragment for this screen.
        return null;
    }


    @Override
    public void onBookChanged(Book book) {
        useBookChanged(book);
    }

    @Override
    public void onStateChanged(boolean haveBook, boolean haveNote, boolean haveOwnerMark, boolean haveCategory) {
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onFragmentReturnClick() {
        Log.e("测试啊嗷嗷嗷", "fragmentReturnClick: ");
        // Follows the same back rule as handleBackPressed.
        int backCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backCount > 0
                && !popFragment()) {
            super.onBackPressed();
            refreshToolbar();
        }
    }

    @Override
    public void onTabChanged(String tag, int position) {

    }

    @Override
    protected void onHideLoading() {
    }

    @Override
    protected void initSeriesView() {
        // Names the container that startSeriesDetail and onBookItemClick add their detail
        // fragments into.
        seriesViewId = R.id.serise_view;
    }

    @Override
    public void onSettingsChanged() {
    }

    @Override
    protected void onDialogDismissed(BannerSection bannerSection, PayInfo payInfo, boolean showErrorPage) {
    }

    /**
     * Runs posted from onCreate. Logged-in users go through loadPageWithToken, which may also
     * write the token into the page's storage. Everyone else gets a plain load and focus.
     */
    private void loadInitialUrl() {
        if (AccountUtil.isLoggedIn()) {
            loadPageWithToken(url);
        } else {
            webView.loadUrl(url);
            Log.e("Pader(WebView)", "loadUrl: " + url);
            webView.requestFocus();
        }
    }

    /**
     * Exactly one of the three handlers below runs with the permission result. Exceptions thrown
     * while asking are caught and printed.
     */
    private void requestFileChooser() {
        try {
            PermissionHelper.requestStorage(this, this::showFilePermissionRationale, this::onFilePermissionGranted, this::onFilePermissionDenied);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the file-storage rationale string through the base-class helper. The executor decides
     * whether the request goes on.
     */
    private void showFilePermissionRationale(Context context, List<String> permissions, RequestExecutor callback) {
        showPermissionRationale(R.string.sd_request_file, context, permissions, callback);
    }

    private void onFilePermissionGranted(List<String> grantedPermissions) {
        openFilePicker();
    }

    private void onFilePermissionDenied(List<String> grantedPermissions) {
        clearFileCallbacks();
        showToast(R.string.sd_deny_file);
    }

    /**
     * Accepts any openable content type, and the result comes back to onActivityResult under
     * request code 444. isPickingFile is set on the application instance after the launch.
     */
    private void openFilePicker() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("*/*");
        i.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(i, 444);
        BaseApplication.instance.isPickingFile = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK and RESULT_CANCELED are acted on. Any other result code falls through
        // with no action.
        if (resultCode == RESULT_OK) {
            Uri uri = null;

            // Results with code 188 are read as a picture-selector list. Only the first item's
            // path becomes a file Uri, and an empty list clears the callbacks.
            if (requestCode == 188) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (!selectList.isEmpty()) {
                    LocalMedia media = selectList.get(0);
                    uri = Uri.fromFile(new File(media.getPath()));
                } else {
                    clearFileCallbacks();
                    return;
                }

            } else if (requestCode == 444) {
                // 444 is the code used by openFilePicker. A null Intent means nothing came back,
                // so the callbacks are cleared.
                if (data != null) {
                    uri = data.getData();
                } else {
                    clearFileCallbacks();
                    return;
                }
            } else {
                // Results for other request codes are left to the super call above.
                return;
            }

            // The array callback takes precedence when both callbacks are set.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(new Uri[]{uri});
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(uri);
            }

        } else if (resultCode == RESULT_CANCELED) {
            clearFileCallbacks();
        }
    }

    private void initWebView() {
        // Built on the application context and added at full size (-1 is MATCH_PARENT) to the
        // bound container, so ButterKnife.bind must run before this.
        webView = new WebView(BaseApplication.instance);
        container.addView(webView, -1, -1);
        WebViewHelper.setupWebView(webView);
        WebViewHelper.enableWebCache(webView);

        // Methods marked @JavascriptInterface run on a WebView background thread, not the UI
        // thread. For that reason openSeriesDetail hands its fragment transaction to
        // runOnUiThread.
        WebViewAdapter adapter = new WebViewAdapter() {
            @JavascriptInterface
            @Override
            public void buyWisdomVip(String data) {
                super.buyWisdomVip(data);
                // Records which purchase is in flight before the lookup starts, so that
                // checkVipPayResultEvent picks the matching page callback.
                isWisdomVip = true;
                Log.v("pageOneFragment", " ==================<buyWisdomVip> =================");
                // data is expected to be a JSON object string with series_id, series_identifier,
                // company_id and company_idf. Missing int keys read as 0 through getIntValue.
                if (!data.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int seriesId = jsonObject.getIntValue("series_id");
                    String seriesIdf = jsonObject.getString("series_identifier");
                    int companyId = jsonObject.getIntValue("company_id");
                    String companyIdf = jsonObject.getString("company_idf");

                    requestVipPurchase(seriesId, seriesIdf, companyId, companyIdf);
                } else {
                    Log.e("pageOneFragment", " <Params Error> 个人中心 --->: Data is empty. ");
                }
            }

            @JavascriptInterface
            @Override
            public void buyEssayMarkingVip(String data) {
                super.buyEssayMarkingVip(data);
                // Marks this as the essay-marking purchase, so its result goes to the page's
                // buycallback.
                isWisdomVip = false;
                if (!data.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int seriesId = jsonObject.getIntValue("series_id");
                    String seriesIdf = jsonObject.getString("series_identifier");
                    int companyId = jsonObject.getIntValue("company_id");
                    String companyIdf = jsonObject.getString("company_idf");

                    requestVipPurchase(seriesId, seriesIdf, companyId, companyIdf);
                } else {
                    Log.e("作文批改", " <Params Error> 个人中心 --->: Data is empty. ");
                }
            }

            @JavascriptInterface
            @Override
            public void openSeriesDetail(String data) {
                super.openSeriesDetail(data);
                // Parsed on the bridge thread; only the fragment transaction is moved to the UI
                // thread.
                if (!data.isEmpty()) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    int seriesId = jsonObject.getIntValue("series_id");
                    String seriesIdf = jsonObject.getString("series_identifier");
                    int companyId = jsonObject.getIntValue("company_id");
                    String companyIdf = jsonObject.getString("company_idf");
                    String title = jsonObject.getString("title");
                    // 调用打开详情

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openSeriesDetailPage(title, seriesId, seriesIdf, companyId, companyIdf);
                        }
                    });

                }
            }

            @JavascriptInterface
            public void onWebPageLogin() {
                // Only in study-point mode: the screen closes and a LoginEvent is posted for other
                // subscribers.
                if (studyPointMode) {
                    finish();
                    EventBus.getDefault().post(new LoginEvent());
                }
            }

            @JavascriptInterface
            public void onSwitchMainPage() {
                if (studyPointMode) {
                    finish();
                    EventBus.getDefault().post(new SwitchMainPageEvent());
                }
            }

            @JavascriptInterface
            public void closeWebPage() {
                Log.e("Pader(WebView)", " closeWebPage ");
                finish();
            }
        };
        // Pages reach the adapter's annotated methods as window.CourseWebInterface.
        webView.addJavascriptInterface(adapter, "CourseWebInterface");

        WebViewClient clientO = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url1) {
                try {
                    Uri uri = Uri.parse(url1);
                    Log.e("Pader（webView回调）", "url== " + url1);
                    String type = uri.getQueryParameter("type");
                    String uId = uri.getQueryParameter("user_id");
                    // A URL that carries type 2, 3 or 4 is not rewritten itself, even when it
                    // lacks user_id.
                    if (type != null && (type.equals("2") || type.equals("3") || type.equals("4"))) {
                        userParamRequired = true;
                    } else if (userParamRequired) {
                        if (uId == null) {
                            String s = "user_id=" + BaseApplication.instance.getCurrentUser().id + "&system=2";
                            if (url1.contains("?")) {
                                url1 += ("&" + s);
                            } else {
                                url1 += ("?" + s);
                            }
                            webView.loadUrl(url1);
                            return true;
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
                return false;
            }

        };

        WebChromeClient view = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Forwards the page's load progress to the rounded progress bar.
                WebViewHelper.updateProgress(newProgress, rrpb);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {

                // Stores the callback and returns true, which tells WebView the app will answer it
                // later, through onActivityResult or clearFileCallbacks.
                PureWebActivity.this.filePathCallback = filePathCallback;
                PureWebActivity.this.requestFileChooser();
                return true;
            }

            // Has no @Override; it matches the older single-Uri chooser signature and shares the
            // same permission path.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadCallback = uploadMsg;
                requestFileChooser();
            }
        };
        // Kept in navClient because loadPageWithToken may replace the installed client.
        navClient = clientO;
        webView.setWebViewClient(clientO);
        webView.setWebChromeClient(view);
    }

    /**
     * Enables DOM storage and JavaScript, starts the load, then checks the saved token's age with
     * TimeUtil.isOverHours. If the token is past 3.5 hours but not past 4, it posts a
     * TokenExchangeRequest carrying the current token. If it is past 4 hours, it posts a
     * TokenRefreshRequest. Otherwise it posts nothing. Either way, the current token is what gets
     * written into the page below.
     */
    private void loadPageWithToken(String url) {

        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);

        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl(url);

        final String token = AppPreferences.getUserToken();
        final int tokenTime = AppPreferences.getUserTokenTime();

        Log.d("pageOneFragment", " <Token> " + (TextUtils.isEmpty(token) ? "" : "******"));
        Log.d("pageOneFragment", " <tokenTime> " + tokenTime);

        Log.d("pageOneFragment", " <tokenTimeNew_B> 是否超过3.5小时 " + TimeUtil.isOverHours((long) tokenTime, 3.5));
        Log.d("pageOneFragment", " <tokenTimeNew_B> 是否超过4小时 " + TimeUtil.isOverHours((long) tokenTime, 4));

        // An empty token or a tokenTime of -1 skips both the age check and the storage writes,
        // leaving only the plain load above.
        if (!TextUtils.isEmpty(token) && tokenTime != -1) {
            // 1. 判断token是否过期
            if (TimeUtil.isOverHours((long) tokenTime, 3.5)) {

                if (TimeUtil.isOverHours((long) tokenTime, 4)) {
                    Log.e("pageOneFragment", " <重新获取Token> ");
                    EventBus.getDefault().post(new TokenRefreshRequest());
                } else {
                    Log.e("pageOneFragment", " <置换Token> ");
                    EventBus.getDefault().post(new TokenExchangeRequest(token));
                }

            } else {
                Log.v("pageOneFragment", " <Token有效> ");
            }
            Log.v("pageOneFragment", " <Token> " + "******");
            Log.v("pageOneFragment", " <Token_Time> " + tokenTime);
            Log.v("pageOneFragment", " <Token_Status> " + AppPreferences.getTokenStatus());

            // 1.1 将Token写入网页存储
            int status = AppPreferences.getTokenStatus();
            // Only when the stored token status is 1 is the token written into localStorage and
            // sessionStorage. It is written at once, then again after every finished page through
            // a replacement client.
            if (status == 1) {
                webView.loadUrl("javascript:localStorage.setItem('token', '" + token + "');");
                webView.loadUrl("javascript:localStorage.setItem('token_time', '" + tokenTime + "');");

                webView.loadUrl("javascript:sessionStorage.setItem('token', '" + token + "');");
                webView.loadUrl("javascript:sessionStorage.setItem('token_time', '" + tokenTime + "');");

                // Replaces the client set in initWebView. Navigation still follows navClient's
                // user_id rule through delegation, while onPageFinished writes the token again
                // after each page load.
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url1) {
                        return navClient != null && navClient.shouldOverrideUrlLoading(view, url1);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {

                        super.onPageFinished(view, url);

                        String token1 = "window.localStorage.setItem('token','" + token + "');";
                        String tokenTime1 = "window.localStorage.setItem('token_time','" + tokenTime + "');";

                        String js2 = "javascript:(funcation({ var localStorage = window.localStorage;localStorage.setItem(" +
                                "'token','" + token + "')" + "localStorage.setItem(" +
                                "'token_time','" + tokenTime + "')}))()";

                        // API 19 and above runs the two setItem statements directly with
                        // evaluateJavascript. Older platforms load a javascript: URL and then
                        // reload.
                        if (Build.VERSION.SDK_INT >= 19) {

                            view.evaluateJavascript(token1 + tokenTime1, null);

                        } else {
                            view.loadUrl(js2);
                            view.reload(); // 刷新网页
                        }

                    }

                });

            }
        }
    }

    /**
     * Reorders the arguments for startSeriesDetail and passes no price context.
     */
    private void openSeriesDetailPage(String title, int seriesId, String seriesIdf, int companyId, String companyIdf) {
        startSeriesDetail(seriesId, seriesIdf, title, companyId, companyIdf, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy. The subscriber methods
        // below depend on this for pay results and book taps.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pure_web);
        ActivityThemeHelper.applyTheme(this);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        url = intent.getStringExtra("KEY_DATA");
        tag = intent.getStringExtra("KEY_TAG");

        // Only FRAG_STUDY_POINT changes behaviour here: it enables the login and switch bridge
        // calls and starts app initialization. The other two tags do nothing extra.
        if (tag.equals("FRAG_STUDY_POINT")) {
            studyPointMode = true;
            AppInitHelper.initAppAsync(null, null);
        } else if (tag.equals("FRAG_STUDY_REPORT")) {

        } else if (tag.equals("FRAG_FEEDBACK")) {

        }

        initWebView();
        // Posted, so the first load runs on a later pass of the main loop, after onCreate has
        // returned.
        webView.post(this::loadInitialUrl);
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView and nulls the field. releaseWebView checks for null, so a second
        // call does nothing.
        releaseWebView();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void releaseWebView() {
        if (webView != null) {
            WebViewHelper.destroyWebView(webView);
            webView = null;
        }
    }

    // VIP价格商品购买接口
    private void requestVipPurchase(int seriesId, String seriesIdf, int companyId, String companyIdf) {
        try {
            // Looks up the series' pay info, and onVipPurchaseResult receives the result or the
            // error. Encoding and JSON exceptions from building the request are rethrown
            // unchecked.
            ApiClient.fetchSeriesInfoRx(false, seriesId, seriesIdf, companyId, companyIdf).subscribe(this::onVipPurchaseResult);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Receivers for the values returned by evaluateJavascript. The value the page returns is
     * ignored.
     */
    private static void onEssayPaySucceeded(String result) {

    }

    private static void onWisdomPaySucceeded(String result) {

    }


    private static void onEssayPayFailed(String result) {

    }

    private static void onWisdomPayFailed(String result) {

    }

    /**
     * Shows the pay view for the item, then remembers its id for the success callback.
     */
    private void applyPayItem(PayInfo payItem) {
        updatePayView(payItem, "");
        lastItemId = payItem.id;
    }

    /**
     * Either argument may be null. A missing PayResponse or payInfo shows nothing, and an error is
     * only logged.
     */
    private void onVipPurchaseResult(Pair result, Throwable e) {
        if (result != null) {
            PayResponse payResponse = ResponseParser.fetchAndSaveBook(result);

            if (payResponse != null) {
                PayInfo payInfo = payResponse.payInfo;
                if (payInfo != null) {
                    applyPayItem(payInfo);
                }
            }
        }
        if (e != null) {
            Logger.logError(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void checkVipPayResultEvent(VipPayResultEvent event) {
        Log.e("作文批改", "<checkVipPayResultEvent> PayResult 66666 ");
        try {
            if (isWisdomVip) {
                if (event.success) {
                    Log.e("pageoneFragment", "<checkVipPayResultEvent> 支付成功");
                    webView.evaluateJavascript(" javascript:buyCallback(true," + "0," + lastItemId + ")", PureWebActivity::onWisdomPaySucceeded);
                } else {
                    Log.e("PureWebActivity", "<checkVipPayResultEvent> 支付失败");
                    webView.evaluateJavascript("javascript:buyCallback(false," + "0,0)", PureWebActivity::onWisdomPayFailed);
                }
            } else {
                if (event.success) {
                    webView.evaluateJavascript(" javascript:buycallback(true," + "0," + lastItemId + ")", PureWebActivity::onEssayPaySucceeded);
                } else {
                    webView.evaluateJavascript("javascript:buycallback(false," + "0)", PureWebActivity::onEssayPayFailed);
                }
            }
        } catch (Exception e) {
            Log.e("作文批改", "<checkVipPayResultEvent> PayResult Error" + e);
        }
    }

    /**
     * A book tapped on a series page this web page opened (openSeriesDetail): its detail opens here,
     * over the series, where the user is; the main screen behind does not get the tap.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void onBookItemClick(ItemRef event) {
        // cancelEventDelivery works only inside a POSTING subscriber, hence that thread mode.
        // Priority 1 runs this ahead of default-priority subscribers, so cancelling here keeps the
        // tap from reaching them.
        EventBus.getDefault().cancelEventDelivery(event);
        BannerTarget item = event.item;
        // Books carry their kind in bookType; other targets carry it in type.
        int kind = item instanceof Book ? ((Book) item).bookType : item.type;
        if (KindChecks.isKind13(kind)) {
            // A special column: its own detail page, as the main screen opens it (openDetail).
            FragmentNavigator.addSpecialDetailFragment(getSupportFragmentManager(), item.id, item.companyId, item.identifier,
                    item.companyIdentifier, seriesViewId, false, false, item.priceContext);
            return;
        }
        // Every other kind opens a book detail with its kind and price context, passing nothing
        // for the four optional arguments.
        FragmentNavigator.addBookDetailFragment(getSupportFragmentManager(), item.id, item.companyId, item.identifier,
                item.companyIdentifier, seriesViewId, null, null, null, null, kind, item.priceContext);
    }

    /** Opens the detail page of series seriesId (of company companyId) in the series container. */
    private void startSeriesDetail(int seriesId, String seriesIdf, String title, int companyId, String companyIdf, PriceDisplayContext priceContext) {
        // Adds the fragment into seriesViewId, passing nothing for the three optional arguments.
        FragmentNavigator.addSeriesDetailFragment(getSupportFragmentManager(), seriesId, seriesIdf, companyId, companyIdf, title, seriesViewId, null, null, null, priceContext);
    }
}
