/*
 * Assigns the fragment's title bar and list fields from views looked up by id in the inflated
 * layout, and nulls them again on unbind.
 */
package com.bravano.vvportal.training;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.PopupFragmentTitle;

import butterknife.internal.Utils;

public class OrgMainPageFragment_ViewBinding implements Unbinder {
  private OrgMainPageFragment target;

  public OrgMainPageFragment_ViewBinding(OrgMainPageFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted field name is used in
    // that error message.
    target.pft = Utils.findRequiredViewAsType(source, R.id.pft_org_main, "field 'pft'", PopupFragmentTitle.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv_org_main, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OrgMainPageFragment target = this.target;
    // target is nulled below, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pft = null;
    target.rv = null;
  }
}
