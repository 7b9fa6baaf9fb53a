package com.bravano.vvportal.ar;

import com.bravano.vvportal.activity.BaseActivity;

/**
 * The AR scan screen's host. A detail page opened in it does not fall back to the store's
 * recommend tab. The AR camera screen itself is not in this tree.
 */
public abstract class ARMainActivity extends BaseActivity {
}
