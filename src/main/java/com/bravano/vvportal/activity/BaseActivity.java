package com.bravano.vvportal.activity;

import com.bravano.vvportal.customview.LoadingFragment;

/**
 * Base of the main host screens; a Page event from ReaderManager is posted only for them.
 */
public abstract class BaseActivity extends BaseActivity2 {
    /** Shows the loading view over this screen. */
    public void showLoading() {
        LoadingFragment.show(getSupportFragmentManager());
    }

    /** Hides the loading view of this screen. */
    public void hideLoading() {
        LoadingFragment.setLoading(getSupportFragmentManager(), false);
        onHideLoading();
    }
}
