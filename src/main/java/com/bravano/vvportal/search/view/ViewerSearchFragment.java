package com.bravano.vvportal.search.view;

import androidx.fragment.app.Fragment;

/**
 * Search in the open book's text; a hit found takes the viewer to its page.
 */
public class ViewerSearchFragment extends Fragment {
    private boolean searching;
    private boolean bookLoaded;

    /** Opens the page of a hit. */
    public interface Listener {
        void onMenuSelectPage(int page);
    }

    public void onBookLoaded() {
        bookLoaded = true;
    }

    public void stopSearch() {
        searching = false;
    }

    public void onViewerExit() {
        stopSearch();
        bookLoaded = false;
    }
}
