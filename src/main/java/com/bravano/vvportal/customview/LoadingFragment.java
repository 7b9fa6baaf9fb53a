/*
 * Keeps at most one progress dialog per FragmentManager by looking it up by tag before showing it
 * and again before dismissing it. Callers go through the static helpers and never create it
 * directly.
 */
package com.bravano.vvportal.customview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The loading view shown over the current screen while a page loads: one per fragment manager,
 * under the tag "LoadingFragment".
 */
public class LoadingFragment extends DialogFragment {

    private static final String TAG = "LoadingFragment";

    /** Shows the loading view unless it is already shown. */
    public static void show(FragmentManager manager) {
        // showNow commits at once, so the lookup in any later call finds this fragment straight
        // away. Two show calls in a row therefore still add only one dialog.
        if (manager.findFragmentByTag(TAG) == null) {
            LoadingFragment fragment = new LoadingFragment();
            // Back presses and touches outside the dialog cannot close it; only setLoading with
            // false does.
            fragment.setCancelable(false);
            fragment.showNow(manager, TAG);
        }
    }

    /** Shows the loading view, or dismisses it when loading is false. */
    public static void setLoading(FragmentManager manager, boolean loading) {
        if (loading) {
            show(manager);
        } else {
            LoadingFragment fragment = (LoadingFragment) manager.findFragmentByTag(TAG);
            if (fragment != null) {
                // Allowing state loss lets the dismiss go ahead even after the host has saved its
                // state, where a plain dismiss would throw.
                fragment.dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content is a single spinner built in code, with no layout file.
        return new ProgressBar(inflater.getContext());
    }
}
