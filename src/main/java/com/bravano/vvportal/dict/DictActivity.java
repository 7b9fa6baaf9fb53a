package com.bravano.vvportal.dict;

import com.bravano.vvportal.activity.BaseActivity;

/**
 * The dictionary's host screen. A detail page opened in it does not fall back to the store's
 * recommend tab. (The dictionary's own screens are written by the dictionary's issue.)
 */
public abstract class DictActivity extends BaseActivity {
}
