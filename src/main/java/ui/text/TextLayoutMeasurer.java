package ui.text;

import android.graphics.Paint;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Singleton that measures how much room a TextView's text takes, capped by the space left in the
 * view.
 */
public class TextLayoutMeasurer {

    private static TextLayoutMeasurer instance;

    private TextLayoutMeasurer() {
    }

    /**
     * Lazily creates the shared instance; the second null check inside the lock keeps two threads
     * from both creating one.
     */
    public static TextLayoutMeasurer getInstance() {
        if (instance == null) {
            synchronized (TextLayoutMeasurer.class) {
                if (instance == null) {
                    instance = new TextLayoutMeasurer();
                }
            }
        }
        return instance;
    }

    /**
     * 测量文字在 TextView 中的高度.
     *
     * @param tv            TextView.
     * @param paddingTop    上补白.
     * @param paddingBottom 下补白.
     * @param extraHeight   TextView 中其它固定高度
     * @param maxHeight     TextView 中另一项需扣除的高度
     * @return 文字高度, 不超过 TextView 高度扣除以上各项后的值.
     */
    public float measureTextHeight(TextView tv, int paddingTop, int paddingBottom, int extraHeight, int maxHeight) {
        if (tv == null) {
            return 0f;
        }
        // Line height is bottom minus top of the font metrics, so it includes the font's full
        // extra space above and below.
        Paint.FontMetrics fontMetrics = tv.getPaint().getFontMetrics();
        // Example: top -20, bottom 5 and 3 lines give 25 * 3 = 75.
        float textHeight = Math.abs(fontMetrics.bottom - fontMetrics.top) * tv.getLineCount();

        // Space left after subtracting every given amount; it can be zero or negative, and the
        // result then follows it.
        final float layoutHeight = tv.getHeight() - paddingTop - paddingBottom - extraHeight - maxHeight;

        if (textHeight > layoutHeight)
            return layoutHeight;

        return textHeight;
    }

    /**
     * 测量文字在 TextView 中的宽度.
     *
     * @param tv           TextView.
     * @param paddingLeft  左补白.
     * @param paddingRight 右补白.
     * @param extraHeight  TextView 中其它固定宽度
     * @param maxHeight    TextView 中另一项需扣除的宽度
     * @return 文字宽度 (多行时取最宽一行), 不超过 TextView 宽度扣除以上各项后的值.
     */
    public float measureTextWidth(TextView tv, int paddingLeft, int paddingRight, int extraHeight, int maxHeight) {
        if (tv == null) {
            return 0f;
        }
        // Multi-line text is measured line by line so the widest line, not the whole string, sets
        // the width.
        String str = tv.getText().toString();
        float textWidth;
        if (str.contains("\n")) {
            final String[] strs = str.split("\n");
            ArrayList<Float> widths = new ArrayList<>(strs.length);
            for (String s : strs) {
                widths.add(tv.getPaint().measureText(s));
            }
            // 文本只含换行时 split 结果为空
            textWidth = widths.isEmpty() ? 0f : Collections.max(widths);
        } else {
            textWidth = tv.getPaint().measureText(str);
        }

        // Same capping rule as the height: the result never exceeds the view width minus all four
        // amounts.
        final float layoutWidth = tv.getWidth() - paddingLeft - paddingRight - extraHeight - maxHeight;

        if (textWidth > layoutWidth)
            return layoutWidth;

        return textWidth;
    }
}
