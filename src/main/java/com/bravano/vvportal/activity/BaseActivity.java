package com.bravano.vvportal.activity;

/**
 * Base of the main host screens; a Page event from ReaderManager is posted only for them.
 */
public abstract class BaseActivity extends BaseActivity2 {
}
