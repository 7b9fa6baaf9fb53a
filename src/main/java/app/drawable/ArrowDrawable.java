/*
 * Draws a downward arrow that fills the drawable's bounds with a shaft and a 45-degree head, using
 * the inherited paint. The outline is cached in path and rebuilt only when the bounds' width or
 * height differ from the last draw.
 */
package app.drawable;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import com.scwang.smart.drawable.PaintDrawable;

public class ArrowDrawable extends PaintDrawable {
    private Path path;
    /**
     * Size the cached path was built for; draw compares it with the current bounds.
     */
    private int lastWidth, lastHeight;

    public ArrowDrawable() {
        super();
        // Starting at 0x0 makes the first draw with non-empty bounds build the path.
        lastWidth = lastHeight = 0;
        path = new Path();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect rect = getBounds();
        int width = rect.width(), height = rect.height();
        if (lastWidth != width || lastHeight != height) {
            // The shaft is 30/225 of the width; for example, a width of 225 gives 30 and a width
            // of 90 gives 12, using integer division.
            int lineWidth = 30 * width / 225;
            // 0.70710677 is sqrt(2) / 2, used for the 45 degree edges of the arrow head
            float side = lineWidth * 0.70710677f;
            // len is lineWidth times sqrt(2), about 42.4 for 30. The head's inner edges meet the
            // shaft this far plus half a line above the tip.
            float len = lineWidth / 0.70710677f, halfLine = lineWidth / 2f;
            float halfWidth = width / 2f, halfHeight = height / 2f;
            path.reset();
            // The outline starts at the bottom tip and goes up the left edge of the head, up the
            // shaft, and down the right side back to the tip.
            path.moveTo(halfWidth, height);
            path.lineTo(0, halfHeight);
            path.lineTo(side, halfHeight - side);
            path.lineTo(halfWidth - halfLine, height - len - halfLine);
            path.lineTo(halfWidth - halfLine, 0);
            path.lineTo(halfWidth + halfLine, 0);
            path.lineTo(halfWidth + halfLine, height - len - halfLine);
            path.lineTo(width - side, halfHeight - side);
            path.lineTo(width, halfHeight);
            path.close();

            lastWidth = width;
            lastHeight = height;

        }
        // The path is redrawn on every call, even when it was not rebuilt.
        canvas.drawPath(path, mPaint);
    }

}
