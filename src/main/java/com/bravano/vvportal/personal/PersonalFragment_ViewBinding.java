/*
 * Binds the personal centre's layout to a PersonalFragment. The constructor takes each required
 * view from the source hierarchy and writes it, cast to its expected type, into the fragment's
 * fields. It attaches debounced click listeners that forward to the fragment's handler methods,
 * and reads two colours and two pixel sizes from resources. unbind undoes all of this once: it
 * nulls the fragment's view fields, detaches every listener and drops its own references. So it
 * must follow the constructor, and it fails if called a second time.
 */
package com.bravano.vvportal.personal;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.bravano.vvportal.customview.ArcImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.widget.GridLayout;
import androidx.constraintlayout.widget.Group;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.touchv.aV2Goa2.R;

/**
 * Assigns the views, colours and sizes of the personal centre into the fragment and routes its
 * header buttons (VIP centre, menu, return, scan, messages, settings, user head) to its click
 * methods.
 */
public class PersonalFragment_ViewBinding implements Unbinder {
    /**
     * The bound fragment; unbind sets this to null, and that null is how a second unbind call is
     * detected.
     */
    private PersonalFragment target;
    /**
     * These view_* fields hold every view that got a click listener, some of them not stored on
     * the fragment at all, so unbind can still reach them to remove the listeners.
     */
    private View view_personal_amount_btn;
    private View view_vip_bg;
    private View view_ib_menu;
    private View view_ib_one;
    private View view_read_top_btn_scan;
    private View view_iv_messege;
    private View view_messege_AR;
    private View view_merge_left_btn_msg;
    private View view_iv_setting;
    private View view_personal_ib_setting2;
    private View view_personal_normal;

    /**
     * Every lookup here is required, so a layout lacking any of these ids, or holding one with an
     * incompatible type, fails during construction and the fragment is never half-bound.
     */
    public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType finds and casts in one step; the quoted field name only labels
        // the error message if the view is missing or has the wrong type.
        target.loginLayout = Utils.findRequiredViewAsType(source, R.id.personal_user_head, "field 'loginLayout'", ConstraintLayout.class);
        target.groupBtn = Utils.findRequiredViewAsType(source, R.id.personal_group_btn, "field 'groupBtn'", LinearLayout.class);
        target.groupBtn002 = Utils.findRequiredViewAsType(source, R.id.personal_group_btn_002, "field 'groupBtn002'", LinearLayout.class);
        target.groupBtn003 = Utils.findRequiredViewAsType(source, R.id.personal_group_btn_003, "field 'groupBtn003'", LinearLayout.class);
        target.groupBtn004 = Utils.findRequiredViewAsType(source, R.id.personal_group_btn_004, "field 'groupBtn004'", LinearLayout.class);
        target.groupBtn005 = Utils.findRequiredViewAsType(source, R.id.personal_group_btn_005, "field 'groupBtn005'", LinearLayout.class);
        target.gridViewDouble = Utils.findRequiredViewAsType(source, R.id.grid_view_double, "field 'gridViewDouble'", GridLayout.class);
        target.groupHeaderHeader = Utils.findRequiredViewAsType(source, R.id.personal_group_header, "field 'groupHeaderHeader'", ShadowLayout.class);
        // For views that are both stored and clicked, the view is first found untyped, then cast
        // into the field, then kept in a view_* field for listener removal.
        view = Utils.findRequiredView(source, R.id.personal_ib_setting2, "field 'btnSetting' and method 'onSettingClick'");
        target.btnSetting = Utils.castView(view, R.id.personal_ib_setting2, "field 'btnSetting'", ImageView.class);
        view_personal_ib_setting2 = view;
        // DebouncingOnClickListener forwards to doClick only when no other debounced click was
        // just handled, so rapid double taps call onSettingClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingClick();
            }
        });
        target.tvUserLogo2 = Utils.findRequiredViewAsType(source, R.id.personal_tv_userlogo2, "field 'tvUserLogo2'", TextView.class);
        target.tvUserLogoVip2 = Utils.findRequiredViewAsType(source, R.id.personal_tv_userlogo_vip2, "field 'tvUserLogoVip2'", TextView.class);
        target.tvUserLogoArrow = Utils.findRequiredViewAsType(source, R.id.personal_tv_userlogo_arrow, "field 'tvUserLogoArrow'", ImageView.class);
        target.tvUserLogoArrowNew = Utils.findRequiredViewAsType(source, R.id.personal_tv_userlogo_arrow_new, "field 'tvUserLogoArrowNew'", ImageView.class);
        target.ivUserLogo2 = Utils.findRequiredViewAsType(source, R.id.personal_user_logo_new1, "field 'ivUserLogo2'", ImageView.class);
        // btnMenu2 is only stored; no listener is attached to it here.
        target.btnMenu2 = Utils.findRequiredViewAsType(source, R.id.personal_iv_back_2, "field 'btnMenu2'", View.class);
        view = Utils.findRequiredView(source, R.id.read_top_btn_scan, "field 'btnScan' and method 'onMicroLibScanClick'");
        target.btnScan = Utils.castView(view, R.id.read_top_btn_scan, "field 'btnScan'", View.class);
        view_read_top_btn_scan = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMicroLibScanClick();
            }
        });
        // The personal_normal view is cast to a constraint Group and also receives the user-head
        // click listener through the same view reference.
        view = Utils.findRequiredView(source, R.id.personal_normal, "field 'groupUserLogin12' and method 'onUserHeadClick'");
        target.groupUserLogin12 = Utils.castView(view, R.id.personal_normal, "field 'groupUserLogin12'", Group.class);
        view_personal_normal = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUserHeadClick();
            }
        });
        // Plain view fields from here on need no listener and so keep no view_* reference.
        target.ivHeaderBg2 = Utils.findRequiredViewAsType(source, R.id.personal_header_bg2, "field 'ivHeaderBg2'", ArcImageView.class);
        target.btnMessage2 = Utils.findRequiredViewAsType(source, R.id.persoal_messege1, "field 'btnMessage2'", ImageView.class);
        target.tvVipLabel = Utils.findRequiredViewAsType(source, R.id.personal_vip_label, "field 'tvVipLabel'", TextView.class);
        target.groupVipBtn = Utils.findRequiredViewAsType(source, R.id.personal_group_btn_vip, "field 'groupVipBtn'", Group.class);
        target.groupUserLogoVip = Utils.findRequiredViewAsType(source, R.id.personal_group_user_logo_vip, "field 'groupUserLogoVip'", Group.class);
        target.tvUserLogoVip = Utils.findRequiredViewAsType(source, R.id.personal_tv_userlogo_vip, "field 'tvUserLogoVip'", TextView.class);
        target.userVipLogo = Utils.findRequiredViewAsType(source, R.id.personal_user_logo_vip, "field 'userVipLogo'", ImageView.class);
        // The ib_menu view is stored as btnReturn, but its clicks go to onMenuClick.
        view = Utils.findRequiredView(source, R.id.ib_menu, "field 'btnReturn' and method 'onMenuClick'");
        target.btnReturn = Utils.castView(view, R.id.ib_menu, "field 'btnReturn'", ImageView.class);
        view_ib_menu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMenuClick();
            }
        });
        target.shadowLayout001 = Utils.findRequiredViewAsType(source, R.id.shadowLayout01, "field 'shadowLayout001'", ShadowLayout.class);
        target.shadowLayout003 = Utils.findRequiredViewAsType(source, R.id.shadowLayout03, "field 'shadowLayout003'", ShadowLayout.class);
        target.shadowLayout004 = Utils.findRequiredViewAsType(source, R.id.shadowLayout04, "field 'shadowLayout004'", ShadowLayout.class);
        target.shadowLayout005 = Utils.findRequiredViewAsType(source, R.id.shadowLayout05, "field 'shadowLayout005'", ShadowLayout.class);
        // The getBtnMessageAR field, despite its getter-like name, is an ImageView field that
        // receives the messege_AR view.
        view = Utils.findRequiredView(source, R.id.messege_AR, "field 'getBtnMessageAR' and method 'onNewMessageARClick'");
        target.getBtnMessageAR = Utils.castView(view, R.id.messege_AR, "field 'getBtnMessageAR'", ImageView.class);
        view_messege_AR = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMessageARClick();
            }
        });
        // The vip_bg container is clickable as a whole, and its clicks go to onVipCenterClick_new;
        // personal_amount_btn further down goes to onVipCenterClick instead.
        view = Utils.findRequiredView(source, R.id.vip_bg, "field 'vip_bg' and method 'onVipCenterClick_new'");
        target.vip_bg = Utils.castView(view, R.id.vip_bg, "field 'vip_bg'", ConstraintLayout.class);
        view_vip_bg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVipCenterClick_new();
            }
        });
        target.arrowNew = Utils.findRequiredViewAsType(source, R.id.arrow_new, "field 'arrowNew'", ImageView.class);
        target.tvVipLabelNew = Utils.findRequiredViewAsType(source, R.id.tv_vip_label_new, "field 'tvVipLabelNew'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_setting, "field 'btnSettingNew' and method 'onNewSettingClick'");
        target.btnSettingNew = Utils.castView(view, R.id.iv_setting, "field 'btnSettingNew'", View.class);
        view_iv_setting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewSettingClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_messege, "field 'btnMessageNew' and method 'onNewMessageClick'");
        target.btnMessageNew = Utils.castView(view, R.id.iv_messege, "field 'btnMessageNew'", ImageView.class);
        view_iv_messege = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMessageClick();
            }
        });
        target.vipTextNew = Utils.findRequiredViewAsType(source, R.id.vip_text_new, "field 'vipTextNew'", TextView.class);
        // The shadowLayout02 id is bound as a GridLayout field named gridView, while its
        // neighbours shadowLayout01/03/04/05 are ShadowLayout fields.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.shadowLayout02, "field 'gridView'", GridLayout.class);
        target.groupVipBtnNew = Utils.findRequiredViewAsType(source, R.id.group_btn_member_vip, "field 'groupVipBtnNew'", Group.class);
        // The userVipLogo id becomes the fragment's vipNew ShadowLayout; userVipLogo, the fragment
        // field, comes from personal_user_logo_vip above.
        target.vipNew = Utils.findRequiredViewAsType(source, R.id.userVipLogo, "field 'vipNew'", ShadowLayout.class);
        target.isvip = Utils.findRequiredViewAsType(source, R.id.isvip, "field 'isvip'", TextView.class);
        target.vipTime = Utils.findRequiredViewAsType(source, R.id.vip_time, "field 'vipTime'", TextView.class);
        target.gridViewBaby = Utils.findRequiredViewAsType(source, R.id.grid_view_baby, "field 'gridViewBaby'", GridLayout.class);
        target.babyLayout = Utils.findRequiredViewAsType(source, R.id.baby_layout, "field 'babyLayout'", RelativeLayout.class);
        target.shadowBaby = Utils.findRequiredViewAsType(source, R.id.shadow_baby, "field 'shadowBaby'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_personal, "field 'refreshLayout'", SmartRefreshLayout.class);
        // The next three views exist only for clicks, so they are never written to the fragment,
        // and their view_* fields are the only references kept to them.
        view = Utils.findRequiredView(source, R.id.personal_amount_btn, "method 'onVipCenterClick'");
        view_personal_amount_btn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVipCenterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_one, "method 'onMicroLibReturnClick'");
        view_ib_one = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMicroLibReturnClick();
            }
        });
        // Clicks on merge_left_btn_msg go to onNewMessageleftClick, one of three message handlers
        // alongside onNewMessageClick and onNewMessageARClick.
        view = Utils.findRequiredView(source, R.id.merge_left_btn_msg, "method 'onNewMessageleftClick'");
        view_merge_left_btn_msg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMessageleftClick();
            }
        });

        // Colours and sizes are resolved against the source view's context, so they follow that
        // context's theme and configuration.
        Context context = source.getContext();
        Resources res = context.getResources();
        // ContextCompat.getColor returns a resolved ARGB int, so the fragment stores ready-to-use
        // colour values, not resource ids.
        target.dictColor = ContextCompat.getColor(context, R.color.c_dict);
        target.yueColor = ContextCompat.getColor(context, R.color.c_yue);
        // getDimensionPixelSize converts the dimension to whole pixels for this display, rounding
        // so that any non-zero size is at least one pixel.
        target.tvUserLogoMaxWidth = res.getDimensionPixelSize(R.dimen.personal_vip_logo_max_width);
        target.tvUserLogoMaxWidthVip = res.getDimensionPixelSize(R.dimen.personal_vip_logo_max_width_vip);
    }

    @Override
    public void unbind() {
        // The target is read into a local first so the field can be cleared before the fragment's
        // fields are reset.
        PersonalFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target before any other work makes a repeated call hit the
        // IllegalStateException above, instead of resetting things twice.
        this.target = null;

        // Nulling the fragment's fields drops its references to the destroyed view hierarchy; the
        // fragment must not touch these fields after unbind.
        target.loginLayout = null;
        target.groupBtn = null;
        target.groupBtn002 = null;
        target.groupBtn003 = null;
        target.groupBtn004 = null;
        target.groupBtn005 = null;
        target.gridViewDouble = null;
        target.groupHeaderHeader = null;
        target.btnSetting = null;
        target.tvUserLogo2 = null;
        target.tvUserLogoVip2 = null;
        target.tvUserLogoArrow = null;
        target.tvUserLogoArrowNew = null;
        target.ivUserLogo2 = null;
        target.btnMenu2 = null;
        target.btnScan = null;
        target.groupUserLogin12 = null;
        target.ivHeaderBg2 = null;
        target.btnMessage2 = null;
        target.tvVipLabel = null;
        target.groupVipBtn = null;
        target.groupUserLogoVip = null;
        target.tvUserLogoVip = null;
        target.userVipLogo = null;
        target.btnReturn = null;
        target.shadowLayout001 = null;
        target.shadowLayout003 = null;
        target.shadowLayout004 = null;
        target.shadowLayout005 = null;
        target.getBtnMessageAR = null;
        target.vip_bg = null;
        target.arrowNew = null;
        target.tvVipLabelNew = null;
        target.btnSettingNew = null;
        target.btnMessageNew = null;
        target.vipTextNew = null;
        target.gridView = null;
        target.groupVipBtnNew = null;
        target.vipNew = null;
        target.isvip = null;
        target.vipTime = null;
        target.gridViewBaby = null;
        target.babyLayout = null;
        target.shadowBaby = null;
        target.refreshLayout = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners hold the fragment and would otherwise stay reachable through the views.
        view_personal_amount_btn.setOnClickListener(null);
        view_personal_amount_btn = null;
        view_vip_bg.setOnClickListener(null);
        view_vip_bg = null;
        view_ib_menu.setOnClickListener(null);
        view_ib_menu = null;
        view_ib_one.setOnClickListener(null);
        view_ib_one = null;
        view_read_top_btn_scan.setOnClickListener(null);
        view_read_top_btn_scan = null;
        view_iv_messege.setOnClickListener(null);
        view_iv_messege = null;
        view_messege_AR.setOnClickListener(null);
        view_messege_AR = null;
        view_merge_left_btn_msg.setOnClickListener(null);
        view_merge_left_btn_msg = null;
        view_iv_setting.setOnClickListener(null);
        view_iv_setting = null;
        view_personal_ib_setting2.setOnClickListener(null);
        view_personal_ib_setting2 = null;
        view_personal_normal.setOnClickListener(null);
        view_personal_normal = null;
    }
}
