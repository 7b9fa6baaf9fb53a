/*
 * Lists training lessons using the same book info row as other lists, and redraws them whenever
 * the application's stat cache emits. The constructor subscribes to that cache with the fragment's
 * view lifecycle owner. setLessons swaps in a new list and refreshes all rows.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.recyclerview.viewholder.BookInfoItemHolder;
import com.bravano.vvportal.training.datasource.BookInfoItem;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

import java.util.ArrayList;
import java.util.Hashtable;

import ui.base.BaseFragment;

public class TrainingLessonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<BookInfoItem> lessons;
    private UserGradeTrainingBean trainingBean;
    private int gradeId;
    private final LayoutInflater inflater;
    private BaseFragment bookInfoListener;

    public TrainingLessonAdapter(Activity activity,
                                 BaseFragment bookInfoListener,
                                 UserGradeTrainingBean trainingBean,
                                 int gradeId,
                                 ArrayList<BookInfoItem> lessons) {
        this.activity = activity;
        this.bookInfoListener = bookInfoListener;
        this.inflater = LayoutInflater.from(activity);
        this.trainingBean = trainingBean;
        this.gradeId = gradeId;

        if (lessons == null) {
            this.lessons = new ArrayList<>();
        } else {
            this.lessons = lessons;
        }

        // getViewLifecycleOwner throws if it is called before the fragment's view is created, so
        // this adapter must be built after that point.
        BaseApplication.instance.getStatCache().observe(bookInfoListener.getViewLifecycleOwner(),
                result -> onDataLoaded(result));
    }

    /**
     * The result is not read; any emission rebinds every row.
     */
    private void onDataLoaded(Hashtable<String, Object> result) {
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list itself. getItemCount then calls size() on it, so a non-null list is
     * expected.
     */
    public void setLessons(ArrayList<BookInfoItem> lessons) {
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
        // Every holder comes from the single layout below, so the check only guards the cast.
        if (holder instanceof BookInfoItemHolder) {
            ((BookInfoItemHolder) holder).bind(lesson, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.holder_bookinfo_item, parent, false);
        return new BookInfoItemHolder(activity,
                bookInfoListener,
                trainingBean,
                view);
    }
}
