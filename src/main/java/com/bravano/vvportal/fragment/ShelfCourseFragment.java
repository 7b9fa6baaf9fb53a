/*
 * Holds no view or state: newInstance returns a plain fragment that, lacking onCreateView, draws
 * nothing.
 */
package com.bravano.vvportal.fragment;

import androidx.fragment.app.Fragment;

/**
 * Stands in for the shelf's course page, a screen outside the first commit. The web app's main
 * screen makes one but never shows it.
 */
public class ShelfCourseFragment extends Fragment {

    public static ShelfCourseFragment newInstance() {
        return new ShelfCourseFragment();
    }
}
