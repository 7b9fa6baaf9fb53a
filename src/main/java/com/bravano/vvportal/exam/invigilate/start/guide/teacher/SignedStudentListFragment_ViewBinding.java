/*
 * Connects SignedStudentListFragment to its inflated layout. The constructor looks up five views
 * by id and assigns them to the fragment's fields. It also attaches debounced click listeners to
 * four more views, which call the fragment's name-order, period-order, filter and back handlers.
 * unbind reverses all of this: it clears the fields and listeners and can succeed only once per
 * instance.
 */
package com.bravano.vvportal.exam.invigilate.start.guide.teacher;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SignedStudentListFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private SignedStudentListFragment target;

    /**
     * The clicked views are kept only so unbind can detach their listeners; the fragment has no
     * fields for them.
     */
    private View viewOrderName;
    private View viewOrderPeriod;
    private View viewFilter;
    private View viewBack;

    public SignedStudentListFragment_ViewBinding(final SignedStudentListFragment target, View source) {
        this.target = target;
        View view;

        // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and
        // the quoted text names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_signed_students_title, "field 'title'", TextView.class);
        target.nameImg = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_signed_students_order_name_img, "field 'nameImg'", ImageView.class);
        target.periodImg = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_signed_students_order_period_img, "field 'periodImg'", ImageView.class);
        target.filterText = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_signed_students_filter_text, "field 'filterText'", TextView.class);
        target.studentList = Utils.findRequiredViewAsType(source, R.id.exam_invigilate_teacher_signed_students_body_list, "field 'studentList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_signed_students_order_name, "method 'onOrderNameClick'");
        viewOrderName = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's reset
        // has run, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOrderNameClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_signed_students_order_period, "method 'onOrderPeriodClick'");
        viewOrderPeriod = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOrderPeriodClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_signed_students_filter, "method 'onFilterClick'");
        viewFilter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFilterClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.exam_invigilate_teacher_signed_students_back, "method 'onBackBtnClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackBtnClick();
            }
        });
    }

    @Override
    public void unbind() {
        // A local copy lets the fields be cleared after this.target is set to null.
        SignedStudentListFragment target = this.target;
        // A second unbind call on the same instance throws instead of clearing anything twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, fragment code that touches these views gets null.
        target.title = null;
        target.nameImg = null;
        target.periodImg = null;
        target.filterText = null;
        target.studentList = null;

        // Removing the listeners drops the views' references back to the fragment.
        viewOrderName.setOnClickListener(null);
        viewOrderName = null;
        viewOrderPeriod.setOnClickListener(null);
        viewOrderPeriod = null;
        viewFilter.setOnClickListener(null);
        viewFilter = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
