/*
 * ButterKnife binding for webAppMianActivity that fills its bottom bar and seven FrameLayout
 * containers from the source view and empties them again in unbind. All eight lookups are
 * required, so the layout must hold each id with a view of the declared class, or construction
 * fails before the activity can use any field.
 */
package com.bravano.vvportal.webapp.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.webapp.view.webAppBottomBar;

import butterknife.internal.Utils;

public class webAppMianActivity_ViewBinding implements Unbinder {
  private webAppMianActivity target;

  public webAppMianActivity_ViewBinding(webAppMianActivity target, View source) {
    this.target = target;

    // The cast needs the bottomBar view in the layout to be a webAppBottomBar, which builds its
    // tabs in its own constructor.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottomBar, "field 'bottomBar'", webAppBottomBar.class);
    target.viewOne = Utils.findRequiredViewAsType(source, R.id.fragment_vp, "field 'viewOne'", FrameLayout.class);
    target.viewTwo = Utils.findRequiredViewAsType(source, R.id.fragment_vp_two, "field 'viewTwo'", FrameLayout.class);
    target.viewThree = Utils.findRequiredViewAsType(source, R.id.fragment_vp_three, "field 'viewThree'", FrameLayout.class);
    target.viewFour = Utils.findRequiredViewAsType(source, R.id.fragment_vp_four, "field 'viewFour'", FrameLayout.class);
    target.viewFive = Utils.findRequiredViewAsType(source, R.id.fragment_vp_five, "field 'viewFive'", FrameLayout.class);
    target.viewPertsonal = Utils.findRequiredViewAsType(source, R.id.container_fullscreen_pertsonal, "field 'viewPertsonal'", FrameLayout.class);
    target.viewSerise = Utils.findRequiredViewAsType(source, R.id.serise_view, "field 'viewSerise'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    webAppMianActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind fail with the exception above
    // instead of nulling the fields again.
    this.target = null;

    target.bottomBar = null;
    target.viewOne = null;
    target.viewTwo = null;
    target.viewThree = null;
    target.viewFour = null;
    target.viewFive = null;
    target.viewPertsonal = null;
    target.viewSerise = null;
  }
}
