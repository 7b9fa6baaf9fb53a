/*
 * Draws one round colour swatch for the paint palette. setData fixes its colour and onSizeChanged
 * sizes the circle to the view. onDraw then draws either a filled dot or a thin black outline,
 * depending on whether the colour is PALETTE[1] and on View's own selected flag, which is set from
 * outside.
 */
package com.bravano.vvportal.course.ui.ppt.paint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.course.PPTPaint;

import com.blankj.utilcode.util.SizeUtils;

public class ColorCircle extends View {

    /**
     * This paint is shared by every draw call, so each branch sets the style, colour and width it
     * needs before it draws.
     */
    Paint paint;
    private int mainColor;                        // 中间颜色
    private int viewWidth;
    private int viewHeight;
    private int radius;
    private int borderColor;
    private int borderWidth;                      // 选中时，外部边缘线的宽度

    private final int strokeWidth;                // 轮廓的厚度

    public ColorCircle(Context context) {
        super(context);

        paint = new Paint();
        paint.setAntiAlias(true);                 // 抗锯齿

        borderWidth = SizeUtils.dp2px(3f);

        // 轮廓的厚度
        strokeWidth = SizeUtils.dp2px(1f);
    }

    public ColorCircle(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        paint.setAntiAlias(true);

        borderWidth = SizeUtils.dp2px(3f);
        strokeWidth = SizeUtils.dp2px(1f);
    }

    public ColorCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);

        borderWidth = SizeUtils.dp2px(3f);
        strokeWidth = SizeUtils.dp2px(1f);
    }

    public int getMainColor() {
        return mainColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // PALETTE[1] is drawn only as a black outline, never filled. Take radius 20, strokeWidth 3
        // and borderWidth 9 as an example: the inner ring has radius 20 - 9 - 3 - 1 = 7, because 3
        // / 2 is integer division, and the outer ring added when selected has radius 17.
        if (mainColor == PPTPaint.PALETTE[1]) {

            // 光标选中
            if (isSelected()) {

                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(strokeWidth);

                // 绘制内部边缘轮廓
                canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius - strokeWidth, paint);
            } else {
                // When not selected, the same stroke paint is prepared, so only the inner ring
                // below is drawn.
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                paint.setStrokeWidth(strokeWidth);
            }

            canvas.drawCircle(viewWidth / 2f, viewHeight / 2f
                    , radius - borderWidth - strokeWidth - strokeWidth / 2, paint);

        } else {

            // 光标选中
            if (isSelected()) {
                // 绘制大圆
                paint.setStyle(Paint.Style.FILL);
                // When selected, the fill covers the full radius and a white ring of borderWidth
                // sits inside its edge. With radius 20, border 9 and stroke 3, the ring is centred
                // at 20 - 4 - 3 = 13 and spans about 8.5 to 17.5. This leaves colour in the middle
                // and a rim of about 2.5 px around the outside.
                paint.setColor(mainColor);
                canvas.drawCircle(viewWidth / 2f, viewHeight / 2f, radius, paint);

                if (!isSelected()) {
                    return;
                }

                // 绘制边缘轮廓
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(borderColor);
                paint.setStrokeWidth(borderWidth);
                canvas.drawCircle(viewWidth / 2f, viewHeight / 2f
                        , radius - borderWidth / 2 - strokeWidth, paint);

            } else {
                // 绘制大圆
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(mainColor);
                // When not selected, a smaller dot is drawn: 20 - 9 - 3 = 8 in the example.
                // Selecting the swatch therefore visibly enlarges it.
                canvas.drawCircle(viewWidth / 2f, viewHeight / 2f
                        , radius - borderWidth - strokeWidth, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Taking the radius from the smaller side keeps the circle inside a non-square view. For
        // example, 40×30 gives a radius of 15.
        radius = Math.min(w, h) / 2;
    }

    /**
     * @param color 颜色值
     */
    public void setData(int color) {
        // The border is always white. The main colour also decides in onDraw whether this is the
        // outlined PALETTE[1] swatch, and getMainColor hands it back to the palette on taps.
        mainColor = color;
        borderColor = Color.WHITE;
        invalidate();
    }

}
