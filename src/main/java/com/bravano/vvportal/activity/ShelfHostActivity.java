package com.bravano.vvportal.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stands in for a screen outside the first commit: a host of the bookcase page other than the book
 * store, which opens a shelved series itself. Only the member the bookcase page calls is declared.
 */
public abstract class ShelfHostActivity extends AppCompatActivity {

    /** Opens the series with this id and identifier. */
    public abstract void openShelfItem(int id, String identifier);
}
