// A plain stand-in for a screen outside the first commit: it shows loading until the book is opened or not.
package com.bravano.vvportal.loading;

import android.app.Activity;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.FlaggedInt;
import app.model.OptionalPayload;
import cn.touchv.aV2Goa2.R;

/**
 * Loading screen of a book opened through ReaderManager (extras KEY_BOOK_ID, KEY_BOOK_TYPE and,
 * for a lesson, KEY_BOOK_LESSON_ID and KEY_OPEN_MEDIA_PLAYLIST).
 */
public class ViewerLoadingActivity extends Activity {
    private int bookId;
    private int bookType;
    private int lessonId;
    private boolean openMediaPlaylist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_loading);
        bookId = getIntent().getIntExtra("KEY_BOOK_ID", -1);
        bookType = getIntent().getIntExtra("KEY_BOOK_TYPE", -1);
        lessonId = getIntent().getIntExtra("KEY_BOOK_LESSON_ID", -1);
        openMediaPlaylist = getIntent().getBooleanExtra("KEY_OPEN_MEDIA_PLAYLIST", false);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishViewOpenBook(OptionalPayload payload) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishViewNotOpenBook(FlaggedInt result) {
        finish();
    }
}
