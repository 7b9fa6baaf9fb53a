// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): a RecyclerView.Adapter that
// holds a data list, inflates the row layout it was given, hands each row to the subclass's
// convert(holder, item), reports item and child clicks, and can show an empty view and a footer.
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub has no header views, load-more row or item animations, all of which the library's
 * BaseQuickAdapter has. So adapter positions here equal data positions, and no header offset is
 * ever subtracted from them.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    protected static final String TAG = BaseQuickAdapter.class.getSimpleName();

    /** View types of the two extra rows; chosen far away from the item types the app uses. */
    static final int EMPTY_VIEW = Integer.MIN_VALUE + 1;
    static final int FOOTER_VIEW = Integer.MIN_VALUE + 2;

    /** Called with the clicked row's position in the data list. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Called when a child view registered through BaseViewHolder.addOnClickListener is clicked. */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected List<T> mData;
    protected int mLayoutResId;

    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private View emptyView;
    private View footerView;

    public BaseQuickAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(@LayoutRes int layoutResId) {
        this(layoutResId, null);
    }

    public BaseQuickAdapter(@Nullable List<T> data) {
        this(0, data);
    }

    /** Binds one data item to its row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    /** Replaces the whole list (null means empty) and redraws. */
    public void setNewData(@Nullable List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    public List<T> getData() {
        return mData;
    }

    /** The item at the data position, or null when the position is outside the list. */
    @Nullable
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    /** Removes the item at the data position and animates its row away. */
    public void remove(int position) {
        mData.remove(position);
        if (mData.isEmpty()) {
            // the empty view (if any) takes the place of the rows
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, mData.size() - position);
        }
    }

    // ---- extra rows ----

    /**
     * Inflates the layout and shows it, filling the list, while the list is empty. The RecyclerView
     * may not have its LayoutManager yet, so the layout is inflated into a FrameLayout of its own.
     */
    public void setEmptyView(@LayoutRes int layoutResId, ViewGroup viewGroup) {
        FrameLayout container = new FrameLayout(viewGroup.getContext());
        container.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, container, true);
        this.emptyView = container;
        notifyDataSetChanged();
    }

    /** Shows the view as the last row, after the data rows. */
    public void setFooterView(View footer) {
        // Only one footer view is kept here, and a later call replaces it. The library places
        // footers in a LinearLayout of its own, so several can be added there.
        this.footerView = footer;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return emptyView != null && mData.isEmpty();
    }

    private int footerCount() {
        return footerView != null && !showsEmptyView() ? 1 : 0;
    }

    // ---- listeners ----

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(@Nullable OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    void dispatchItemChildClick(BaseViewHolder holder, View view) {
        int position = holder.getAdapterPosition();
        if (onItemChildClickListener != null && position != RecyclerView.NO_POSITION && position < mData.size()) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (showsEmptyView()) {
            return 1;
        }
        return mData.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmptyView()) {
            return EMPTY_VIEW;
        }
        if (position >= mData.size()) {
            return FOOTER_VIEW;
        }
        return getDefItemViewType(position);
    }

    /** View type of a data row; single-layout adapters use one type. */
    protected int getDefItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /** Layout to inflate for a data row of the given view type. */
    protected int getLayoutId(int viewType) {
        return mLayoutResId;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        K holder;
        if (viewType == EMPTY_VIEW) {
            holder = (K) new BaseViewHolder(detach(emptyView));
        } else if (viewType == FOOTER_VIEW) {
            holder = (K) new BaseViewHolder(detach(footerView));
        } else {
            // Rows are always held by a plain BaseViewHolder cast to K. The library creates an
            // instance of the K subclass by reflection, so a custom holder subclass gets no
            // instance of its own type in this stub.
            View view = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(viewType), parent, false);
            holder = (K) new BaseViewHolder(view);
            final BaseViewHolder h = holder;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = h.getAdapterPosition();
                    if (onItemClickListener != null && position != RecyclerView.NO_POSITION && position < mData.size()) {
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                    }
                }
            });
        }
        holder.adapter = this;
        return holder;
    }

    /** An extra row's view can sit in only one holder at a time. */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == EMPTY_VIEW || viewType == FOOTER_VIEW) {
            return;
        }
        convert(holder, getItem(position));
    }
}
