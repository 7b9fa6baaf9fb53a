/*
 * Extends the plain row with one more child, a count badge, looked up after the parent's own
 * children. The count lives only in the badge's text, so getCount reads back whatever setCount
 * last wrote.
 */
package com.bravano.vvportal.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;

/**
 * The messages row of the personal centre (layout_personal_btn_message): a PersonalButton with a
 * badge holding the count of unread messages.
 */
public class PersonalButtonMessage extends PersonalButton {

    private TextView tvCount;

    public PersonalButtonMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The parent's lookups run first, so the inherited setters work as well; this layout must
        // hold the parent's ids plus the badge id.
        tvCount = findViewById(R.id.personal_btn_count);
    }

    public String getCount() {
        // Returns the shown text as is, not a number, so callers parse it themselves; hiding the
        // badge keeps its text.
        return tvCount.getText().toString();
    }

    public void setCount(String count) {
        tvCount.setText(count);
    }

    public void showCount() {
        tvCount.setVisibility(View.VISIBLE);
    }

    public void hideCount() {
        tvCount.setVisibility(View.GONE);
    }
}
