/*
 * Binds saved history DateEntry records to rows of layout_dict_search_history through
 * BaseQuickAdapter. convert first writes the content as the word and the thumbnail as the second
 * line. It then picks one of two row layouts depending on whether the summary is empty, and falls
 * back to a third path if anything in that choice throws. onCreateViewHolder registers
 * iv_search_result_label as a clickable child, so the host's child-click listener receives taps on
 * it.
 */
package com.bravano.vvportal.dict.search;

import android.text.SpannableStringBuilder;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import app.dict.DateEntry;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravano.vvportal.dict.DictHighlighter;

public class DictHistoryNewAdaoter extends BaseQuickAdapter<DateEntry, BaseViewHolder> {
    public DictHistoryNewAdaoter() {
        super(R.layout.layout_dict_search_history);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DateEntry dae) {
        holder.setText(R.id.tv_search_result_word, dae.getContent());
        holder.setText(R.id.tv_search_result_content,dae.getThumbnail());
        SpannableStringBuilder sp = null;
        // The int count is turned into a string to be matched against "2" and "3". For example,
        // count 2 gives "2" and the dict_xi label, count 3 gives dict_pai, and any other count
        // hides the label.
        String type = String.valueOf(dae.getCount());
        try {
            // An empty summary selects the plain row. A null summary makes isEmpty throw a
            // NullPointerException, which sends control to the catch block below.
            if (dae.getSummary().isEmpty()) {
                if (!dae.getCategory().isEmpty() ) {
                    sp = DictHighlighter.highlight(dae.getCategory());
                    holder.setVisible(R.id.tv_search_result_content, true);
                    holder.setText(R.id.tv_search_result_content, sp);
                } else {
                    holder.setVisible(R.id.tv_search_result_content, false);
                }

                if (type.equals("2")) {
                    // In this BaseViewHolder, setGone(id, true) makes a view visible and
                    // setGone(id, false) sets it GONE. setVisible(id, false) only makes a view
                    // invisible, so it keeps its space.
                    holder.setGone(R.id.iv_search_result_label_special, true);
                    holder.setText(R.id.iv_search_result_label_special, R.string.dict_xi);
                }else if (type.equals("3")){
                    holder.setGone(R.id.iv_search_result_label_special, true);
                    holder.setText(R.id.iv_search_result_label_special,R.string.dict_pai);
                } else {
                    holder.setGone(R.id.iv_search_result_label_special, false);
                }

                holder.setVisible(R.id.tv_search_result_content_begin,false);
                holder.setVisible(R.id.tv_search_result_content_after,false);
            }else {
                // A non-empty summary selects the second row style. The highlighted thumbnail
                // replaces the text set above, the special label reads dict_infg, and the begin
                // view shows an arrow.
                sp = DictHighlighter.highlight(dae.getThumbnail());
                holder.setVisible(R.id.tv_search_result_content, true);
                holder.setText(R.id.tv_search_result_content, sp);

                holder.setGone(R.id.iv_search_result_label_special, true);
                holder.setText(R.id.iv_search_result_label_special, R.string.dict_infg);

                holder.setGone(R.id.tv_search_result_content_begin, true);
                holder.setText(R.id.tv_search_result_content_begin, "->");

                holder.setGone(R.id.tv_search_result_content_after, false);
                holder.setText(R.id.tv_search_result_content_after,R.string.dict_infg);
            }
        } catch ( Exception e) {
            // When the category has text, the fallback shows it highlighted; otherwise sp is still
            // null and the content view is shown with null text.
            if (!dae.getCategory().isEmpty() ) {
                sp = DictHighlighter.highlight(dae.getCategory());
            }
            holder.setVisible(R.id.tv_search_result_content, true);
            holder.setText(R.id.tv_search_result_content, sp);
                if (type.equals("2")) {
                    holder.setGone(R.id.iv_search_result_label_special, true);
                    holder.setText(R.id.iv_search_result_label_special, R.string.dict_xi);
                }else if (type.equals("3")){
                    holder.setGone(R.id.iv_search_result_label_special, true);
                    holder.setText(R.id.iv_search_result_label_special,R.string.dict_pai);
                } else {
                    holder.setGone(R.id.iv_search_result_label_special, false);
                }

            holder.setGone(R.id.tv_search_result_content_begin,false);
            holder.setGone(R.id.tv_search_result_content_after,false);
        }

    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(viewGroup, viewType);
        holder.addOnClickListener(R.id.iv_search_result_label);
        return holder;
    }
}
