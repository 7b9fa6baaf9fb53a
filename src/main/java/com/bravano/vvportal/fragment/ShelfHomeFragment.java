/*
 * Holds no view or state: newInstance returns a bare fragment, and without onCreateView it draws
 * nothing.
 */
package com.bravano.vvportal.fragment;

import androidx.fragment.app.Fragment;

/**
 * Stands in for the shelf's home page, a screen outside the first commit. The web app's main
 * screen makes one but never shows it.
 */
public class ShelfHomeFragment extends Fragment {

    public static ShelfHomeFragment newInstance() {
        return new ShelfHomeFragment();
    }
}
