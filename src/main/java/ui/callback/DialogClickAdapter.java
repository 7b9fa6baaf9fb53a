/*
 * No-op implementation of the update dialog's ClickListener: both buttons do nothing, so a
 * subclass can override just the one it needs.
 */
package ui.callback;

import android.view.View;

import com.bravano.vvportal.fragment.dialog.UpdateAppDialogFragment;

public class DialogClickAdapter implements UpdateAppDialogFragment.ClickListener {
    @Override
    public void onDialogPositive(String str, View view) {
    }

    @Override
    public void onDialogNegative(String str, View view) {
    }
}
