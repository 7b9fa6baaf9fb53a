// Stand-in for JsBridge (com.github.lzyzsd:jsbridge, not served here): the native side's callback
// for an answer the page sends back to a BridgeWebView.callHandler call.
package com.github.lzyzsd.jsbridge;

public interface OnBridgeCallback {
    void onCallBack(String data);
}
