package com.bravano.vvportal.fragment.dialog;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * The app's two-button alert (update, clear cache, cancel account...).
 */
public class UpdateAppDialogFragment extends DialogFragment {

    /** The alert's buttons: tag is the alert's tag, view the button clicked. */
    public interface ClickListener {
        void onPositiveClick(String tag, View view);

        void onNegativeClick(String tag, View view);
    }
}
