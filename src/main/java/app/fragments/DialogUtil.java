/*
 * Gives a dialog's window a transparent background and sizes the window to its content, so only
 * the dialog's own layout shows.
 */
package app.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Sets up the window of a small dialog fragment: wrapped to its content on a transparent
 * background.
 */
public class DialogUtil {

    public static void setupWindow(Dialog dialog) {
        // The window can be null, so the method returns quietly instead of throwing.
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
