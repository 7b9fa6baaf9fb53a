/*
 * Connects WordsBookDetailActivity to its layout. The constructor looks up the tab bar, pager,
 * title, search icon and return button in the source view and stores them in the activity's
 * fields. It also routes clicks on the last two to onSearchClick and onReturnClick. unbind
 * reverses all of this and can succeed once per binding.
 */
package com.bravano.vvportal.melrarex.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.google.android.material.tabs.TabLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WordsBookDetailActivity_ViewBinding implements Unbinder {
    private WordsBookDetailActivity target;
    private View searchView;
    private View returnView;

    /**
     * Each findRequiredView call throws if its id is missing, and each cast throws on the wrong
     * type; the field name is included in the message.
     */
    public WordsBookDetailActivity_ViewBinding(WordsBookDetailActivity target, View source) {
        this.target = target;
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.wm_detail_tablayout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.wm_detail_viewPager, "field 'viewPager'", ViewPager.class);
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.wm_detail_title, "field 'tv_title'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.wm_detail_search, "field 'iv_search' and method 'onSearchClick'");
        target.iv_search = Utils.castView(view, R.id.wm_detail_search, "field 'iv_search'", ImageView.class);
        // Kept so that unbind can remove its click listener.
        this.searchView = view;
        // DebouncingOnClickListener ignores repeated clicks in quick succession, so a double tap
        // does not run onSearchClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onSearchClick();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.wm_detail_return, "field 'iv_return' and method 'onReturnClick'");
        target.iv_return = Utils.castView(view2, R.id.wm_detail_return, "field 'iv_return'", Button.class);
        this.returnView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onReturnClick();
            }
        });
    }

    @Override
    public void unbind() {
        WordsBookDetailActivity target = this.target;
        // A second unbind finds target null and throws, so each binding is released only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tabLayout = null;
        target.viewPager = null;
        target.tv_title = null;
        target.iv_search = null;
        target.iv_return = null;
        // The listeners are removed as well, since they reach the activity through the captured
        // target.
        this.searchView.setOnClickListener(null);
        this.searchView = null;
        this.returnView.setOnClickListener(null);
        this.returnView = null;
    }
}
