package ui.base;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.s_2;

public abstract class FragmentStatePagerBase extends s_2 {

    public FragmentStatePagerBase(FragmentManager fm) {
        // The second argument 1 is passed unchanged to the superclass constructor.
        super(fm, 1);
    }

}
