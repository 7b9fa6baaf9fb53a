package menu;

import androidx.fragment.app.DialogFragment;

/**
 * The viewer's menu (table of contents and bookmarks); choosing an entry dismisses it and opens
 * the entry's page.
 */
public class ViewerMenuFragment extends DialogFragment {
}
