/*
 * Binds PureWebActivity's container and rrpb fields to the views with those ids in the given root
 * view, failing if either view is absent; unbind clears them again.
 */
package com.bravano.vvportal.browser;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.RoundRectProgressBar;

import butterknife.internal.Utils;

public class PureWebActivity_ViewBinding implements Unbinder {
    private PureWebActivity target;

    public PureWebActivity_ViewBinding(PureWebActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container_webview_pure, "field 'container'", ViewGroup.class);
        target.rrpb = Utils.findRequiredViewAsType(source, R.id.rrpb_pure_web, "field 'rrpb'", RoundRectProgressBar.class);
    }

    @Override
    public void unbind() {
        PureWebActivity target = this.target;
        // A second unbind throws, because the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.rrpb = null;
    }
}
