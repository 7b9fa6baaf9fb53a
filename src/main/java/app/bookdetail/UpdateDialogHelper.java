/*
 * Builds two dialogs on UpdateAppDialogFragment. The update prompt picks its message and first
 * button text by whether the update is forced. It also wraps the caller's listener, so every click
 * carries that flag on the clicked view. The share dialog shows a book's name and the app's share
 * link with a single OK button. Both are shown on the given FragmentManager under a tag.
 */
package app.bookdetail;

import android.content.res.Resources;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.fragment.dialog.UpdateAppDialogFragment;

import app.book.model.Book;
import cn.touchv.aV2Goa2.R;

/** The app's small prompts: the app-update prompt and a detail page's share dialog. */
public final class UpdateDialogHelper {

    /**
     * The class has only static helpers, so it is never instantiated.
     */
    private UpdateDialogHelper() {
    }

    /**
     * Shows the update prompt under tag; a forced update can't be put off (no later button, not
     * cancelable). The button a listener hears carries isForceUpdate under R.id.alert_update_app.
     */
    public static void showUpdateDialog(Resources resources, FragmentManager manager, String tag, boolean isForceUpdate,
                                        UpdateAppDialogFragment.ClickListener listener) {
        // With isForceUpdate false, the dialog gets update_message, the texts update_later and
        // update_now, and true for both trailing flags. When the update is forced, it gets
        // update_force_message, update_now twice, and false, false.
        UpdateAppDialogFragment dialog = UpdateAppDialogFragment.newInstance(tag, resources.getString(R.string.update_title),
                resources.getString(isForceUpdate ? R.string.update_force_message : R.string.update_message),
                resources.getString(isForceUpdate ? R.string.update_now : R.string.update_later),
                resources.getString(R.string.update_now), !isForceUpdate, !isForceUpdate);
        dialog.setClickListener(new UpdateAppDialogFragment.ClickListener() {
            @Override
            public void onDialogPositive(String dialogTag, View view) {
                // The tag is set before the caller's listener runs, so that listener can read it
                // straight from the view it receives.
                view.setTag(R.id.alert_update_app, isForceUpdate);
                listener.onDialogPositive(dialogTag, view);
            }

            @Override
            public void onDialogNegative(String dialogTag, View view) {
                // The negative click gets the same tag, so either button tells the listener
                // whether the update was forced.
                view.setTag(R.id.alert_update_app, isForceUpdate);
                listener.onDialogNegative(dialogTag, view);
            }
        });
        dialog.show(manager, tag);
    }

    /** The share dialog of a detail page: the item's name and the app's share link. */
    public static void show(FragmentManager manager, Book book) {
        // A null shareUrl is shown as an empty message rather than passed on.
        String link = BaseApplication.instance.appInfo.shareUrl;
        // Only the OK text is given, with null for the second button text, and no click listener
        // is set on this dialog.
        UpdateAppDialogFragment.newInstance("FRAG_SHARE", book.name, link == null ? "" : link,
                BaseApplication.instance.getString(R.string.ok), null, false, true)
                .show(manager, "FRAG_SHARE");
    }
}
