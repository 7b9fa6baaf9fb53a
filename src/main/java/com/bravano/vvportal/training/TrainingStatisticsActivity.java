/*
 * Reads the statistics book id, course id and book id from the intent extras into fields when the
 * activity is created, and sets a fixed layout as its content.
 */
package com.bravano.vvportal.training;

import android.app.Activity;
import android.os.Bundle;

import cn.touchv.aV2Goa2.R;

/**
 * The learning statistics of a training's book, opened through BookHelper.openStatistics (extras
 * KEY_STAT_BOOK_ID, KEY_STAT_COURSE_ID and KEY_BOOK_ID). A plain page: only its name and extras are
 * known, so it shows an empty page.
 */
public class TrainingStatisticsActivity extends Activity {
    private int statBookId;
    private int statCourseId;
    private int bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_stand_in);
        // getIntExtra returns the default when an extra was not sent, so -1 marks an id the caller
        // left out.
        statBookId = getIntent().getIntExtra("KEY_STAT_BOOK_ID", -1);
        statCourseId = getIntent().getIntExtra("KEY_STAT_COURSE_ID", -1);
        bookId = getIntent().getIntExtra("KEY_BOOK_ID", -1);
    }
}
