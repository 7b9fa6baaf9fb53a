/*
 * Adds nothing to RecyclerView. The three constructors pass straight through, so the view can be
 * built from code, from a layout file, or with a default style attribute.
 */
package com.bravano.vvportal.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView the layouts name for result lists; its callers use only RecyclerView's own
 * methods.
 */
public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(@NonNull Context context) {
        super(context);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
