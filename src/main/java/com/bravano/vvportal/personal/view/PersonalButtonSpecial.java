/*
 * A separate RelativeLayout row, not a subclass of PersonalButton, that reuses the same child ids
 * and adds a baby line. Children are found once in onFinishInflate and each setter then touches
 * exactly one child. Colour and visibility setters take raw ARGB ints and View visibility
 * constants, so callers resolve colour resources themselves.
 */
package com.bravano.vvportal.personal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;

/**
 * A row of the personal centre with a hint text on the right ("点击查看", the coin balance...), its
 * next arrow and a line about the baby (layout_personal_special).
 */
public class PersonalButtonSpecial extends RelativeLayout {

    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvSpecial;
    private ImageView ivNext;
    private TextView tvBaby;

    public PersonalButtonSpecial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every id must be present in the inflated layout; a missing one leaves its field null and
        // its setters fail on first use.
        ivIcon = findViewById(R.id.personal_btn_icon);
        tvText = findViewById(R.id.personal_btn_text);
        tvSpecial = findViewById(R.id.personal_btn_special);
        ivNext = findViewById(R.id.personal_btn_next);
        tvBaby = findViewById(R.id.personal_btn_baby);
    }

    public void setIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public void setSpecialText(String text) {
        tvSpecial.setText(text);
    }

    /** Colour of the hint text. */
    public void setSpectVColor(int color) {
        // Expects a resolved ARGB colour, not an R.color id; an id passed here would be read as a
        // colour value.
        tvSpecial.setTextColor(color);
    }

    /** Tint of the next arrow. */
    public void setNextColor(int color) {
        // setColorFilter with only a colour tints in SRC_ATOP mode, so the arrow keeps its shape
        // and takes the given colour; the tint stays until another call replaces it.
        ivNext.setColorFilter(color);
    }

    /** Visibility of the hint text. */
    public void setTOVisibility(int visibility) {
        tvSpecial.setVisibility(visibility);
    }

    /** Visibility of the next arrow. */
    public void setTconVisibility(int visibility) {
        ivNext.setVisibility(visibility);
    }

    public void setBabyText(String text) {
        // Setting the text does not show the line; its visibility is changed only through
        // setBabyTextVisibility.
        tvBaby.setText(text);
    }

    public void setBabyTextVisibility(int visibility) {
        tvBaby.setVisibility(visibility);
    }
}
