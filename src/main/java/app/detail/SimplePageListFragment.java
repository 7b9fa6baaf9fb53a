/*
 * Builds the standard grid adapter from the activity's lifecycle, the shared itemPositions map and
 * the host's callbacks, with an empty content hook; onAppInfoLoaded is still left to subclasses.
 */
package app.detail;

import android.os.Bundle;

import app.adapter.BookSetGridAdapter;

public abstract class SimplePageListFragment extends PageListFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void updateContent() {}

    @Override
    protected BookSetGridAdapter createAdapter(int pageId) {
        return new BookSetGridAdapter(
                getActivity().getLifecycle(),
                pageId,
                getActivity(),
                itemPositions,
                this,
                host.getDownloadCallback(),
                host.getClickCallback(),
                host.getBookCallback(),
                host.getPurchaseCallback(),
                host.getCoverCallback()
        );
    }
}
