package com.bravano.vvportal.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;

/**
 * Title bar of the pages opened over the personal centre: a return button and the page title
 * (layout_popup_fragment_title). The return button calls the page's return callback.
 */
public class PopupFragmentTitle extends RelativeLayout {

    /** Called when the return button of the title bar is clicked. */
    public interface ReturnCallback {
        void onReturn();
    }

    private final TextView tvTitle;
    private ReturnCallback returnCallback;

    public PopupFragmentTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_popup_fragment_title, this, true);
        tvTitle = findViewById(R.id.pft_title);
        ImageView btnReturn = findViewById(R.id.pft_return);
        btnReturn.setOnClickListener(v -> {
            if (returnCallback != null) {
                returnCallback.onReturn();
            }
        });
    }

    public void setTitle(int resId) {
        tvTitle.setText(resId);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setPTFReturnCallback(ReturnCallback callback) {
        returnCallback = callback;
    }
}
