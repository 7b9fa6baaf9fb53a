// A plain stand-in for a screen outside the first commit: it is only opened, and shows an empty page.
package com.bravano.vvportal.vip;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * The VIP centre, where VIP cards are bought; opened as a dialog over the current screen.
 */
public class VIPFragment extends DialogFragment {

    /** Opens the VIP centre. */
    public static void showVipCenter(FragmentManager manager) {
        showVipDialog(manager, false);
    }

    /** Opens the VIP centre; reset opens it on its first page. */
    public static void showVipDialog(FragmentManager manager, boolean reset) {
        VIPFragment fragment = new VIPFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putBoolean("reset", reset);
        fragment.setArguments(args);
        fragment.show(manager, "VIPFragment");
    }
}
