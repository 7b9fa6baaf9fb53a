/*
 * Shows the help page whose URL comes from the app info in a WebView, with a back button and a
 * fixed title. Link taps load in the same WebView. The system back key first walks back through
 * the page history. When there is no history, a first press shows a toast, and a second press
 * within 2 seconds closes the activity.
 */
package com.bravano.vvportal.screeprojection;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;

public class mWebViewActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Stays 0 until the first toast, so the first back press with no history always shows the
     * toast.
     */
    private long lastBackPressTime = 0;
    private ImageView backButton;
    private TextView titleView;
    private WebView webView;

    private void initViews() {
        backButton = findViewById(R.id.btn_back);
        titleView = findViewById(R.id.txt_title);
        webView = findViewById(R.id.webview);
        backButton.setOnClickListener(this);
        String m = BaseApplication.instance.appInfo.helpUrl;
        webView.loadUrl(m);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page title the WebView receives is replaced by the fixed help title.
                titleView.setText("帮助");
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this WebView and returns true, so link navigation stays inside
                // the activity. The settings are applied again on each link.
                view.loadUrl(url);
                WebSettings webSettings = webView.getSettings();
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setDisplayZoomControls(false);
                return true;
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button closes the activity at once and ignores the page history.
        if (id == R.id.btn_back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Runs after setContentView, since initViews looks up views from that layout.
        initViews();
    }
}
