/*
 * Binds the webview field of WordsMemoryMainActivity to the BridgeWebView with id wm_webview, and
 * clears it again on unbind.
 */
package com.bravano.vvportal.melrarex.activity;

import android.view.View;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import butterknife.internal.Utils;

public class WordsMemoryMainActivity_ViewBinding implements Unbinder {

    private WordsMemoryMainActivity target;

    public WordsMemoryMainActivity_ViewBinding(WordsMemoryMainActivity target, View source) {
        this.target = target;
        // Throws if the view is absent or is not a BridgeWebView.
        target.webview = Utils.findRequiredViewAsType(source, R.id.wm_webview, "field 'webview'", BridgeWebView.class);
    }

    @Override
    public void unbind() {
        WordsMemoryMainActivity target = this.target;
        // unbind can succeed only once; a second call finds target null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.webview = null;
    }
}
