package com.bravano.vvportal.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.touchv.aV2Goa2.R;

/**
 * The title bar of a screen shown over the main page, with a return button.
 */
public class PopupFragmentTitle extends LinearLayout {
    private final ImageView returnButton;

    public PopupFragmentTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        returnButton = new ImageView(context);
        returnButton.setImageResource(R.drawable.ic_back);
        addView(returnButton, new LayoutParams(size, size));
    }

    public void setPTFReturnCallback(PTFReturnCallback callback) {
        returnButton.setOnClickListener(v -> callback.onReturnClick());
    }

    /** Told when the return button is tapped. */
    public interface PTFReturnCallback {
        void onReturnClick();
    }
}
