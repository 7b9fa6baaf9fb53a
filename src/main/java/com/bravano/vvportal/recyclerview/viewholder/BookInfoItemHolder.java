/*
 * Finds the two text views once, and on each bind writes a 1-based number and the item's name and
 * connects the row's tap to the owning fragment.
 */
package com.bravano.vvportal.recyclerview.viewholder;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.training.datasource.BookInfoItem;
import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

import ui.base.BaseFragment;
import ui.callback.BookItemCallback;

/**
 * A row of a training book's items: its number and name; a tap goes to the fragment showing the
 * list when it is a BookItemCallback.
 */
public class BookInfoItemHolder extends RecyclerView.ViewHolder {
    private final TextView tvIndex;
    private final TextView tvName;
    /**
     * Used only when it implements BookItemCallback, which is checked again on every bind.
     */
    private final BaseFragment fragment;

    public BookInfoItemHolder(Activity activity, BaseFragment fragment, UserGradeTrainingBean trainingBean, View itemView) {
        super(itemView);
        this.fragment = fragment;
        tvIndex = itemView.findViewById(R.id.tv_bookinfo_item_index);
        tvName = itemView.findViewById(R.id.tv_bookinfo_item_name);
    }

    public void bind(BookInfoItem item, int position) {
        // position is zero-based, so the first row reads 1.
        tvIndex.setText(String.valueOf(position + 1));
        tvName.setText(item.getName());
        // When the fragment is not a BookItemCallback, this method sets no click listener.
        if (fragment instanceof BookItemCallback) {
            // The lambda captures this bind's item and position, so each rebind replaces the
            // listener with one for the current row.
            itemView.setOnClickListener(v -> ((BookItemCallback) fragment).onItemClick(item, position));
        }
    }
}
