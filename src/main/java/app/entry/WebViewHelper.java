/*
 * Static helpers manage a WebView's life. setupWebView applies applySecuritySettings first, then
 * display and script settings. pauseView and resumeView follow the host's pause and resume.
 * destroyWebView or releaseWebView detach the view and queue its teardown. openLocalResource maps
 * custom-scheme URLs to files under the root cache folder, and updateProgress drives a progress
 * bar from load percentages. The class keeps no fields, so nothing is shared between calls.
 */
package app.entry;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.fragments.CachePathUtil;

import com.bravano.vvportal.customview.RoundRectProgressBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Objects;

import app.log.Logger;

public class WebViewHelper {

    /**
     * Detaches the view from its parent at once, then posts the full teardown to the view's
     * message queue so it runs after the current UI pass; a null view is ignored.
     */
    public static void destroyWebView(WebView wv) {
        if (wv != null) {
            ViewGroup parent = (ViewGroup) wv.getParent();
            if (parent != null) {
                parent.removeView(wv);
            }

            wv.post(() -> clearAndDestroy(wv));
        }
    }

    /**
     * Works like destroyWebView, but the posted step only removes child views and destroys,
     * without stopping loads or clearing history and cache.
     */
    public static void releaseWebView(WebView wv) {
        if (wv != null) {
            ViewGroup parent = (ViewGroup) wv.getParent();
            if (parent != null) {
                parent.removeView(wv);
            }

            wv.post(() -> removeAndDestroy(wv));
        }
    }

    /**
     * Points the web cache at the folder from CachePathUtil.getWebCacheDir; wv must not be null,
     * since its settings are read directly.
     */
    public static void enableWebCache(WebView wv) {
        WebSettings settings = wv.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(CachePathUtil.getWebCacheDir().getAbsolutePath());
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String identity(String s) {
        return s;
    }

    // Serves a local file under the app's root folder for URLs using the app's own scheme; returns
    // null otherwise
    public static WebResourceResponse openLocalResource(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (Objects.equals(scheme, "startiasoftvvp")) {
                String path = uri.getPath();

                try {
                    File bookFile = new File(path);
                    // Compares canonical paths and requires the root folder plus a separator as
                    // prefix, so root/../x resolves outside the root and gets null, and a sibling
                    // folder whose name merely begins with the root's name is also refused.
                    if (!bookFile.getCanonicalPath().startsWith(CachePathUtil.getRootDir().getCanonicalPath() + File.separator)) {
                        return null;
                    }
                    // The type is guessed from the file name alone and may be null for unknown
                    // extensions; the open stream is handed to the WebView, which reads it later.
                    String contentType = URLConnection.guessContentTypeFromName(bookFile.getName());
                    FileInputStream inputStream = new FileInputStream(bookFile);

                    return new WebResourceResponse(contentType, "UTF-8", inputStream);
                } catch (IOException e) {
                    Logger.logError(e);
                }
            }
        }

        return null;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static WebSettings setupWebView(WebView wv) {
        applySecuritySettings(wv);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        wv.requestFocusFromTouch();
        wv.setHapticFeedbackEnabled(false);
        WebSettings settings = wv.getSettings();
        // The version checks keep each call off API levels that lack it.
        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        return settings;
    }

    public static void applySecuritySettings(WebView wv) {
        WebSettings settings = wv.getSettings();

        // 1. 追加识别标识
        String defaultUA = settings.getUserAgentString();
        // Appending keeps the platform's default agent text first, with the marker at the end.
        settings.setUserAgentString(defaultUA + "; readoor");

        // 2. 完全禁用文件系统访问
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // 3. 禁用密码保存
        settings.setSavePassword(false);
    }

    private static void clearAndDestroy(WebView wv) {
        if (wv != null) {
            // Loading is stopped and a blank page loaded before pausing, removing children and
            // destroying, so the current page is cleared first.
            wv.stopLoading();
            wv.clearHistory();
            wv.clearCache(true);
            wv.loadUrl("about:blank");
            wv.onPause();       // 先暂停
            wv.removeAllViews();
            wv.getSettings().setJavaScriptEnabled(false); // 停止 JS 执行
            wv.destroy();
        }
    }

    private static void removeAndDestroy(WebView wv) {
        if (wv != null) {
            wv.removeAllViews();
            wv.destroy();
        }
    }

    public static void loadHtml(WebView wv, String htmlContent) {
        loadHtmlWithBase(wv, null, htmlContent);
    }

    public static void loadHtmlWithBase(WebView wv, String baseUrl, String htmlContent) {
        wv.loadDataWithBaseURL(baseUrl, htmlContent, "text/html", "UTF-8", null);
    }

    public static void stopAudio(WebView wv) {
        if (wv != null) {
            // This relies on the loaded page defining a global fnStopAudio function.
            wv.loadUrl("javascript:fnStopAudio()");
        }
    }

    public static void pauseView(WebView wv) {
        if (wv != null) {
            wv.onPause();
            // 停止 Audio 播放
            WebViewHelper.stopAudio(wv);
        }
    }

    public static void resumeView(WebView wv) {
        if (wv != null) {
            wv.onResume();
        }
    }

    public static void updateProgress(int newProgress, RoundRectProgressBar pb) {
        if (pb != null) {
            try {
                // Any value other than 100 shows the bar and sets it, so 40 shows 40; exactly 100
                // hides it with GONE, which also gives up its layout space.
                if (newProgress != 100) {
                    if (pb.getVisibility() != View.VISIBLE) {
                        pb.setVisibility(View.VISIBLE);
                    }
                    pb.setProgress(newProgress);
                } else {
                    pb.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
