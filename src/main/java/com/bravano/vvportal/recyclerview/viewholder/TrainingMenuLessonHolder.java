/*
 * Finds one text view and, on each bind, writes the lesson's 1-based number and name into it; no
 * click handling is set up here.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.training.datasource.BookInfoItem;

/**
 * A row of the training detail's lesson menu: the lesson's number and name on one line.
 */
public class TrainingMenuLessonHolder extends RecyclerView.ViewHolder {
    private final TextView tvName;

    public TrainingMenuLessonHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_training_menu_lesson_name);
    }

    public void bind(BookInfoItem lesson, int position) {
        // position 0 with the name "Intro" shows "1. Intro".
        tvName.setText((position + 1) + ". " + lesson.getName());
    }
}
