/*
 * Builds an AlertDialog from strings kept in the argument Bundle: title, message, button texts and
 * whether the negative button shows. Cancelability is set on the fragment itself. Each button
 * calls the ClickListener with the dialog's tag and the pressed Button view, so one listener can
 * serve several dialogs. The listener is not part of the arguments and must be set with
 * setClickListener after newInstance.
 */
package com.bravano.vvportal.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a title, a message and one or two buttons (clear the cache, cancel the account,
 * update the app). The buttons are handed to the ClickListener with the dialog's tag.
 */
public class UpdateAppDialogFragment extends DialogFragment {

    /** Hears the dialog's buttons; tag is the one given to newInstance. */
    public interface ClickListener {
        void onDialogPositive(String tag, View view);

        void onDialogNegative(String tag, View view);
    }

    /**
     * When null, a button press only closes the dialog, as AlertDialog buttons do.
     */
    private ClickListener clickListener;

    /**
     * @param showNegative whether the negative button is shown
     * @param cancelable   whether the dialog closes on back or a touch outside it
     */
    public static UpdateAppDialogFragment newInstance(String tag, String title, String message, String positive,
                                                      String negative, boolean showNegative, boolean cancelable) {
        UpdateAppDialogFragment fragment = new UpdateAppDialogFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putString("title", title);
        args.putString("message", message);
        args.putString("positive", positive);
        args.putString("negative", negative);
        args.putBoolean("showNegative", showNegative);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // Read once and captured by both button handlers.
        String tag = args.getString("tag");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setMessage(args.getString("message"))
                .setPositiveButton(args.getString("positive"), (dialog, which) -> {
                    if (clickListener != null) {
                        clickListener.onDialogPositive(tag, button(dialog, which));
                    }
                });
        // The negative text is stored either way but shown only when showNegative is true.
        if (args.getBoolean("showNegative")) {
            builder.setNegativeButton(args.getString("negative"), (dialog, which) -> {
                if (clickListener != null) {
                    clickListener.onDialogNegative(tag, button(dialog, which));
                }
            });
        }
        return builder.create();
    }

    private static View button(DialogInterface dialog, int which) {
        // which is BUTTON_POSITIVE or BUTTON_NEGATIVE, as getButton takes; dialog is the
        // AlertDialog built above, so the cast holds.
        return ((AlertDialog) dialog).getButton(which);
    }
}
