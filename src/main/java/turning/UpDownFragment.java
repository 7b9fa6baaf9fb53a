/*
 * Keeps all of LeftRightFragment's page turning and overrides only orientation(), so the same
 * pages are laid out in a ViewPager2 that scrolls vertically.
 */
package turning;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Pages of a PDF book turned up and down: the sideways pages in a vertical pager.
 */
public class UpDownFragment extends LeftRightFragment {

    public static UpDownFragment newInstance() {
        return new UpDownFragment();
    }

    @Override
    protected int orientation() {
        return ViewPager2.ORIENTATION_VERTICAL;
    }
}
