/*
 * Builds its view in code with no layout resource: a black FrameLayout that a single
 * FullScreenVideoView fills. Source choice, seek and autostart all come from the launching intent
 * in onCreate. The activity serves as the view's gesture listener, and the video is stopped on
 * destroy.
 */
package com.bravano.vvportal.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.bravano.vvportal.viewer.video.view.FullScreenVideoView;

import java.io.File;

/**
 * Full-screen player of a PDF page's video: plays the downloaded file (KEY_VIDEO_LOCAL_PATH) or,
 * when it is not there, the server's (KEY_VIDEO_NTE_PATH), from KEY_CURRENT_MEDIA_POSITION,
 * started at once when KEY_PLAY_STATE is 1; a tap on the video closes the screen.
 */
public class PDFVideoActivity extends Activity implements FullScreenVideoView.GestureListener {
    private FullScreenVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        videoView = new FullScreenVideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);
        String localPath = getIntent().getStringExtra("KEY_VIDEO_LOCAL_PATH");
        // A local path is used only if it is non-empty and the file exists. A stale path falls
        // through to the network address, and when both are missing no source is set at all.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            videoView.setVideoPath(localPath);
        } else if (!TextUtils.isEmpty(getIntent().getStringExtra("KEY_VIDEO_NTE_PATH"))) {
            videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("KEY_VIDEO_NTE_PATH")));
        }
        videoView.setFSVVGestureListener(this);
        // The seek comes before any start, so playback begins at the saved position; a missing
        // extra means 0, the beginning.
        videoView.seekToPosition(getIntent().getIntExtra("KEY_CURRENT_MEDIA_POSITION", 0));
        // A missing extra defaults to 2, which leaves the video paused at that position; only
        // exactly 1 starts it.
        if (getIntent().getIntExtra("KEY_PLAY_STATE", 2) == 1) {
            videoView.startVideo();
        }
    }

    @Override
    public void onSingleTap() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopped before super.onDestroy, so the video does not keep playing once the screen has
        // gone.
        videoView.stopVideo();
        super.onDestroy();
    }
}
