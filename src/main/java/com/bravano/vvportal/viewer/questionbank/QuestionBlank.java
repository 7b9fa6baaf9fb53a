/*
 * A TextView placed over a page for one question. It keeps the last question string handed to
 * setData or setAnswer, shows the answer result as a tinted background and shows selection through
 * its text colour.
 */
package com.bravano.vvportal.viewer.questionbank;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A question blank drawn over a book page: the box the answer goes in, green when the answer given
 * was right, red when wrong, outlined while selected.
 */
public class QuestionBlank extends TextView {
    private String question;

    public QuestionBlank(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(String blankConfig, int width, int height, float x, float y, String question) {
        this.question = question;
        setMinWidth(width);
        setMinHeight(height);
    }

    /**
     * null means no answer yet and clears the tint; otherwise true tints green and false tints
     * red.
     */
    public void setAnswer(Boolean right, String question) {
        this.question = question;
        setBackgroundColor(right == null ? Color.TRANSPARENT : right ? 0x5533AA33 : 0x55CC3333);
    }

    /**
     * Selection sets the view's selected state and turns the text blue, and back to black when
     * cleared.
     */
    public void setSelectStatus(boolean selected) {
        setSelected(selected);
        setTextColor(selected ? Color.BLUE : Color.BLACK);
    }

    public void updatePosition(float baseX, float linkX, float scale, int screenWidth, int screenHeight) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
