/*
 * ButterKnife binder for BannerSmallImgCardHolder: the constructor finds the title bar, the item
 * container and the card background by id in the source view and assigns them to the holder's
 * fields. unbind clears those fields.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.ruffian.library.widget.RConstraintLayout;
import com.bravano.vvportal.customview.ChannelTitleBar;

import butterknife.internal.Utils;

public class BannerSmallImgCardHolder_ViewBinding implements Unbinder {
    private BannerSmallImgCardHolder target;

    public BannerSmallImgCardHolder_ViewBinding(BannerSmallImgCardHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type, so a
        // layout without these ids fails when the holder is created.
        target.ctb = Utils.findRequiredViewAsType(source, R.id.ctb_banner_small_img_card, "field 'ctb'", ChannelTitleBar.class);
        target.containerItem = Utils.findRequiredViewAsType(source, R.id.item_container_banner_small_img_card, "field 'containerItem'", ViewGroup.class);
        target.cardLayout = Utils.findRequiredViewAsType(source, R.id.card_bg_banner_small_img_card, "field 'cardLayout'", RConstraintLayout.class);
    }

    @Override
    public void unbind() {
        BannerSmallImgCardHolder target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ctb = null;
        target.containerItem = null;
        target.cardLayout = null;
    }
}
