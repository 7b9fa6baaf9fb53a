/*
 * A search-result row showing the text around a hit and its page. A tap finds the
 * ViewerSearchFragment by tag and hands it the item.
 */
package com.bravano.vvportal.epubx.search;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bravano.vvportal.search.view.ViewerSearchFragment;

import cn.touchv.aV2Goa2.R;
import searchdata.SearchItem;

/**
 * A row of search results: the text around the hit and its page; a tap chooses it in the viewer's
 * search.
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
        // Set on every bind, so a recycled row reports its current item, not the one it showed
        // before.
        itemView.setOnClickListener(v -> {
            // Assumes the row's context is a FragmentActivity. If no fragment carries the tag, or
            // it is of another type, the tap does nothing.
            Fragment search = ((FragmentActivity) v.getContext()).getSupportFragmentManager().findFragmentByTag("tag_frag_viewer_search");
            if (search instanceof ViewerSearchFragment) {
                ((ViewerSearchFragment) search).onResultSelected(item);
            }
        });
        text.setText(item.text);
        // pageNo starts at 0, so it is shown plus one: pageNo 0 displays as page 1.
        page.setText(itemView.getContext().getString(R.string.viewer_search_page, item.pageNo + 1));
    }
}
