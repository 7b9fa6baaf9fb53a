package com.bravano.vvportal.epubx.search;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.touchv.aV2Goa2.R;
import searchdata.SearchItem;

/**
 * A row of search results: the text around the hit and its page.
 */
public class XSearchHolder extends RecyclerView.ViewHolder {
    private final TextView text;
    private final TextView page;

    public XSearchHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.tv_search_result_text);
        page = itemView.findViewById(R.id.tv_search_result_page);
    }

    public void bind(SearchItem item) {
        text.setText(item.text);
        page.setText(itemView.getContext().getString(R.string.viewer_search_page, item.pageNo + 1));
    }
}
