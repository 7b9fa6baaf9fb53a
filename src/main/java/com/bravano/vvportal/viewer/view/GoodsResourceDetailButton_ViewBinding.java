/*
 * ButterKnife binding for GoodsResourceDetailButton: the constructor copies the views found under
 * source into the target's fields, and unbind clears them again; unbind may run only once per
 * binding.
 */
package com.bravano.vvportal.viewer.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.Utils;

public class GoodsResourceDetailButton_ViewBinding implements Unbinder {
  private GoodsResourceDetailButton target;

  public GoodsResourceDetailButton_ViewBinding(GoodsResourceDetailButton target, View source) {
    this.target = target;

    // Required lookups throw when the id is missing or holds a view of another class, while the
    // print view is looked up as optional and may be left null.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_goods_btn, "field 'title'", TextView.class);
    target.printbtn = Utils.findOptionalViewAsType(source, R.id.iv_goods_print, "field 'printbtn'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_goods_btn, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    GoodsResourceDetailButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.printbtn = null;
    target.icon = null;
  }
}
