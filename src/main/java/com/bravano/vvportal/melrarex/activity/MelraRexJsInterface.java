/*
 * Receives calls from JavaScript running in a BridgeWebView. Each public method marked
 * @JavascriptInterface can be called from the page with a data string and a callback id, and
 * writes a log entry naming the learner's action, such as next word, spell, know, replay audio or
 * go back.
 */
package com.bravano.vvportal.melrarex.activity;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.OnBridgeCallback;
import app.log.Logger;

import java.util.Map;

/**
 * 对象监听事件
 */
public class MelraRexJsInterface extends BridgeWebView.BaseJavascriptInterface {

    /**
     * callbackMap goes straight to BaseJavascriptInterface; this class keeps no other state of its
     * own.
     */
    public MelraRexJsInterface(Map<String, OnBridgeCallback> callbackMap) {
        super(callbackMap);
    }

    /**
     * Overrides the base bridge's send entry point and answers every call with null, whatever
     * jsonData holds.
     */
    @Override
    public String send(String jsonData) {
        return null;
    }

    //下一词
    @JavascriptInterface
    public void nextWordClick(String data, String callbackId) {
        // Android runs @JavascriptInterface methods on a WebView background thread, not the main
        // thread, so anything added to these handlers that touches views must be posted to the
        // main looper.
        Logger.log("TAG ", " 下一词 ");
        Log.e("TAG***", "下一词: ");
    }

    //拼写
    @JavascriptInterface
    public void spellClick(String data, String callbackId) {
        Logger.log("TAG ", " 开始拼写 ");
        Log.e("TAG***", "开始拼写 ");
    }

    //认识
    @JavascriptInterface
    public void knowClick(String data, String callbackId) {
        // Unlike its neighbours, this handler writes only through Log.e and skips Logger.log.
        Log.e("TAG***", " 认识 ");
    }

    //不认识
    @JavascriptInterface
    public void unknownClick(String data, String callbackId) {
        Logger.log("TAG ", " 不认识 ");
        Log.e("TAG***", " 不认识 ");
    }

    //播放音频
    @JavascriptInterface
    public void playSoundClick(String data, String callbackId) {
        Logger.log("TAG ", " 播放音频 ");
        Log.e("TAG***", " 播放音频 ");
    }

    //熟词
    @JavascriptInterface
    public void familiarWordClick(String data, String callbackId) {
        Logger.log("TAG ", " 熟词 ");
        Log.e("TAG***", "熟词 ");
    }

    //生词
    @JavascriptInterface
    public void newWordClick(String data, String callbackId) {
        Logger.log("TAG ", " 生词 ");
        Log.e("TAG***", "生词 ");
    }

    //拼写失败
    @JavascriptInterface
    public void spellErrorClick(String data, String callbackId) {
        Logger.log("TAG ", " 拼写失败 ");
        Log.e("TAG***", "拼写失败 ");
    }

    //拼写成功
    @JavascriptInterface
    public void spellSuccessClick(String data, String callbackId) {
        Logger.log("TAG ", " 拼写成功 ");
        Log.e("TAG***", "拼写成功 ");
    }

    //记错了
    @JavascriptInterface
    public void errorClick(String data, String callbackId) {
        Logger.log("TAG ", " 记错了 ");
        Log.e("TAG***", " 记错了 ");
    }

    //答对了
    @JavascriptInterface
    public void learnSuccessClick(String data, String callbackId) {
        Logger.log("TAG ", " 答对 ");
        Log.e("TAG***", "答对 ");
    }

    //答错了
    @JavascriptInterface
    public void learnErrorClick(String data, String callbackId) {
        Logger.log("TAG ", " 答错 ");
        Log.e("TAG***", "答错 ");
    }

    //下一组
    @JavascriptInterface
    public void nextLearnBlockClick(String data, String callbackId) {
        Logger.log("TAG ", " 下一组 ");
        Log.e("TAG***", "下一组 ");
    }

    //返回
    @JavascriptInterface
    public void goBackClick(String data, String callbackId) {
        // This is the one handler whose log line includes its arguments and the calling thread's
        // name, which shows the bridge thread the call arrived on.
        Logger.log("TAG ", " 返回 ");
        //嵌入回调消息的标识符
        Log.e("TAG**", "goBackClick: " + data + ", callbackId: " + callbackId + " " + Thread.currentThread().getName());
    }
}
