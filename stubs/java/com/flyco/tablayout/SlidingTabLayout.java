// Stand-in for FlycoTabLayout's SlidingTabLayout (not served here): a HorizontalScrollView holding
// one TextView per page of a ViewPager (titles from the adapter's getPageTitle). Tapping a tab
// selects its page; the selected tab is shown bold and coloured, with an indicator line under it
// that follows the pager while it is dragged, and is scrolled into view.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView {

    static final int COLOR_SELECTED = 0xFF222222;
    static final int COLOR_UNSELECTED = 0xFF888888;
    static final int COLOR_INDICATOR = 0xFFFF6600;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;

    private ViewPager viewPager;
    private int currentTab;
    /** Fraction (0..1) of the way from currentTab to the next tab while the pager is dragged. */
    private float scrollOffset;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            currentTab = position;
            scrollOffset = positionOffset;
            scrollToCurrentTab();
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            updateTabSelection(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs reach HorizontalScrollView only. None of the library's tl_ styling attributes
     * (indicator, text colours, tab padding, bold mode) are read, so the fixed colours and sizes
     * of this class always apply.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorHeight = dp(2);
        tabPadding = dp(12);
        indicatorPaint.setColor(COLOR_INDICATOR);
    }

    /**
     * Binds the strip to the pager: builds one tab per page of its adapter (which must be set
     * already), selects the pager's current page and follows it from then on. Calling it again
     * rebuilds the tabs and drops the binding to the previous pager.
     */
    public void setViewPager(ViewPager vp) {
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = vp;
        viewPager.addOnPageChangeListener(pageListener);
        buildTabs(vp.getAdapter());
    }

    private void buildTabs(PagerAdapter adapter) {
        tabsContainer.removeAllViews();
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            // A tap on the tab that is already selected does nothing here. The library reports it
            // to its OnTabSelectListener as a reselection, and this stub has no such listener.
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null && viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        scrollOffset = 0f;
        updateTabSelection(viewPager.getCurrentItem());
    }

    private void updateTabSelection(int position) {
        currentTab = position;
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            styleTab(tab, selected);
        }
        scrollToCurrentTab();
        invalidate();
    }

    /** Marks a tab as selected or not: colour and bold face. */
    void styleTab(TextView tab, boolean selected) {
        tab.setTextColor(selected ? COLOR_SELECTED : COLOR_UNSELECTED);
        // Selected tabs are always bold here, while the library bolds them only when its
        // tl_textBold attribute asks for it.
        tab.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /** Scrolls so that the current tab sits in the middle of the strip where possible. */
    private void scrollToCurrentTab() {
        View tab = tabsContainer.getChildAt(currentTab);
        if (tab == null || getWidth() == 0) {
            return;
        }
        int center = (int) (tabLeft() + tabWidth() / 2f);
        scrollTo(Math.max(0, center - getWidth() / 2), 0);
    }

    private float tabLeft() {
        View tab = tabsContainer.getChildAt(currentTab);
        View next = tabsContainer.getChildAt(currentTab + 1);
        float left = tabsContainer.getLeft() + tab.getLeft();
        if (next != null && scrollOffset > 0f) {
            left += (tabsContainer.getLeft() + next.getLeft() - left) * scrollOffset;
        }
        return left;
    }

    private float tabWidth() {
        View tab = tabsContainer.getChildAt(currentTab);
        View next = tabsContainer.getChildAt(currentTab + 1);
        float width = tab.getWidth();
        if (next != null && scrollOffset > 0f) {
            width += (next.getWidth() - width) * scrollOffset;
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scrollToCurrentTab();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (tabsContainer.getChildAt(currentTab) == null) {
            return;
        }
        float left = tabLeft() + tabPadding;
        float right = tabLeft() + tabWidth() - tabPadding;
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }

    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
