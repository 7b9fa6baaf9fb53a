/*
 * A LinearLayout cell that binds its icon, text and title children after inflation and lets the
 * page size it. Each setter reaches one child, and setWight changes only the width inside the
 * cell's existing layout params. Setters must wait for onFinishInflate, and setWight also needs
 * the cell to have layout params from its parent.
 */
package com.bravano.vvportal.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;

/**
 * A cell of the personal centre's button grid (layout_personal_btn_newstyle): icon, text and a title line; its width is
 * set by the page from the screen width.
 */
public class PersonalGridButton extends LinearLayout {

    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvTitle;

    public PersonalGridButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivIcon = findViewById(R.id.personal_btn_icon);
        tvText = findViewById(R.id.personal_btn_text);
        // All three ids must exist in the inflated layout, or the matching setters fail on a null
        // field.
        tvTitle = findViewById(R.id.personal_btn_title);
    }

    public void setIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setIconVisible(int visibility) {
        ivIcon.setVisibility(visibility);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleVisible(int visibility) {
        tvTitle.setVisibility(visibility);
    }

    /** Sets the width of the cell in pixels. */
    public void setWight(int width) {
        // getLayoutParams is null until the cell has been inflated into or attached to a parent,
        // so setWight must run after that; the object keeps the parent's params type, so height
        // and margins stay as they were.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        // Setting the params again, not just changing the field, requests a new layout so the
        // width takes effect; for example a 1080 px screen split into four cells gives
        // setWight(270).
        setLayoutParams(params);
    }
}
