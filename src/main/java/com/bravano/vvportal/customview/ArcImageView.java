/*
 * Clips the whole image to a shape whose bottom edge bows downward. When colours have been set, it
 * fills that shape with a vertical gradient before the image draws on top of it. onDraw rebuilds
 * the path from the current width and height on every pass, so a change of size needs no extra
 * handling.
 */
package com.bravano.vvportal.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Header background of the personal centre: an image whose bottom edge is an arc, drawn over a
 * top-to-bottom gradient once setGradientColors is called.
 */
public class ArcImageView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int startColor;
    private int endColor;
    private boolean hasGradient;

    public ArcImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        hasGradient = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // The arc depth is a fifth of the height. For h = 200 the sides stop at y = 160 and the
        // control point sits at y = 240, so the curve's midpoint, its lowest point, lands at y =
        // 200, exactly on the bottom edge.
        float arc = h / 5f;
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h - arc);
        path.quadTo(w / 2f, h + arc, 0, h - arc);
        path.close();
        canvas.save();
        canvas.clipPath(path);
        if (hasGradient) {
            // A new gradient spanning the full height is built on each draw, so it matches the
            // current height and colours.
            paint.setShader(new LinearGradient(0, 0, 0, h, startColor, endColor, Shader.TileMode.CLAMP));
            canvas.drawPath(path, paint);
        }
        // The image draws while the clip is still active, so it gets the same arc; restore then
        // removes the clip for anything drawn later.
        super.onDraw(canvas);
        canvas.restore();
    }
}
