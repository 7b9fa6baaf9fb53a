/*
 * Abstract base for state pager adapters; value 1 is the library's resume-only-current-fragment
 * behavior, so only the shown page is resumed.
 */
package ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class FragmentStatePagerBase extends FragmentStatePagerAdapter {

    public FragmentStatePagerBase(FragmentManager fm) {
        super(fm, 1);
    }

}
