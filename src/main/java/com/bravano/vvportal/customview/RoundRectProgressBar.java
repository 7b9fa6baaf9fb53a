/*
 * setProgress only stores the percent and requests a redraw. onDraw then paints the full-width
 * track and the filled part over it, both sized from the current view size.
 */
package com.bravano.vvportal.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A flat progress bar with round ends: a grey track and a blue part filled to progress (0-100),
 * as a web page's load progress and a course's study progress show it.
 */
public class RoundRectProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;

    public RoundRectProgressBar(@NonNull Context context) {
        super(context);
    }

    public RoundRectProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRectProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Sets the filled part, in percent (0-100), and redraws. */
    public void setProgress(float progress) {
        // The value is not clamped. Above 100 the fill extends past the right edge, and below 0
        // its rectangle has negative width.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height makes both ends semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Only the right edge of the same rectangle moves. For a width of 300 and a progress of
        // 40, the fill runs from 0 to 120.
        rect.right = getWidth() * progress / 100f;
        paint.setColor(Color.parseColor("#3F8CFF"));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
