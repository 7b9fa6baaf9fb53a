package app.bookdetail;

import androidx.fragment.app.FragmentManager;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.fragment.dialog.UpdateAppDialogFragment;

import app.book.model.Book;
import cn.touchv.aV2Goa2.R;

/**
 * The share dialog of a detail page: the item's name and the app's share link.
 */
public class UpdateDialogHelper {

    public static void show(FragmentManager manager, Book book) {
        String link = BaseApplication.instance.appInfo.shareUrl;
        UpdateAppDialogFragment.newInstance("FRAG_SHARE", book.name, link == null ? "" : link,
                BaseApplication.instance.getString(R.string.ok), null, false, true)
                .show(manager, "FRAG_SHARE");
    }
}
