/*
 * Binds DictSearchItem search results to rows of layout_dict_search_result. convert chooses the
 * shown word from the translation or the word field. It then uses whether the phonetic is empty to
 * pick between two rows: a plain row with a highlighted word and the translation source, or a row
 * whose content is highlighted and marked with dict_infg and an arrow. The type label for types
 * "2" and "3" is shown only when hideLabel is false. A catch block rebuilds the plain row if any
 * getter in that choice throws.
 */
package com.bravano.vvportal.dict.search;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bravano.vvportal.dict.DictHighlighter;

import index.DictSearchItem;

public class DictSearchNewAdapter extends BaseQuickAdapter<DictSearchItem, BaseViewHolder> {
    /**
     * Set once by the constructor. When true, iv_search_result_label is set GONE on the plain row
     * whatever the type, but the dict_infg label on the phonetic row is still shown.
     */
    private boolean hideLabel;
    public DictSearchNewAdapter(boolean b) {
        super(R.layout.layout_dict_search_result);
        this.hideLabel = b;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, DictSearchItem item) {

        // The translation is used as the shown word when it is non-empty; the word field is read
        // when it is empty or getTranslation throws. If both are empty, word stays null.
        String word = null;
        String wordNew = "";
        try {
            wordNew = item.getTranslation();
            if (!wordNew.isEmpty()) {
                word = wordNew;
            } else if (!TextUtils.isEmpty(item.getWord())) {
                word = item.getWord();
            }
        } catch ( Exception e) {
            String wordOld = item.getWord();
            if (!wordOld.isEmpty()) {
                word = wordOld;
            }
        }
        String type = item.getType();
        SpannableStringBuilder sp=null;
        try {
            // Only rows without a phonetic get the word highlighted. A null phonetic throws on
            // isEmpty, and the catch then sets the word unhighlighted.
            if (item.getPhonetic().isEmpty()) {
                holder.setText(R.id.tv_search_result_word, DictHighlighter.highlight(word));
            } else {
                holder.setText(R.id.tv_search_result_word, word);
            }
        } catch (Exception e) {
            holder.setText(R.id.tv_search_result_word, word);
        }

        try {
            if (item.getPhonetic().isEmpty()) {
                if(!item.getTranslationSource().isEmpty()) {
                    sp = DictHighlighter.highlight(item.getTranslationSource());
                    holder.setVisible(R.id.tv_search_result_content, true);
                    holder.setText(R.id.tv_search_result_content, sp);
                } else {
                    Log.e(TAG, ">>>翻译为空<<< " + word);
                    holder.setVisible(R.id.tv_search_result_content, false);
                }

                if (!hideLabel) {
                    // For example, type "2" shows dict_xi, type "3" shows dict_pai, and any other
                    // string hides the label.
                    if (type.equals("2")) {
                        holder.setGone(R.id.iv_search_result_label, true);
                        holder.setText(R.id.iv_search_result_label, R.string.dict_xi);
                    } else if (type.equals("3")) {
                        holder.setGone(R.id.iv_search_result_label, true);
                        holder.setText(R.id.iv_search_result_label, R.string.dict_pai);
                    } else {
                        holder.setGone(R.id.iv_search_result_label, false);
                    }
                } else {
                    holder.setGone(R.id.iv_search_result_label, false);
                }
                holder.setGone(R.id.tv_search_result_content_begin, false);
            } else {
                // With a phonetic present, the content field fills the second line instead of the
                // translation source.
                sp = DictHighlighter.highlight(item.getContent());
                holder.setVisible(R.id.tv_search_result_content, true);
                holder.setText(R.id.tv_search_result_content, sp);

                holder.setGone(R.id.iv_search_result_label, true);
                holder.setText(R.id.iv_search_result_label,R.string.dict_infg);

                holder.setGone(R.id.tv_search_result_content_begin, true);
                holder.setText(R.id.tv_search_result_content_begin, "->");
            }
            // Both branches end here, and the catch does the same, so the after view is set GONE
            // on every path through convert that completes.
            holder.setGone(R.id.tv_search_result_content_after, false);
        } catch ( Exception e) {
            // The catch path rebuilds the plain row from the translation source. If that source is
            // empty, sp stays null and the content view is shown with null text.
            if (!item.getTranslationSource().isEmpty()) {
                sp = DictHighlighter.highlight(item.getTranslationSource());
            }
            holder.setVisible(R.id.tv_search_result_content, true);
            holder.setText(R.id.tv_search_result_content, sp);
            if (!hideLabel) {
                if (type.equals("2")) {
                    holder.setGone(R.id.iv_search_result_label, true);
                    holder.setText(R.id.iv_search_result_label, R.string.dict_xi);
                }else if (type.equals("3")){
                    holder.setGone(R.id.iv_search_result_label, true);
                    holder.setText(R.id.iv_search_result_label,R.string.dict_pai);
                } else {
                    holder.setGone(R.id.iv_search_result_label, false);
                }
            } else {
                holder.setGone(R.id.iv_search_result_label, false);
            }
            holder.setGone(R.id.tv_search_result_content_begin,false);
            holder.setGone(R.id.tv_search_result_content_after,false);
        }

    }
}
