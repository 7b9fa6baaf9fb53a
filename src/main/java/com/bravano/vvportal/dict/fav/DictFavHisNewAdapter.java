/*
 * Binds each DateEntry of the dictionary favorites and history list into a row of
 * layout_dict_fav_item_fav. convert fills a date column, a main text line, an optional tag label
 * and a second text line. onCreateViewHolder registers the delete view and the whole row as
 * child-click targets, so the host's item-child click listener handles both. Holders are recycled,
 * so convert sets the text, width or visibility of each view it touches in every branch, and no
 * value from a previous entry carries over.
 */
package com.bravano.vvportal.dict.fav;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.ViewGroup;

import app.dict.DateEntry;

import cn.touchv.aV2Goa2.R;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import app.util.DateUtil;
import res.ResourceHelper;
import com.blankj.utilcode.util.SpanUtils;

/**
 * 词典收藏历史适配器
 */
public class DictFavHisNewAdapter extends BaseQuickAdapter<DateEntry, BaseViewHolder> {

    public DictFavHisNewAdapter() {
        super(R.layout.layout_dict_fav_item_fav);
    }

    /**
     * Widths are computed once per adapter in pixels from 70 and 30 passed to SizeUtils.dp2px, so a density
     * change needs a new adapter.
     */
    private final int wideWidth = SizeUtils.dp2px(70.0F);

    private final int narrowWidth = SizeUtils.dp2px(30.0F);

    @Override
    protected void convert(BaseViewHolder helper, DateEntry entry) {
        // The third content line is not used by this row type, and it is hidden on every bind.
        helper.setGone(R.id.tv_dict_fav_item_content3, false);
        // Only selected entries show a date. An unselected entry gets empty text, but the width
        // step below still applies, so the column keeps its space.
        if (entry.isSelected()) {
            // A month-name entry whose timestamp falls on the current day shows the localized
            // today string instead of its own label.
            if (entry.isUseMonthName() && DateUtil.isToday(entry.getTimestamp())) {
                CharSequence today = SpanUtils.with(null)
                        .append(ResourceHelper.getString(R.string.today))
                        .setFontSize(17, true)
                        .create();
                helper.setText(R.id.tv_dict_fav_item_date, today);
            } else {
                String month = entry.getLabel();
                SpannableStringBuilder sb = SpanUtils.with(null)
                        .append(month)
                        .setFontSize(17, true)
                        .create();
                // Example: a six-character label keeps characters 0 to 2 at 17dp and draws 3 to 5
                // at 0.7 x 17 = 11.9dp. In month-name mode the label needs at least three
                // characters, because the span starts at index 3.
                if (entry.isUseMonthName()) {
                    // smaller text after the first three characters
                    RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.7f);
                    sb.setSpan(relativeSizeSpan, 3, month.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                helper.setText(R.id.tv_dict_fav_item_date, sb);
            }
        } else {
            helper.setText(R.id.tv_dict_fav_item_date, "");
        }

        // The width is set again on every bind because a recycled view may still carry the other
        // mode's width. requestLayout makes the new width take effect.
        if (entry.isUseMonthName()) {
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.tv_dict_fav_item_date).getLayoutParams();
            layoutParams.width = wideWidth;
            helper.getView(R.id.tv_dict_fav_item_date).requestLayout();
        } else {
            ViewGroup.LayoutParams layoutParams = helper.getView(R.id.tv_dict_fav_item_date).getLayoutParams();
            layoutParams.width = narrowWidth;
            helper.getView(R.id.tv_dict_fav_item_date).requestLayout();
        }

        CharSequence content = entry.getContent();
        // The publisher is used only when the entry has no content.
        if (content == null) {
            content = entry.getPublisher();
        }
        helper.setText(R.id.tv_dict_fav_item_content1, content);

        String label2 = "";
        // With an empty summary, the tag depends on the count: 2 shows dict_xi, 3 shows dict_pai,
        // and any other value hides the tag. The second line then shows the category.
        if (entry.getSummary().isEmpty()) {
            // The count is compared by its string form, so a count of 2 becomes "2" and matches
            // the first case.
            String countStr = String.valueOf(entry.getCount());
            if (countStr.equals("2")) {
                helper.setGone(R.id.iv_search_result_label, true);
                helper.setText(R.id.iv_search_result_label, R.string.dict_xi);
            } else if (countStr.equals("3")) {
                helper.setGone(R.id.iv_search_result_label, true);
                helper.setText(R.id.iv_search_result_label, R.string.dict_pai);
            } else {
                helper.setGone(R.id.iv_search_result_label, false);
            }
            helper.setGone(R.id.tv_dict_fav_item_content2, true);
            label2 = entry.getCategory();
        } else {
            // With a summary, the tag always shows dict_infg and the second line shows the
            // thumbnail after an arrow. For example, thumbnail "abc" gives "-> abc".
            helper.setGone(R.id.iv_search_result_label, true);
            helper.setText(R.id.iv_search_result_label, R.string.dict_infg);
            helper.setGone(R.id.tv_dict_fav_item_content2, true);
            label2 = "-> " + entry.getThumbnail();
        }

        helper.setText(R.id.tv_dict_fav_item_content2, label2);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Child clicks are registered once per holder, not on every bind, for both the delete
        // button and the row group.
        holder.addOnClickListener(R.id.tv_dict_fav_item_del);
        holder.addOnClickListener(R.id.group_dict_fav_item);
        return holder;
    }

}
