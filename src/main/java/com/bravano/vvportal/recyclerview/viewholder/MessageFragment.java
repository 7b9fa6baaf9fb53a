package com.bravano.vvportal.recyclerview.viewholder;

import androidx.fragment.app.Fragment;

/**
 * Stands in for the fragment a bound holder belongs to (HolderCallback.onBindHolder), a screen
 * outside the first commit.
 */
public class MessageFragment extends Fragment {
}
