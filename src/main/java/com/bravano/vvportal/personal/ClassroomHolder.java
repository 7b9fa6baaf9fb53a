/*
 * Draws one classroom row: name, teacher, student count, an ended state, and one inflated sub-row
 * per course. Each course sub-row has a cover, name, author, finish status and record button.
 * Course rows carry their ClassroomCourseItem as a view tag, and clicks become EventBus posts:
 * OpenClassroomBookEvent for the row and QPHolder for the record button. bind can run many times
 * on one recycled holder, so it rebuilds the course rows each time.
 */
package com.bravano.vvportal.personal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.holder.OpenClassroomBookEvent;
import app.holder.QPHolder;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;

import app.entry.TabLayoutUtil;

import app.fragments.BookTextUtil;

import image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import app.material.store.BookHelper;

import app.book.model.ClassroomCourseItem;
import app.book.model.ClassroomItem;

public class ClassroomHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_class_data_name_over)
    TextView tvClassNameOver;
    @BindView(R.id.tv_class_data_name)
    TextView tvClassName;
    @BindView(R.id.tv_class_data_author)
    TextView tvClassAuthor;
    @BindView(R.id.tv_class_data_stu_count)
    TextView tvClassStuCount;

    @BindView(R.id.group_classroom_title)
    View groupTitle;
    @BindView(R.id.group_classroom)
    View groupBG;
    @BindView(R.id.ept_classroom)
    View eptView;

    @BindView(R.id.group_classroom_course)
    LinearLayout groupCourse;

    private final LayoutInflater inflater;
    /**
     * The classroom from the latest bind. onCourseClick pairs it with the clicked course.
     */
    private ClassroomItem course;

    public ClassroomHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        inflater = LayoutInflater.from(BaseApplication.instance);

        // Done once per holder rather than per bind, since the background view is the same across
        // rebinds.
        TabLayoutUtil.setRadius(groupBG, 4);
    }

    private void onCourseClick(View v) {
        ClassroomCourseItem courseItem = (ClassroomCourseItem) v.getTag();
        // A view without a course tag posts nothing.
        if (courseItem != null) {
            EventBus.getDefault().post(new OpenClassroomBookEvent(courseItem, course));
        }
    }

    public void bind(ClassroomItem data) {
        course = data;

        if (data.courses != null && !data.courses.isEmpty()) {
            eptView.setVisibility(View.GONE);
            groupCourse.setVisibility(View.VISIBLE);

            // Clearing first stops rows from the item previously bound to this recycled holder
            // from piling up.
            groupCourse.removeAllViews();
            for (ClassroomCourseItem courseItem : data.courses) {
                View view = inflater.inflate(R.layout.holder_classroom_course, groupCourse, false);
                view.setTag(courseItem);
                view.setOnClickListener(this::onCourseClick);

                TextView tvCourseName = view.findViewById(R.id.tv_class_data_course_name);
                TextView tvCourseAuthor = view.findViewById(R.id.tv_class_data_course_author);
                ImageView ivCourseCover = view.findViewById(R.id.iv_class_data_course_cover);

                TextView courseFinishStatus = view.findViewById(R.id.tv_classroom_record_finish_status);
                TextView tvRecord = view.findViewById(R.id.tv_classroom_record);
                tvRecord.setTag(courseItem);
                // The lambda captures this bind's data, whereas onCourseClick reads the course
                // field at click time.
                tvRecord.setOnClickListener(v -> onRecordClick(data, v));

                // progress is narrowed to an int before BookHelper applies it to the status view.
                BookHelper.setFinishStatus(courseFinishStatus, (int) courseItem.progress);

                String url = ImageLoader.buildCoverUrl(courseItem.companyIdf, courseItem.idf, courseItem.coverUrl, courseItem.type);
                ImageLoader.load(ivCourseCover, ivCourseCover, url);

                BookTextUtil.setText(tvCourseName, courseItem.name);
                BookTextUtil.setText(tvCourseAuthor, courseItem.author);

                groupCourse.addView(view);
            }
        } else {
            // Without courses the placeholder shows, and any old rows stay in groupCourse but
            // hidden.
            eptView.setVisibility(View.VISIBLE);
            groupCourse.setVisibility(View.GONE);
        }

        BookTextUtil.setText(tvClassName, data.name);
        tvClassAuthor.setText(BaseApplication.instance.getString(R.string.classroom_name, data.teacherName));
        tvClassStuCount.setText(BaseApplication.instance.getString(R.string.classroom_stu_count, data.gradeUserCnt));

        // end time is stored in seconds
        boolean isOver = System.currentTimeMillis() / 1000 > data.groupPeriodEnd;

        if (isOver) {
            tvClassNameOver.setVisibility(View.VISIBLE);
            groupTitle.setBackgroundResource(R.drawable.shape_classroom_title_disable);
        } else {
            tvClassNameOver.setVisibility(View.GONE);
            groupTitle.setBackgroundResource(R.drawable.shape_classroom_title);
        }
    }

    private static void onRecordClick(ClassroomItem data, View v) {
        ClassroomCourseItem courseItem = (ClassroomCourseItem) v.getTag();
        EventBus.getDefault().post(new QPHolder(data, courseItem));
    }
}
