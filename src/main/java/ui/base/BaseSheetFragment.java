/*
 * Base dialog fragment whose attach forwards the context to a required subclass hook after the
 * framework attach; its view-created and create overrides add nothing beyond the superclass.
 */
package ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class BaseSheetFragment extends androidx.fragment.app.DialogFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onFragmentAttach(context);
    }

    protected abstract void onFragmentAttach(Context context);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
