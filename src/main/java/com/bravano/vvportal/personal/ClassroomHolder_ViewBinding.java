package com.bravano.vvportal.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import h1.c_2;

/**
 * Assigns the eight classroom row views into the holder.
 */
public class ClassroomHolder_ViewBinding implements Unbinder {
    private ClassroomHolder target;

    public ClassroomHolder_ViewBinding(ClassroomHolder target, View source) {
        this.target = target;

        // Plain View fields use the untyped lookup; typed fields pass their class to be cast.
        target.groupTitle = c_2.d(source, R.id.group_classroom_title, "field 'groupTitle'");
        target.groupBG = c_2.d(source, R.id.group_classroom, "field 'groupBG'");
        target.eptView = c_2.d(source, R.id.ept_classroom, "field 'eptView'");
        target.groupCourse = c_2.e(source, R.id.group_classroom_course, "field 'groupCourse'", LinearLayout.class);
        target.tvClassName = c_2.e(source, R.id.tv_class_data_name, "field 'tvClassName'", TextView.class);
        target.tvClassNameOver = c_2.e(source, R.id.tv_class_data_name_over, "field 'tvClassNameOver'", TextView.class);
        target.tvClassAuthor = c_2.e(source, R.id.tv_class_data_author, "field 'tvClassAuthor'", TextView.class);
        target.tvClassStuCount = c_2.e(source, R.id.tv_class_data_stu_count, "field 'tvClassStuCount'", TextView.class);
    }

    @Override
    public void a() {
        ClassroomHolder target = this.target;
        if (target == null) {
            // A second unbind throws instead of clearing the row again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every bound view in the same set that was assigned.
        target.groupTitle = null;
        target.groupBG = null;
        target.eptView = null;
        target.groupCourse = null;
        target.tvClassName = null;
        target.tvClassNameOver = null;
        target.tvClassAuthor = null;
        target.tvClassStuCount = null;
    }
}
