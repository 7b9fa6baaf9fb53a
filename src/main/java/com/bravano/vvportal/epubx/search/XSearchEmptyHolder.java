/*
 * A results row for an empty search that shows the searched keyword in a formatted message.
 */
package com.bravano.vvportal.epubx.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;

/**
 * The row shown when a search found nothing, with the keyword searched.
 */
public class XSearchEmptyHolder extends RecyclerView.ViewHolder {
    private final TextView text;

    public XSearchEmptyHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.tv_search_empty);
    }

    /**
     * The keyword fills the format argument of viewer_search_empty.
     */
    public void bind(String keyword) {
        text.setText(itemView.getContext().getString(R.string.viewer_search_empty, keyword));
    }
}
