/*
 * Wraps an inflated row layout as a RelativeLayout whose children are looked up by id once
 * inflation ends, then exposes setters that each push text, an icon or a visibility into one
 * child. The row must come from XML inflation before any setter is called: every setter
 * dereferences a field that is filled only in onFinishInflate, so an earlier call throws
 * NullPointerException.
 */
package com.bravano.vvportal.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;

/**
 * One row of the personal centre's button list (layout_personal_btn): icon, text, an optional
 * title on the right, a second text, the next arrow and a bottom line.
 */
public class PersonalButton extends RelativeLayout {

    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvTitle;
    private TextView tvSpecial;
    private ImageView ivNext;
    private android.view.View bottomLine;

    public PersonalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findViewById searches this view's own subtree, so every id must exist among the inflated
        // children; an id absent from the layout leaves its field null and the matching setter
        // then fails.
        ivIcon = findViewById(R.id.personal_btn_icon);
        tvText = findViewById(R.id.personal_btn_text);
        tvTitle = findViewById(R.id.personal_btn_title);
        tvSpecial = findViewById(R.id.personal_btn_special);
        ivNext = findViewById(R.id.personal_btn_next);
        bottomLine = findViewById(R.id.personal_btn_line);
    }

    public void setIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setText(CharSequence text) {
        tvText.setText(text);
    }

    /**
     * This overload takes a string resource id, not a number to display: setText(5) looks up
     * resource 5 rather than showing "5".
     */
    public void setText(int resId) {
        tvText.setText(resId);
    }

    public void settvtitleText(String text) {
        tvTitle.setText(text);
    }

    /**
     * Takes the View constants VISIBLE, INVISIBLE or GONE unchanged; GONE also frees the title's
     * space in the row, INVISIBLE keeps it.
     */
    public void setTvtitleVisible(int visibility) {
        tvTitle.setVisibility(visibility);
    }

    public void setTextSpecialVisible(int visibility) {
        tvSpecial.setVisibility(visibility);
    }

    public void setNextBtnVisible(int visibility) {
        ivNext.setVisibility(visibility);
    }

    public void setBLVisibility(int visibility) {
        // The line is a plain View, so only its visibility can be changed from here.
        bottomLine.setVisibility(visibility);
    }
}
