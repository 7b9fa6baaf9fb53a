/*
 * A WebView subclass that adds a context constructor and a loadUrl override passing straight to
 * WebView, plus private helpers for page settings and the login token. setToken reads the stored
 * token and its time from AppPreferences, wipes them and all web storage for a guest, and posts an
 * EventBus request for a new or exchanged token when TimeUtil reports it as old. When the token
 * status is 1 it writes the token into the current page's localStorage and sessionStorage, and
 * writes it to localStorage again after later loads on the same host.
 */
package com.bravano.vvportal.webapp.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravano.vvportal.BaseApplication;

import app.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import app.event.TimeUtil;
import event.TokenExchangeRequest;
import event.TokenRefreshRequest;

public class CustomWebView extends WebView {
    private static String TAG =CustomWebView.class.getSimpleName();

    public CustomWebView(Context context) {
        super(context);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    /**
     * Turns on DOM storage and JavaScript, which the token scripts also need, and makes the view
     * prefer cached copies over the network.
     */
    private void setWebViewSettings(final WebView view){
        WebSettings settings = view.getSettings();

        // Enable Local Storage
        settings.setDomStorageEnabled(true);

        // Enable JavaScript
        settings.setJavaScriptEnabled(true);

        // Enable Caching
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //Load from cache first then network, if no cached copy available
        settings.setAppCacheEnabled(true);

    }

    private void setToken(final WebView view){
        WebSettings settings = view.getSettings();
        // Enable Local Storage
        settings.setDomStorageEnabled(true);

        // Enable JavaScript
        settings.setJavaScriptEnabled(true);

        // A tokenTime of -1 means no time is stored; the guest branch below writes that value.
        String token = AppPreferences.getUserToken();
        int tokenTime = AppPreferences.getUserTokenTime();
        Log.d(TAG," <Token> "+(TextUtils.isEmpty(token) ? "" : "***"));
        Log.d(TAG," <tokenTime> "+tokenTime);
        long time = tokenTime;
        Log.d(TAG," <tokenTimeNew_B> 是否超过3.5小时 " + TimeUtil.isOverHours(time, 3.5d));
        Log.d(TAG," <tokenTimeNew_B> 是否超过4小时 " + TimeUtil.isOverHours(time, 4d));

        // A guest gets no token: the stored token and time are cleared and all web storage is
        // deleted, so pages lose any token written earlier.
        if(BaseApplication.instance.getCurrentUser().isGuest()){
            AppPreferences.setUserToken(null);
            AppPreferences.setUserTokenTime(-1);
            Log.d(TAG," <Token> 游客状态，不提供Token ");
            WebStorage.getInstance().deleteAllData() ;
            return;
        }

        // Both a token and a time are needed; if either is missing, nothing is checked, posted or
        // written.
        if(!TextUtils.isEmpty(token) && tokenTime != -1){

            // Age is checked in two steps: when TimeUtil.isOverHours reports 4 hours, a
            // TokenRefreshRequest is posted; when it reports 3.5 but not 4, a TokenExchangeRequest
            // carrying the current token is posted; otherwise only a log line is written. The
            // writes below still use the token read above.
            if (TimeUtil.isOverHours(time, 3.5d)) {
                if (TimeUtil.isOverHours(time, 4d)){
                    Log.e(TAG, " <重新获取Token> ");
                    EventBus.getDefault().post(new TokenRefreshRequest());
                }else {
                    Log.e(TAG, " <置换Token> ");
                    EventBus.getDefault().post(new TokenExchangeRequest(token));
                }
            }else {
                Log.v(TAG, " <Token有效> ");
            }

            Log.v(TAG," <Token> "+(TextUtils.isEmpty(token) ? "" : "***"));
            Log.v(TAG," <Token_Time> "+tokenTime);
            Log.v(TAG," <Token_Status> "+AppPreferences.getTokenStatus());

             // Only status 1 lets the token reach the page; the four javascript: URLs put token
             // and token_time into both storages of the page loaded now.
             if(AppPreferences.getTokenStatus() ==1 ){
                 view.loadUrl("javascript:localStorage.setItem(" +
                    "'token', " +
                    " '"+token+"');");

                 view.loadUrl("javascript:localStorage.setItem('token_time', '"+tokenTime+"');");

                 view.loadUrl("javascript:sessionStorage.setItem(" +
                         "'token', " +
                         "'"+token+"');");
                 view.loadUrl("javascript:sessionStorage.setItem('token_time', '"+tokenTime+"');");
                 // This replaces any WebViewClient already set on the view, so the token is
                 // written again after each page load on the host of the page shown now.
                 final String tokenHost = Uri.parse(String.valueOf(view.getUrl())).getHost();
                 view.setWebViewClient(new WebViewClient() {
                     @Override
                     public void onPageFinished(WebView view, String url) {
                         super.onPageFinished(view, url);
                         if (tokenHost == null || !tokenHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                             return;
                         }
                         String localTokenStr = "window.localStorage.setItem('token','"+token+"');";
                         String localTokenTime = "window.localStorage.setItem('token_time','"+tokenTime+"');";
                         String localTokenJSStr="javascript:(funcation({ var localStorage = window.localStorage" +
                                 ";localStorage.setItem('token'," +
                                 "'"+token+"')" +
                                 "localStorage.setItem('token_time','"+tokenTime+"')" +
                                 "}))()";

                         // evaluateJavascript is available from KITKAT on; older versions run the
                         // script through a javascript: URL and then reload the page.
                         if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                             view.evaluateJavascript(localTokenStr+localTokenTime, null);
                         }else {
                             view.loadUrl(localTokenJSStr);
                             view.reload();
                         }
                     }
                 });
            }

        }
    }

}
