/*
 * Draws a filled rounded rectangle in one color with a blurred, offset shadow. setShadow puts the
 * color and shadow layer on the paint; onBoundsChange rebuilds the path, inset so the shadow stays
 * within the bounds; draw only fills that path. The path uses the radius, offsets and corners only
 * when the bounds change, so setShadow must be called before the bounds are set.
 */
package ui.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ShadowDrawable extends Drawable {
    private Path path = new Path();
    private RectF bounds = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /**
     * These are passed to addRoundRect, which expects eight values, an x and y radius for each
     * corner.
     */
    private float[] corners;
    private float shadowRadius;
    private int shadowColor;
    private int offsetX;
    private int offsetY;

    /**
     * Insets each side by the radius plus the offset's magnitude. For example, bounds 0 to 200
     * wide, radius 10 and offsetX -6 give left 16 and right 184.
     */
    private void updatePath(Rect rect) {
        if (rect == null) {
            rect = getBounds();
        }
        float left = rect.left + getShadowRadius() + Math.abs(this.offsetX);
        float right = rect.right - getShadowRadius() - Math.abs(this.offsetX);
        float top = rect.top + getShadowRadius() + Math.abs(this.offsetY);
        float bottom = rect.bottom - getShadowRadius() - Math.abs(this.offsetY);
        this.bounds.set(left, top, right, bottom);
        this.path.reset();
        this.path.addRoundRect(this.bounds, this.corners, Path.Direction.CW);
    }

    public float getShadowRadius() {
        return this.shadowRadius;
    }

    public void setShadow(int shadowColor, float shadowRadius, int offsetX, int offsetY, float[] cornerRadii) {
        this.shadowColor = shadowColor;
        this.corners = cornerRadii;
        this.shadowRadius = shadowRadius;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.paint.setColor(shadowColor);
        this.paint.setShadowLayer(this.shadowRadius, this.offsetX, this.offsetY, this.shadowColor);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(this.path, this.paint);
    }

    @Override
    public int getOpacity() {
        return -3;
    }

    @Override
    protected void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        // Empty or inverted bounds keep the previous path.
        if (rect.right - rect.left > 0 && rect.bottom - rect.top > 0) {
            updatePath(rect);
        }
    }

    @Override
    public void setAlpha(int i) {
        this.paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.paint.setColorFilter(colorFilter);
    }
}
