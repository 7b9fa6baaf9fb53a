/*
 * Abstract base for fragment pager adapters, built from a fragment manager alone, so it uses the
 * default behavior.
 */
package ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class PagerAdapterBase extends FragmentPagerAdapter {
    public PagerAdapterBase(FragmentManager fm) {
        super(fm);
    }
}
