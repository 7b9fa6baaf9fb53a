/*
 * Shows a list of book info items, one holder_bookinfo_item row per entry, each bound with its
 * item and position. The activity, fragment and training data given to the constructor are handed
 * unchanged to every holder it creates.
 */
package app.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.recyclerview.viewholder.BookInfoItemHolder;
import com.bravano.vvportal.training.datasource.BookInfoItem;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

import java.util.ArrayList;

import ui.base.BaseFragment;
import ui.callback.BookItemCallback;

public class BookInfoItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Holds the caller's list itself, not a copy, so later changes the caller makes to it show
     * after a notify call.
     */
    private ArrayList<BookInfoItem> items;
    private UserGradeTrainingBean trainingBean;
    private final LayoutInflater inflater;
    BaseFragment bookInfoListener;

    public BookInfoItemAdapter(Activity activity,
                               BaseFragment bookInfoListener,
                               UserGradeTrainingBean trainingBean,
                               ArrayList<BookInfoItem> items,
                               BookItemCallback listener) {
        this.activity = activity;
        this.bookInfoListener = bookInfoListener;
        this.inflater = LayoutInflater.from(activity);
        this.trainingBean = trainingBean;

        // A null list is replaced by an empty one, so getItemCount returns 0 and binding never
        // reads a null list.
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BookInfoItem item = items.get(position);
        // Only one layout is ever inflated, so every holder here is a BookInfoItemHolder, and the
        // check only guards the cast.
        if (holder instanceof BookInfoItemHolder) {
            ((BookInfoItemHolder) holder).bind(item, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.holder_bookinfo_item, parent, false);
        return new BookInfoItemHolder(activity, bookInfoListener, trainingBean, view);
    }
}
