/*
 * On every scroll change, computes an opacity from the scroll offset and the header's height and
 * passes it to the content listener. It calls the callback only when the state crosses between
 * header visible and header gone, and tracks that state in collapsed.
 */
package com.bravano.vvportal.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * The detail pages' scrolling body whose first child is the header: while the header scrolls
 * away the content listener gets the title bar's opacity (0 with the header in full view, 1 once
 * it is gone), and the callback hears when the header goes out of view (collapse) and back (expand).
 */
public class StickyHeaderLayout extends ScrollView {

    /** The opacity the title bar should have for the current scroll. */
    public interface ContentScrollListener {
        void onScroll(float alpha);
    }

    public interface Callback {
        void onExpand();

        void onCollapse();
    }

    private ContentScrollListener contentScrollListener;
    private Callback callback;
    private boolean collapsed;

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setContentScrollListener(ContentScrollListener listener) {
        contentScrollListener = listener;
    }

    /** Scrolls back to the top, where the header shows in full. */
    public void scrollToHeader() {
        // smoothScrollTo animates the scroll, so onScrollChanged runs along the way. The opacity
        // falls to 0, and onExpand fires if the header had been collapsed.
        smoothScrollTo(0, 0);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        // The header is the first child of the content when the content is a group with children;
        // otherwise the content itself counts as the header.
        View header = content instanceof ViewGroup && ((ViewGroup) content).getChildCount() > 0
                ? ((ViewGroup) content).getChildAt(0) : content;
        // Math.max keeps the divisor at 1 or more, so a header that has not been laid out yet,
        // with height 0, causes no division by zero.
        int headerHeight = header != null ? Math.max(1, header.getHeight()) : 1;
        // Example: with a header 400 pixels high, t = 100 gives 0.25, and t = 600 gives 1.5, which
        // is capped to 1.
        float alpha = Math.min(1f, t / (float) headerHeight);
        if (contentScrollListener != null) contentScrollListener.onScroll(alpha);
        // collapsed starts false, so the first callback is onCollapse, once the opacity reaches 1.
        // onExpand fires only after a collapse, and scrolling within one state fires nothing.
        if (callback != null && (alpha >= 1f) != collapsed) {
            collapsed = alpha >= 1f;
            if (collapsed) callback.onCollapse(); else callback.onExpand();
        }
    }
}
