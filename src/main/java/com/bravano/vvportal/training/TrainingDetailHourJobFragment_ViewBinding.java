/*
 * Binds a TrainingDetailHourJobFragment's fields to views of its inflated layout, and clears them
 * again on unbind. The constructor looks up every view by id and throws, naming the quoted field,
 * if a view is missing or of the wrong class. It then reads two colours from the view's context
 * and hooks the return button. unbind may be called once; after it the fragment's view fields are
 * null and the button has no listener.
 */
package com.bravano.vvportal.training;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.touchv.aV2Goa2.R;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Wires the hour-job training page's views and colours from fragment_training_hour_job_detail
 * into its fields, and the return button to onReturnClick (the layout has no statistics button).
 */
public class TrainingDetailHourJobFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private TrainingDetailHourJobFragment target;
    /**
     * Kept separately so unbind can remove the listener after btnreturn on the target has been
     * nulled.
     */
    private View returnView;

    public TrainingDetailHourJobFragment_ViewBinding(final TrainingDetailHourJobFragment target, View source) {
        this.target = target;

        // findRequiredView returns a plain View, while the AsType calls also check the class. A
        // view changed in the layout therefore fails here with the field name instead of with a
        // cast error later.
        target.titleBarLayout = Utils.findRequiredView(source, R.id.training_detail_status_bar, "field 'titleBarLayout'");
        target.mAppBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBar'", AppBarLayout.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.training_detail_cus_bg, "field 'ivBg'", ImageView.class);
        target.trainingBaseInfo = Utils.findRequiredView(source, R.id.training_detail_base_info_hour_job, "field 'trainingBaseInfo'");
        target.specialTabbar = Utils.findRequiredView(source, R.id.tv_training_detail_group, "field 'specialTabbar'");
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        // Typed as ConstraintLayout, so the view under this id must be one.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.codecraft_progressbar, "field 'progressBar'", ConstraintLayout.class);
        target.doneMark = Utils.findRequiredViewAsType(source, R.id.codecraft_doneMark, "field 'doneMark'", TextView.class);
        target.inner1 = Utils.findRequiredView(source, R.id.codecraft_inner1, "field 'inner1'");
        target.inner2 = Utils.findRequiredView(source, R.id.codecraft_inner2, "field 'inner2'");
        target.lessonListPanel = Utils.findRequiredView(source, R.id.lesson_list_panel, "field 'lessonListPanel'");
        target.iTermList = Utils.findRequiredViewAsType(source, R.id.iTerm_list, "field 'iTermList'", RecyclerView.class);
        target.targetPoint = Utils.findRequiredViewAsType(source, R.id.tv_targetPoint, "field 'targetPoint'", TextView.class);
        target.tvGetPoint = Utils.findRequiredViewAsType(source, R.id.tv_get_point, "field 'tvGetPoint'", TextView.class);
        target.tvTimeState = Utils.findRequiredViewAsType(source, R.id.tv_timeState, "field 'tvTimeState'", TextView.class);
        target.btnreturn = Utils.findRequiredViewAsType(source, R.id.btnreturn, "field 'btnreturn'", ImageView.class);
        target.book_nav_txt = Utils.findRequiredViewAsType(source, R.id.book_nav_txt, "field 'book_nav_txt'", TextView.class);
        // Both colours are resolved once from the view's context. They are plain ints, and unbind
        // leaves them in place.
        target.sColorTransparent = ContextCompat.getColor(source.getContext(), R.color.sa_c_transparent);
        target.sColorWhite = ContextCompat.getColor(source.getContext(), R.color.sa_c_white);

        // The same view as btnreturn, held here for unbind.
        returnView = target.btnreturn;
        // DebouncingOnClickListener ignores a second click that comes before the first is handled,
        // so a quick double tap calls onReturnClick once.
        returnView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onReturnClick();
            }
        });
    }

    @Override
    public void unbind() {
        TrainingDetailHourJobFragment target = this.target;
        // A second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard holds even if a later line throws.
        this.target = null;

        // Every view field is nulled, so the fragment keeps no views once its view is gone.
        target.titleBarLayout = null;
        target.mAppBar = null;
        target.ivBg = null;
        target.trainingBaseInfo = null;
        target.specialTabbar = null;
        target.tvName = null;
        target.tvIntro = null;
        target.tvTitle = null;
        target.tvTime = null;
        target.progressBar = null;
        target.doneMark = null;
        target.inner1 = null;
        target.inner2 = null;
        target.lessonListPanel = null;
        target.iTermList = null;
        target.targetPoint = null;
        target.tvGetPoint = null;
        target.tvTimeState = null;
        target.btnreturn = null;
        target.book_nav_txt = null;

        // Removes the click listener, so the button no longer calls into the fragment.
        returnView.setOnClickListener(null);
        returnView = null;
    }
}
