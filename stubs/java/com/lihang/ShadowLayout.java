// Stand-in for lihang ShadowLayout (not served here): a FrameLayout that paints a white rounded
// card with a soft drop shadow behind its children. The shadow takes shadowLimit pixels on every
// side (kept free as padding so the children sit on the card), can be shifted down by
// shadowOffsetY, and the card's corners are rounded by cornerRadius. With a shadowLimit of 0 the
// card is drawn flat and edge to edge.
package com.lihang;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    private static final int SHADOW_COLOR = 0x2A000000;

    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cardRect = new RectF();

    private int shadowLimit;
    private float shadowOffsetY;
    private int cornerRadius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * XML attributes are passed to FrameLayout only. The library's hl_ attributes (shadow colour,
     * limit, offsets, corner radius, background) are not read, so every layout starts with these
     * defaults.
     */
    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        cardPaint.setColor(Color.WHITE);
        cornerRadius = dp(8);
        setShadowLimit(dp(5));
    }

    /** Width in pixels of the shadow around the card; 0 removes the shadow. */
    public void setShadowLimit(int shadowLimit) {
        this.shadowLimit = Math.max(0, shadowLimit);
        setPadding(this.shadowLimit, this.shadowLimit, this.shadowLimit, this.shadowLimit);
        updateShadow();
    }

    /** Vertical shift in pixels of the shadow under the card (positive: downwards). */
    public void setShadowOffsetY(float shadowOffsetY) {
        this.shadowOffsetY = shadowOffsetY;
        updateShadow();
    }

    /** Corner radius in pixels of the card; 0 gives square corners. */
    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = Math.max(0, cornerRadius);
        invalidate();
    }

    private void updateShadow() {
        if (shadowLimit > 0) {
            // Paint shadow layers on shapes are only drawn by the software renderer.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            cardPaint.setShadowLayer(shadowLimit, 0f, shadowOffsetY, SHADOW_COLOR);
        } else {
            cardPaint.clearShadowLayer();
            setLayerType(LAYER_TYPE_NONE, null);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        cardRect.set(shadowLimit, shadowLimit, getWidth() - shadowLimit, getHeight() - shadowLimit);
        if (cardRect.width() > 0 && cardRect.height() > 0) {
            canvas.drawRoundRect(cardRect, cornerRadius, cornerRadius, cardPaint);
        }
        super.onDraw(canvas);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
