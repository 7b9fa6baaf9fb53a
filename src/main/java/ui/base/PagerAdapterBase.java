package ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.p_2;

/**
 * Base pager adapter that only passes the FragmentManager to its superclass.
 */
public abstract class PagerAdapterBase extends p_2 {
    public PagerAdapterBase(FragmentManager fm) {
        super(fm);
    }
}
