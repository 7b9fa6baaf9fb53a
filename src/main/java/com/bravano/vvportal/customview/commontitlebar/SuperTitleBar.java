/*
 * Inflates its layout into itself and keeps the title view. The constructor registers all click
 * handlers once, and each reads the current listener when clicked, so a listener set or replaced
 * later takes effect without rebinding. The search button is switched on or off together with its
 * visibility through setBtnSearchClickable.
 */
package com.bravano.vvportal.customview.commontitlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.titlebar.TitleClickListener;
import cn.touchv.aV2Goa2.R;

/**
 * The detail pages' title bar: a back button on the left, the title and a share button on the
 * right, a search button beside it where search is on; the buttons are handed to a TitleClickListener.
 */
public class SuperTitleBar extends FrameLayout {
    private final TextView titleView;
    private TitleClickListener listener;
    private boolean searchClickable;

    public SuperTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_super_title_bar, this, true);
        titleView = findViewById(R.id.super_title_text);
        findViewById(R.id.super_title_left).setOnClickListener(v -> {
            if (listener != null) listener.onLeftClick();
        });
        findViewById(R.id.super_title_right).setOnClickListener(v -> {
            if (listener != null) listener.onRightClick();
        });
        findViewById(R.id.super_title_search).setOnClickListener(v -> {
            // Search needs searchClickable as well as a listener. searchClickable starts false, so
            // search does nothing until setBtnSearchClickable(true) is called.
            if (listener != null && searchClickable) listener.onSearchClick();
        });
    }

    public void setTitleClickListener(TitleClickListener listener) {
        this.listener = listener;
    }

    /** Whether the search button shows and answers (the page feed turns it on once its page has a style). */
    public void setBtnSearchClickable(boolean clickable) {
        searchClickable = clickable;
        // GONE rather than INVISIBLE, so the layout frees the button's space when search is off.
        findViewById(R.id.super_title_search).setVisibility(clickable ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** A book's own title style: the bar shown over the cover is see-through, the other keeps its background. */
    public void applyCustomStyle(boolean overCover) {
        // With false the background is left untouched, so this call never restores a background
        // cleared by an earlier call with true.
        if (overCover) setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }

    /** The app's plain title style. */
    public void applyDefaultStyle() {
    }
}
