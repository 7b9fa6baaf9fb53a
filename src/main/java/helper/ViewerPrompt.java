/*
 * Shows a simple message dialog with one OK button for each reader requirement: membership, access
 * or login.
 */
package helper;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import cn.touchv.aV2Goa2.R;

/**
 * The prompts the viewer shows on opening a book that needs something of the reader: membership,
 * access rights or logging in.
 */
public class ViewerPrompt {

    public static void showMemberDialog(Activity activity) {
        show(activity, R.string.viewer_prompt_member);
    }

    public static void showAccessDialog(Activity activity) {
        show(activity, R.string.viewer_prompt_access);
    }

    public static void showLoginDialog(Activity activity) {
        show(activity, R.string.viewer_prompt_login);
    }

    private static void show(Activity activity, int message) {
        // The OK button has a null listener, so tapping it only dismisses the dialog; no follow-up
        // action is started.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
