// Stand-in for androidx.percentlayout (not served here): reads a child's layout_widthPercent /
// layout_heightPercent and, while its parent measures, sizes the child to that fraction of the
// parent's inner width / height.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PercentLayoutHelper {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    /** Layout params that carry a PercentLayoutInfo. */
    public interface PercentLayoutParams {
        PercentLayoutInfo getPercentLayoutInfo();
    }

    /** The percent sizes of one child; a negative value means "not set". */
    public static class PercentLayoutInfo {
        /** Width as a fraction of the parent's inner width (0.5f = half). */
        public float widthPercent = -1f;
        /** Height as a fraction of the parent's inner height. */
        public float heightPercent = -1f;

        private int originalWidth;
        private int originalHeight;
        private boolean applied;

        /** Sets the params' width / height from the percentages, keeping the original values. */
        void fillLayoutParams(ViewGroup.LayoutParams params, int widthHint, int heightHint) {
            if (!applied) {
                originalWidth = params.width;
                originalHeight = params.height;
            }
            applied = true;
            if (widthPercent >= 0) {
                params.width = Math.round(widthHint * widthPercent);
            }
            if (heightPercent >= 0) {
                params.height = Math.round(heightHint * heightPercent);
            }
        }

        /** Puts back the width / height the params had before fillLayoutParams. */
        void restoreLayoutParams(ViewGroup.LayoutParams params) {
            if (applied) {
                params.width = originalWidth;
                params.height = originalHeight;
                applied = false;
            }
        }
    }

    private final ViewGroup host;

    public PercentLayoutHelper(ViewGroup host) {
        this.host = host;
    }

    /** Reads app:layout_widthPercent / app:layout_heightPercent ("50%") from a child's attributes. */
    public static PercentLayoutInfo getPercentLayoutInfo(Context context, AttributeSet attrs) {
        // Only width and height percents are read and the context is unused, unlike
        // androidx.percentlayout, which also reads margin percents and layout_aspectRatio through
        // styled attributes.
        PercentLayoutInfo info = new PercentLayoutInfo();
        if (attrs != null) {
            info.widthPercent = parsePercent(attrs.getAttributeValue(APP_NS, "layout_widthPercent"));
            info.heightPercent = parsePercent(attrs.getAttributeValue(APP_NS, "layout_heightPercent"));
        }
        return info;
    }

    private static float parsePercent(String value) {
        if (value == null) {
            return -1f;
        }
        String v = value.trim();
        if (v.endsWith("%p")) {
            v = v.substring(0, v.length() - 2);
        } else if (v.endsWith("%")) {
            v = v.substring(0, v.length() - 1);
        } else {
            return -1f;
        }
        try {
            return Float.parseFloat(v.trim()) / 100f;
        } catch (NumberFormatException e) {
            return -1f;
        }
    }

    /** Applies every child's percent sizes, from the parent's measure specs; call before measuring. */
    public void adjustChildren(int widthMeasureSpec, int heightMeasureSpec) {
        // Only width and height are changed here, unlike the library's helper, which also resizes
        // margins given in percent.
        int widthHint = View.MeasureSpec.getSize(widthMeasureSpec) - host.getPaddingLeft() - host.getPaddingRight();
        int heightHint = View.MeasureSpec.getSize(heightMeasureSpec) - host.getPaddingTop() - host.getPaddingBottom();
        for (int i = 0, n = host.getChildCount(); i < n; i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.fillLayoutParams(params, widthHint, heightHint);
                }
            }
        }
    }

    /** Restores the children's own width / height after measuring. */
    public void restoreOriginalParams() {
        for (int i = 0, n = host.getChildCount(); i < n; i++) {
            ViewGroup.LayoutParams params = host.getChildAt(i).getLayoutParams();
            if (params instanceof PercentLayoutParams) {
                PercentLayoutInfo info = ((PercentLayoutParams) params).getPercentLayoutInfo();
                if (info != null) {
                    info.restoreLayoutParams(params);
                }
            }
        }
    }
}
