/*
 * Binds each of the user's trainings into a BookItemHolder row, together with its grade's name
 * looked up from a grade list that is given separately. Data and grades arrive independently, so
 * each setter redraws the whole list. Until grades arrive, or when showGrade is off, the holder
 * receives null as the name.
 */
package com.bravano.vvportal.training;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.recyclerview.viewholder.BookItemHolder;
import com.bravano.vvportal.training.datasource.UserGradeTrainingWithLessons;
import com.bravano.vvportal.training.datasource.UserGradeWithTrainingsAndLessons;

import java.util.ArrayList;
import java.util.List;

/**
 * The learning list: one row per training of the user, with the name of its grade when
 * showGrade is set and the grades are known.
 */
public class TrainingAdapter extends RecyclerView.Adapter<BookItemHolder> {
    private final LayoutInflater inflater;
    private final boolean showGrade;
    private final BookItemHolder.Listener listener;
    /**
     * Never null: a null list passed in becomes empty.
     */
    private List<UserGradeTrainingWithLessons> data;
    private List<UserGradeWithTrainingsAndLessons> grades;

    public TrainingAdapter(List<UserGradeTrainingWithLessons> data, Activity activity, boolean showGrade,
                           BookItemHolder.Listener listener) {
        this.data = data == null ? new ArrayList<>() : data;
        this.inflater = LayoutInflater.from(activity);
        this.showGrade = showGrade;
        this.listener = listener;
    }

    public void setNewData(List<UserGradeTrainingWithLessons> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setGrades(List<UserGradeWithTrainingsAndLessons> grades) {
        // May be null, in which case gradeName gives null.
        this.grades = grades;
        notifyDataSetChanged();
    }

    /** The name of the grade the training belongs to, or null when unknown. */
    private String gradeName(int groupId) {
        // Nothing is looked up when names are off or no grades have arrived.
        if (!showGrade || grades == null) {
            return null;
        }
        // Linear search by group id. The first grade with a matching id wins, and an id with no
        // grade gives null.
        for (UserGradeWithTrainingsAndLessons grade : grades) {
            if (grade.userGrade.getGroupId() == groupId) {
                return grade.userGrade.getGroupName();
            }
        }
        return null;
    }

    @NonNull
    @Override
    public BookItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookItemHolder(inflater.inflate(R.layout.holder_training_item, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(@NonNull BookItemHolder holder, int position) {
        UserGradeTrainingWithLessons item = data.get(position);
        // The name is looked up again on every bind, so it follows the latest grades set.
        holder.bind(item.training, gradeName(item.training.getGroupId()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
