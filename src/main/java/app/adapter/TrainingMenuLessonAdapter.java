/*
 * Lists lessons in a training menu, one holder_training_menu_lesson row per lesson, each bound
 * with the lesson and its position. The inflater comes from the caller, and updateLessons replaces
 * the list and refreshes all rows.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.recyclerview.viewholder.TrainingMenuLessonHolder;
import com.bravano.vvportal.training.datasource.BookInfoItem;

import java.util.ArrayList;

public class TrainingMenuLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<BookInfoItem> lessons;
    private LayoutInflater inflater;

    /**
     * Both the constructor and updateLessons keep the list as given with no empty fallback, so it
     * must not be null when the count is read.
     */
    public TrainingMenuLessonAdapter(LayoutInflater inflater, ArrayList<BookInfoItem> lessons) {
        this.inflater = inflater;
        this.lessons = lessons;
    }

    public void updateLessons(ArrayList<BookInfoItem> lessons) {
        this.lessons = lessons;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookInfoItem lesson = lessons.get(position);
        if (holder instanceof TrainingMenuLessonHolder) {
            ((TrainingMenuLessonHolder) holder).bind(lesson, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.holder_training_menu_lesson, parent, false);
        return new TrainingMenuLessonHolder(view);
    }
}
