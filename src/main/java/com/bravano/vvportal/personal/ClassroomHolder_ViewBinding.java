/*
 * Assigns ClassroomHolder's eight bound views from the row layout and nulls them again in unbind.
 * Only fields are set here; course-row clicks are wired by ClassroomHolder.bind itself.
 */
package com.bravano.vvportal.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import butterknife.internal.Utils;

public class ClassroomHolder_ViewBinding implements Unbinder {
    private ClassroomHolder target;

    public ClassroomHolder_ViewBinding(ClassroomHolder target, View source) {
        this.target = target;

        // Each lookup throws an IllegalStateException naming the field if its id is missing, so
        // every id listed must exist in the row layout.
        target.groupTitle = Utils.findRequiredView(source, R.id.group_classroom_title, "field 'groupTitle'");
        // groupBG must be assigned here because the holder's constructor rounds its corners right
        // after binding.
        target.groupBG = Utils.findRequiredView(source, R.id.group_classroom, "field 'groupBG'");
        target.eptView = Utils.findRequiredView(source, R.id.ept_classroom, "field 'eptView'");
        target.groupCourse = Utils.findRequiredViewAsType(source, R.id.group_classroom_course, "field 'groupCourse'", LinearLayout.class);
        target.tvClassName = Utils.findRequiredViewAsType(source, R.id.tv_class_data_name, "field 'tvClassName'", TextView.class);
        target.tvClassNameOver = Utils.findRequiredViewAsType(source, R.id.tv_class_data_name_over, "field 'tvClassNameOver'", TextView.class);
        target.tvClassAuthor = Utils.findRequiredViewAsType(source, R.id.tv_class_data_author, "field 'tvClassAuthor'", TextView.class);
        target.tvClassStuCount = Utils.findRequiredViewAsType(source, R.id.tv_class_data_stu_count, "field 'tvClassStuCount'", TextView.class);
    }

    @Override
    public void unbind() {
        ClassroomHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Once target is cleared, a repeated unbind throws.
        this.target = null;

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
