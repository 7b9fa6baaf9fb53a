/*
 * Builds its two children in code, with no layout file. A height of 48dp is converted to pixels
 * once in the constructor and reused for the minimum height, the back button's height and its
 * padding. The back button reads the callback at click time, so the callback can be set at any
 * point or left null.
 */
package com.bravano.vvportal.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;

/**
 * Title bar of the popup pages: a back button on the left and the page title in the middle. The
 * back button calls the page's return callback.
 */
public class PopupFragmentTitle extends FrameLayout {

    public interface PTFReturnCallback {
        void onReturn();
    }

    private TextView tvTitle;
    private PTFReturnCallback returnCallback;

    public PopupFragmentTitle(Context context) {
        this(context, null);
    }

    public PopupFragmentTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converts 48dp to pixels for the screen density. At a density of 2.0 this gives 96
        // pixels, and the back button padding below becomes 24 pixels on each side.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);

        TextView btnReturn = new TextView(context);
        btnReturn.setText(R.string.back);
        btnReturn.setGravity(Gravity.CENTER);
        btnReturn.setPadding(height / 4, 0, height / 4, 0);
        btnReturn.setOnClickListener(v -> {
            // A click before setPTFReturnCallback, or after it was given null, does nothing.
            if (returnCallback != null) returnCallback.onReturn();
        });
        addView(btnReturn, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.START | Gravity.CENTER_VERTICAL));

        tvTitle = new TextView(context);
        // The size is in sp, so it follows the user's font scale.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tvTitle.setSingleLine(true);
        // The title is centred across the whole bar, not in the space to the right of the back
        // button.
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setPTFReturnCallback(PTFReturnCallback callback) {
        returnCallback = callback;
    }
}
