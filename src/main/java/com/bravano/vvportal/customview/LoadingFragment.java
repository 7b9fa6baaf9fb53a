package com.bravano.vvportal.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * The loading spinner shown over a screen while it waits for data.
 */
public class LoadingFragment extends DialogFragment {

    private static final String TAG = "FRAG_LOADING";

    /** Shows the spinner in fm (once) when loading is true, and closes it when false. */
    public static void setLoading(FragmentManager fm, boolean loading) {
        Fragment shown = fm.findFragmentByTag(TAG);
        if (loading) {
            if (shown == null) {
                new LoadingFragment().show(fm, TAG);
            }
        } else if (shown != null) {
            ((LoadingFragment) shown).dismissAllowingStateLoss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return new ProgressBar(inflater.getContext());
    }
}
