/*
 * Binds the web container from the inflated layout into the fragment's containerWeb field and
 * clears that field on unbind; a second unbind throws because the first clears the stored target.
 */
package com.bravano.vvportal.multimedia.info;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.Utils;

public class MultimediaMainFragment_ViewBinding implements Unbinder {
    private MultimediaMainFragment target;

    public MultimediaMainFragment_ViewBinding(MultimediaMainFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or if the view is not a ViewGroup.
        target.containerWeb = Utils.findRequiredViewAsType(source, R.id.container_web_multimedia_intro, "field 'containerWeb'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        MultimediaMainFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.containerWeb = null;
    }
}
