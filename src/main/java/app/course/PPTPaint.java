/*
 * Holds paint settings: a size in pixels, a colour, a mode and undo/redo flags. Static helpers
 * convert between a pixel size and a percent scale that spans 5 to 20 dp.
 */
package app.course;

import android.graphics.Color;

import com.blankj.utilcode.util.SizeUtils;

public class PPTPaint {
    /**
     * This is 10 dp converted to pixels for the current screen density, and pxToPercent maps it to
     * 33.
     */
    public static final int DEFAULT_SIZE = SizeUtils.dp2px(10f);
    public static final int[] PALETTE = new int[]{Color.parseColor("#FF0000"), Color.parseColor("#FFFFFF"),
            Color.parseColor("#0300FF"), Color.parseColor("#94BD4B"), Color.parseColor("#000000"),
            Color.parseColor("#FFFF00"), Color.parseColor("#FFBBBB"), Color.parseColor("#853FFF"),
            Color.parseColor("#10D9E1"), Color.parseColor("#4DC100"), Color.parseColor("#FFA03F"),
            Color.parseColor("#FF5B5B")};
    /**
     * The id is set to 1 by the constructor and has no setter, so every instance reports the same
     * id.
     */
    private int id;
    private int size;
    private int color;
    private int mode;
    private boolean canUndo;
    private boolean canRedo;

    public PPTPaint(int size, int color, int mode, boolean canUndo, boolean canRedo) {
        this.id = 1;
        this.size = size;
        this.color = color;
        this.mode = mode;
        this.canUndo = canUndo;
        this.canRedo = canRedo;
    }

    public static int pxToPercent(int px) {
        float dp = SizeUtils.px2dp(px);
        // 5 dp maps to 0 and 20 dp maps to 100. For 10 dp, (10 - 5) / 15 * 100 = 33.3, which the
        // cast truncates to 33. Sizes under 5 dp give negative percents, and sizes over 20 dp
        // exceed 100.
        return (int) ((dp - 5) / 15f * 100f);
    }

    public static int percentToPx(int percent) {
        // This is the inverse mapping: 0 gives 5 dp, 50 gives 12.5 dp and 100 gives 20 dp, each
        // then converted to pixels.
        return SizeUtils.dp2px((percent / 100f) * 15 + 5);
    }

    public int getColor() {
        return color;
    }

    public int getMode() {
        return mode;
    }

    public int getSize() {
        return size;
    }

    public int getId() {
        return id;
    }

    public boolean isCanRedo() {
        return canRedo;
    }

    public boolean isCanUndo() {
        return canUndo;
    }

    public boolean isModeOne() {
        return mode == 1;
    }

    public void setCanRedo(boolean canRedo) {
        this.canRedo = canRedo;
    }

    public void setCanUndo(boolean canUndo) {
        this.canUndo = canUndo;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
