// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served here): a WebView that talks to its
// page in the plainest way. Native -> page: callHandler(name, data, callback) runs, through
// evaluateJavascript, the handler the page registered with window.JsBridge.registerHandler(name, fn)
// (or a global function of that name); fn(data, respond) answers by calling respond(value), which
// reaches BaseJavascriptInterface.response(value, callbackId) and so the callback. Page -> native:
// window.JsBridge.callHandler(name, data) calls the method `name(data, callbackId)` of the
// BaseJavascriptInterface added with addJavascriptInterface, and window.JsBridge.send(data) its
// send(data).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class BridgeWebView extends WebView {

    /** Name the page reaches the native interface by, unless addJavascriptInterface names another. */
    public static final String DEFAULT_INTERFACE_NAME = "WebViewJavascriptBridge";

    private final Map<String, OnBridgeCallback> callbacks = new ConcurrentHashMap<>();
    private final AtomicLong nextCallbackId = new AtomicLong();
    private Gson gson = new Gson();
    private String interfaceName = DEFAULT_INTERFACE_NAME;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Callbacks waiting for the page's answer, by callback id; shared with the JS interface. */
    public Map<String, OnBridgeCallback> getCallbacks() {
        return callbacks;
    }

    public void setGson(Gson gson) {
        this.gson = gson != null ? gson : new Gson();
    }

    @Override
    public void addJavascriptInterface(Object object, String name) {
        if (object instanceof BaseJavascriptInterface) {
            interfaceName = name;
        }
        super.addJavascriptInterface(object, name);
    }

    /**
     * Calls the page's handler {@code handlerName} with {@code data}; its answer is passed to
     * {@code callback} on the main thread.
     */
    public void callHandler(String handlerName, String data, OnBridgeCallback callback) {
        Map<String, String> message = new LinkedHashMap<>();
        message.put("handlerName", handlerName);
        message.put("data", data);
        if (callback != null) {
            String callbackId = "JAVA_CB_" + nextCallbackId.incrementAndGet() + "_" + System.currentTimeMillis();
            callbacks.put(callbackId, callback);
            message.put("callbackId", callbackId);
        }
        // the message is a JSON object literal, hence valid JavaScript as it stands
        String script = bridgeScript() + "window.JsBridge._handleMessageFromNative(" + gson.toJson(message) + ");";
        runOnMain(() -> evaluateJavascript(script, null));
    }

    /** Defines window.JsBridge on the page unless it is already there. */
    void installBridge() {
        runOnMain(() -> evaluateJavascript(bridgeScript(), null));
    }

    private String bridgeScript() {
        String iface = gson.toJson(interfaceName);
        // The page-side object is window.JsBridge with a 'JsBridgeReady' event, not the library's
        // window.WebViewJavascriptBridge. Its callHandler also takes no response callback, so a
        // call from the page never receives a reply through it.
        return "(function(){if(window.JsBridge)return;var handlers={};var seq=0;"
                + "function native(){return window[" + iface + "];}"
                + "window.JsBridge={"
                + "registerHandler:function(name,fn){handlers[name]=fn;},"
                + "callHandler:function(name,data){var n=native();"
                + "var s=(data===undefined||data===null)?null:(typeof data==='string'?data:JSON.stringify(data));"
                + "if(n&&n[name])n[name](s,'JS_CB_'+(++seq));},"
                + "send:function(data){var n=native();"
                + "return n?n.send(typeof data==='string'?data:JSON.stringify(data)):null;},"
                + "_handleMessageFromNative:function(m){var h=handlers[m.handlerName]||window[m.handlerName];"
                + "var respond=function(r){var n=native();if(!m.callbackId||!n)return;"
                + "n.response((r===undefined||r===null)?null:(typeof r==='string'?r:JSON.stringify(r)),m.callbackId);};"
                + "if(typeof h==='function')h(m.data,respond);}"
                + "};"
                + "document.dispatchEvent(new Event('JsBridgeReady'));})();";
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }

    /**
     * Base of the object the app adds with addJavascriptInterface: delivers the page's answers to
     * the waiting callbacks; subclasses add the page's calls as {@code @JavascriptInterface}
     * methods taking (data, callbackId).
     */
    public abstract static class BaseJavascriptInterface {

        private final Map<String, OnBridgeCallback> callbacks;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        public BaseJavascriptInterface(Map<String, OnBridgeCallback> callbacks) {
            this.callbacks = callbacks;
        }

        /** A plain message from the page; the returned string is handed back to it. */
        @JavascriptInterface
        public abstract String send(String data);

        /** The page's answer to callHandler: runs the callback kept under {@code callbackId} once. */
        @JavascriptInterface
        public void response(final String data, String callbackId) {
            if (callbackId == null) {
                return;
            }
            final OnBridgeCallback callback = callbacks.remove(callbackId);
            if (callback != null) {
                mainHandler.post(() -> callback.onCallBack(data));
            }
        }
    }
}
