// A plain stand-in for a screen outside the first commit: it shows the micro-library book's name.
package com.bravano.vvportal.microlib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;

/**
 * Micro-library screen opened through ReaderManager (extras IS_PURE, KEY_BOOK_ID, KEY_BOOK_TYPE
 * and KEY_MICRO_LIB_BOOK_*).
 */
public class MicroLibActivity extends Activity {
    private boolean isPure;
    private int bookId;
    private int bookType;
    private String bookName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_micro_lib);
        isPure = getIntent().getBooleanExtra("IS_PURE", false);
        bookId = getIntent().getIntExtra("KEY_BOOK_ID", -1);
        bookType = getIntent().getIntExtra("KEY_BOOK_TYPE", -1);
        bookName = getIntent().getStringExtra("KEY_MICRO_LIB_BOOK_NAME");
        ((TextView) findViewById(R.id.micro_lib_title)).setText(bookName);
    }
}
