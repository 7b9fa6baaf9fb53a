/*
 * Plays a page link's video inside the book page, with a preview image, a centre play button and
 * an auto-hiding bottom bar over a FullScreenVideoView. init reads the media id and local path
 * from the PageState, builds the views and loads the preview on the app executor. Work on the
 * executor looks up the media file name in the extra database and hands results to the main thread
 * as Handler messages. Playback uses the local file when it exists, otherwise a URL built from
 * serverConfig.mediaBaseUrl. openPdfVideoActivity lends the player to BookActivity for full
 * screen, and attachVideoView takes it back. init must run before the other methods, since it
 * creates the handler and views.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import helper.ResetHelper;

import link.PageState;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BookActivity;
import com.bravano.vvportal.activity.PDFVideoActivity;
import com.bravano.vvportal.viewer.video.view.FullScreenVideoView;

import app.json.ApiClient;

import book.BookInfo;

import java.io.File;

import app.manager.AppManager;

import app.fragments.BitmapSaver;
import app.fragments.CachePathUtil;
import app.fragments.CollectionUtils;

import app.db.BookContext;
import app.db.ExtraDbManager;

import app.log.Logger;

/**
 * 文件描述：pdf视频
 */
public class EmbedVideoLayout extends RelativeLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, Handler.Callback, FullScreenVideoView.GestureListener {
    /**
     * Codes handled in handleMessage; each is removed from the queue before it is acted on, except
     * the preview image code.
     */
    private static final int MESSAGE_PLAY_URL = 2;
    private static final int MESSAGE_HIDE_BOTTOM_BAR = 3;
    private static final int MESSAGE_SET_FIRST_IMAGE = 4;
    private static final int MESSAGE_OPEN_FULL_SCREEN = 5;

    /**
     * Once a source is set, playVideo only seeks and restarts; stopVideo clears this so the next
     * play sets the source again.
     */
    private boolean dataSourceSet;
    /**
     * isPlaying is the requested state and is set before preparation finishes, so onPrepared uses
     * it to choose between starting and pausing. isPrepared gates savePosition.
     */
    private boolean isPlaying, isPrepared;
    private boolean isSplitMode;
    private boolean isSinglePage;
    /**
     * True from openPdfVideoActivity until attachVideoView, so stopOnResume leaves a player lent
     * to full screen alone.
     */
    private boolean fromPdfVideo;
    /**
     * Updated by pause and save only when the player reports a position above 0, reset to 0 on
     * completion, and used as the seek target on each start.
     */
    public int currentPosition;
    /**
     * Records whether the preview jpg was on disk at the last load; ensureFirstImage reloads only
     * when it was not.
     */
    private boolean imageExists;

    private Context context;
    private LayoutInflater inflater;
    private Handler handler;

    private BookActivity activity;
    private BookInfo book;

    private ImageView firstImage, centerPlayButton, playPauseButton, zoomButton;
    private String videoFileName, imageUrl, videoUrl;
    private String imageLocalPath, localVideoPath;
    private int mediaId;
    private String currentUrl;
    private PageState linkItem;

    private PageLinkBox.LinkListener linkEventListener;
    private FullScreenVideoView videoView;
    public RelativeLayout rootView;
    private RelativeLayout bottomBar;

    public EmbedVideoLayout(BookActivity activity) {
        // Passes null attributes; no views exist until init is called.
        super(activity, null);
        this.activity = activity;
        setLinkEventListener(activity);
    }

    @Override
    public void onSingleTap() {
        toggleBottomBar();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (videoView != null) {
            videoView.setVisibility(visibility);
        }
        // Only GONE pauses playback; INVISIBLE hides the view but leaves it running.
        if (View.GONE == visibility) {
            pauseVideo();
        }
    }

    public void init(Context ctx, BookInfo currentBook, PageState data, boolean splitMode, boolean isSinglePage) {

        context = ctx;
        this.linkItem = data;
        try {
            // Link type 3 reads the middle media fields. An empty id gives 0, and a non-numeric id
            // also gives 0 but leaves localVideoPath unassigned, since the path is set after the
            // parse.
            if (linkItem.linkType == 3) {
                mediaId = TextUtils.isEmpty(linkItem.middleMediaId) ? 0 : Integer.parseInt(linkItem.middleMediaId);
                localVideoPath = linkItem.middleLocalPath;
            } else {
                mediaId = TextUtils.isEmpty(linkItem.mediaId) ? 0 : Integer.parseInt(linkItem.mediaId);
                localVideoPath = linkItem.mediaLocalPath;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            mediaId = 0;
        }
        this.isSplitMode = splitMode;
        this.isSinglePage = isSinglePage;
        book = currentBook;
        // Handler(Callback) binds to the calling thread's Looper, so init must run on the main
        // thread for handleMessage to touch views.
        handler = new Handler(this);

        // getViews must create rootView and the player before setupViews binds listeners. The
        // preview load comes last because it posts into firstImage through the handler.
        getViews();
        setupViews();
        getFirstImageUrlAndShow();
    }

    public void stopOnResume() {
        // Stops only when some online video was started in the app and the player has not been
        // lent to full screen.
        if (BaseApplication.instance.onlineVideoStarted && !fromPdfVideo) {
            pauseVideo();
            stopVideo();
        }
    }

    private void stopVideo() {
        // Turn mode 1 is set whenever playback stops or pauses, and 2 when it starts.
        activity.setTurnMode(1);
        setPlayIcon(true);
        dataSourceSet = false;
        isPlaying = false;
        if (videoView != null) {
            videoView.stopVideo();
        }
    }

    private void setPlayIcon(boolean showPlay) {
        playPauseButton.setImageResource(showPlay ? R.mipmap.viewer_btn_video_play : R.mipmap.viewer_btn_video_pause);
    }

    public void resumeVideo() {
        if (videoView != null && !TextUtils.isEmpty(currentUrl)) {
            videoView.resumeVideo();
        }
    }

    public void pauseVideo() {
        if (videoView == null) {
            return;
        }
        activity.setTurnMode(1);
        isPlaying = false;
        setPlayIcon(true);
        // The position is kept only while the player is really playing and reports more than 0, so
        // a zero reading never overwrites a saved position.
        if (videoView.isVideoPlaying()) {
            videoView.pauseVideo();
            int currentPos = videoView.getCurrentPosition();
            if (currentPos > 0) {
                currentPosition = currentPos;
            }
        }
    }

    public void savePosition() {
        // Does nothing before onPrepared has run; otherwise it keeps a positive position and then
        // suspends the player.
        if (videoView != null && isPrepared) {
            int currentPos = videoView.getCurrentPosition();
            if (currentPos > 0) {
                currentPosition = currentPos;
            }
            videoView.suspendVideo();
        }
    }

    public void releaseVideo() {
        // Drops every pending message, so no delayed hide, play or full-screen message runs after
        // release.
        handler.removeCallbacksAndMessages(null);
        CollectionUtils.releaseImage(firstImage);
    }

    private void toggleBottomBar() {
        // A visible bar hides at once. A hidden bar is shown and a hide is queued 3000 ms later,
        // replacing any hide already pending, so a second tap restarts the timer.
        if (bottomBar.getVisibility() == VISIBLE) {
            bottomBar.setVisibility(INVISIBLE);
        } else {
            bottomBar.setVisibility(VISIBLE);
            handler.removeMessages(MESSAGE_HIDE_BOTTOM_BAR);
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_HIDE_BOTTOM_BAR), 3000);
        }
    }

    private void hideBottomBar() {
        if (bottomBar.getVisibility() == VISIBLE) {
            bottomBar.setVisibility(INVISIBLE);
            handler.removeMessages(MESSAGE_HIDE_BOTTOM_BAR);
        }
    }

    private void getViews() {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent; setupViews adds it to this layout.
        rootView = (RelativeLayout) inflater.inflate(R.layout.viewer_layout_small_video, null);
        getVideoView();
        firstImage = rootView.findViewById(R.id.iv_video_first_image);
        centerPlayButton = rootView.findViewById(R.id.vi_video_center_play);
        zoomButton = rootView.findViewById(R.id.iv_video_zoom_button);
        bottomBar = rootView.findViewById(R.id.ll_video_bottom_bar);
        playPauseButton = rootView.findViewById(R.id.iv_video_play_pause_button);
    }

    private void getVideoView() {

        FullScreenVideoView fullScreenVideoView = new FullScreenVideoView(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        fullScreenVideoView.setLayoutParams(layoutParams);
        videoView = fullScreenVideoView;
        // Index 0 puts the player under the preview image, buttons and bar, which are drawn later.
        rootView.addView(videoView, 0);

    }


    private void setupViews() {

        Resources resources = context.getResources();
        rootView.setBackgroundColor(resources.getColor(R.color.viewer_video_background));
        bindVideoListeners();

        centerPlayButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);

        zoomButton.setVisibility(View.VISIBLE);
        zoomButton.setOnClickListener(this);

        bottomBar.setOnClickListener(this);
        rootView.setOnClickListener(this);
        // The bar starts hidden and appears on a tap or through showBottomBar.
        bottomBar.setVisibility(INVISIBLE);
        addView(rootView);

    }

    private void bindVideoListeners() {
        if (videoView == null) {
            return;
        }
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setFSVVGestureListener(this);


    }

    /**
     * Needed before the player goes to another owner, so that its callbacks stop reaching this
     * layout.
     */
    private void unbindVideoListeners() {
        if (videoView == null) {
            return;
        }
        videoView.setOnCompletionListener(null);
        videoView.setOnErrorListener(null);
        videoView.setOnPreparedListener(null);
        videoView.setFSVVGestureListener(null);
    }

    private void loadFirstImage() {
        // Runs on the executor; the finally block closes the database even when the lookup or
        // decode throws.
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // The file name is looked up only once and then reused.
            if (TextUtils.isEmpty(videoFileName)) {
                videoFileName = AppManager.getInstance().getMediaFileName(bookContext, book.bookId, mediaId);
            }

            if (!TextUtils.isEmpty(videoFileName)) {
                initPaths();

                float bookWidth = book.pageWidth;
                float bookHeight = book.pageHeight;
                // In split mode showing two pages, each page gets half the book width. For
                // example, pageWidth 1200 becomes 600, and a widthRatio of 0.5 gives a 300 px
                // target width.
                if (isSplitMode && !isSinglePage) {
                    bookWidth /= 2;
                }

                File firstImageFile = new File(imageLocalPath);
                imageExists = firstImageFile.exists();
                Bitmap bitmap = BitmapSaver.decodeBitmap(imageLocalPath, (int) (bookWidth * linkItem.widthRatio), (int) (bookHeight * linkItem.heightRatio));
                // The bitmap may be null when no file exists; handleMessage skips null.
                handler.sendMessage(handler.obtainMessage(MESSAGE_SET_FIRST_IMAGE, bitmap));
            }
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    private void loadVideoAndSend(int what) {
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            // Unlike loadFirstImage, this always queries the file name again.
            videoFileName = AppManager.getInstance().getMediaFileName(bookContext, book.bookId, mediaId);
            if (!TextUtils.isEmpty(videoFileName)) {
                initPaths();
                // The message is sent only while isPlaying is still true, so if playback was
                // paused during the lookup, neither play nor full screen follows.
                if (isPlaying) {
                    handler.sendMessage(handler.obtainMessage(what));
                }
            }
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    private void initPaths() {
        // Replaces the extension with .jpg, e.g. clip.mp4 becomes clip.jpg; a name without a dot
        // gets .jpg added.
        int dot = videoFileName.lastIndexOf(".");
        String imageName = (dot >= 0 ? videoFileName.substring(0, dot) : videoFileName) + ".jpg";
        // The preview is cached per book under the jpg name, and both URLs join mediaBaseUrl and
        // the name with a slash.
        imageLocalPath = CachePathUtil.getBookFile(book.bookId, imageName).getAbsolutePath();
        imageUrl = BaseApplication.instance.serverConfig.mediaBaseUrl + "/" + imageName;
        videoUrl = BaseApplication.instance.serverConfig.mediaBaseUrl + "/" + videoFileName;
    }

    private void getFirstImageUrlAndShow() {
        BaseApplication.instance.executor.execute(this::loadFirstImage);
    }

    private void showFirstImage(Bitmap bitmap) {
        firstImage.setImageBitmap(bitmap);
    }

    private void playVideo(String url, boolean isRemote) {
        if (videoView == null) {
            return;
        }

        // An empty url, or a source already set, resumes by seeking to currentPosition instead of
        // loading a new source.
        if (TextUtils.isEmpty(url) || dataSourceSet) {
            videoView.seekToPosition(currentPosition);
            videoView.startVideo();
        } else {
            currentUrl = url;
            if (isRemote) {
                BaseApplication.instance.onlineVideoStarted = true;
                // onlineVideoStarted is set either way. The remote URI is set only when
                // checkMobileDataAllowed returns false; otherwise playback stops before any source
                // is set.
                if (!ApiClient.checkMobileDataAllowed()) {
                    videoView.setVideoURI(Uri.parse(currentUrl));
                } else {
                    stopVideo();
                    return;
                }
            } else {
                videoView.setVideoPath(url);
            }
            // After a new source is set, starting happens in onPrepared, which checks isPlaying
            // and seeks to currentPosition.
            dataSourceSet = true;
        }
        setPlayIcon(false);
        // Recorded on every call that passes the early returns, resumes included.
        ResetHelper.recordMediaPlay(book.bookId, book.book.companyId, linkItem.pageNo, book.bookType, mediaId, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_play_pause_button:
                // The same button toggles: it pauses a playing video and otherwise starts
                // playback.
                showVideoView();
                if (videoView == null) {
                    return;
                }
                if (videoView.isVideoPlaying()) {
                    pauseVideo();
                } else {
                    startPlayback();
                }
                break;
            case R.id.vi_video_center_play:
                // The centre button also reports the tap to the listener before playback starts.
                linkEventListener.onLinkTap(linkItem);
                startPlayback();
                break;
            case R.id.iv_video_zoom_button:
                openFullScreen();
                break;
            case R.id.rl_small_video_layout:
                toggleBottomBar();
                break;
        }

    }

    public void showVideoView() {
        if (videoView != null) {
            videoView.setVisibility(VISIBLE);
        }
    }

    public void startPlayback() {
        if (videoView == null) {
            return;
        }

        activity.setTurnMode(2);
        linkEventListener.onLinkChanged(linkItem);

        book.playingPageNo = linkItem.pageNo;
        videoView.setVisibility(VISIBLE);
        isPlaying = true;
        // Source order: the local file if present, then a videoUrl already built, and otherwise a
        // background lookup that posts MESSAGE_PLAY_URL.
        if (!BitmapSaver.fileExists(localVideoPath)) {
            if (TextUtils.isEmpty(videoUrl)) {
                loadVideoThenRun(MESSAGE_PLAY_URL);
            } else {
                playVideo(videoUrl, true);
            }
        } else {
            playVideo(localVideoPath, false);
        }


    }

    private void openFullScreen() {
        linkEventListener.onLinkUpdate(linkItem);
        // Without a known videoUrl, the file name is looked up first and full screen opens from
        // the handler.
        if (TextUtils.isEmpty(videoUrl)) {
            loadVideoThenRun(MESSAGE_OPEN_FULL_SCREEN);
        } else {
            openPdfVideoActivity();
        }
    }

    private void loadVideoThenRun(int what) {
        BaseApplication.instance.executor.execute(() -> loadVideoAndSend(what));
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlayIcon(true);
        // Resets so that the next start plays from the beginning; isPlaying is left unchanged.
        currentPosition = 0;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stopVideo();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (videoView == null) {
            return;
        }
        isPrepared = true;
        // Shows the play icon when playback was not requested.
        setPlayIcon(!isPlaying);

        if (isPlaying) {
            firstImage.setVisibility(INVISIBLE);
            centerPlayButton.setVisibility(INVISIBLE);
            videoView.seekToPosition(currentPosition);
            videoView.startVideo();
        } else {
            // When preparation finishes after a pause, the player is paused rather than started.
            videoView.pauseVideo();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_PLAY_URL:
                // Clears any duplicates still queued, so the video is started once.
                handler.removeMessages(MESSAGE_PLAY_URL);
                playVideo(videoUrl, true);
                break;
            case MESSAGE_SET_FIRST_IMAGE:
                Bitmap bitmap = (Bitmap) msg.obj;
                if (bitmap != null) {
                    showFirstImage(bitmap);
                }
                break;
            case MESSAGE_HIDE_BOTTOM_BAR:
                handler.removeMessages(MESSAGE_HIDE_BOTTOM_BAR);
                if (bottomBar.getVisibility() == VISIBLE) {
                    toggleBottomBar();
                }
                break;
            case MESSAGE_OPEN_FULL_SCREEN:
                handler.removeMessages(MESSAGE_OPEN_FULL_SCREEN);
                openPdfVideoActivity();
                break;
        }
        // Returning false lets Handler run its own handleMessage, which does nothing here because
        // the Handler is not subclassed.
        return false;
    }

    public void setLinkEventListener(PageLinkBox.LinkListener linkEventListener) {
        this.linkEventListener = linkEventListener;
    }

    public void setDraggingStatus(boolean dragging) {
        if (videoView != null) {
            // The player is hidden with GONE while a page is dragged and shown again afterwards.
            videoView.setVisibility(dragging ? GONE : VISIBLE);
        }
    }

    public void ensureFirstImage() {
        if (!imageExists) {
            getFirstImageUrlAndShow();
        }
    }

    public void attachVideoView(int playState, int currentPos, boolean showControl) {
        videoView = activity.getVideoView();
        if (videoView != null) {
            // playState 1 means playing and any other value means paused, matching the 1 or 2 sent
            // in KEY_PLAY_STATE.
            isPlaying = playState == 1 ? true : false;
            activity.setTurnMode(isPlaying ? 2 : 1);
            // The preview and centre button are hidden once playback is under way or a position
            // above 0 exists.
            if (isPlaying || currentPos > 0) {
                firstImage.setVisibility(INVISIBLE);
                centerPlayButton.setVisibility(INVISIBLE);
            }
            currentPosition = currentPos;
            // Android's addView throws if the view still has a parent; openPdfVideoActivity
            // removed it from rootView before lending it.
            rootView.addView(videoView, 0);
            bindVideoListeners();
            if (showControl) {
                showBottomBar();
            } else {
                hideBottomBar();
            }
        }
        // Cleared even when no player comes back, so stopOnResume applies again.
        fromPdfVideo = false;
    }

    public void showBottomBar() {
        if (bottomBar.getVisibility() == INVISIBLE) {
            bottomBar.setVisibility(VISIBLE);
            handler.removeMessages(MESSAGE_HIDE_BOTTOM_BAR);
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_HIDE_BOTTOM_BAR), 3000);
        }
    }

    public void removeVideoView() {
        if (videoView != null) {
            unbindVideoListeners();
            // Removed only when it still has a parent, so calling this twice is harmless.
            if (videoView.getParent() != null) {
                rootView.removeView(videoView);
            }
        }
    }

    public void openPdfVideoActivity() {
        if (videoView == null) {
            return;
        }
        // The position is taken before the player is detached. The player is given to the
        // activity, removed and unbound before the intent starts.
        currentPosition = videoView.getCurrentPosition();
        activity.attachVideoView(videoView);
        rootView.removeView(videoView);
        unbindVideoListeners();
        Intent videoIntent = new Intent(activity, PDFVideoActivity.class);
        videoIntent.putExtra("KEY_HAS_SUBTITLE", !TextUtils.isEmpty(linkItem.subtitleUrl) ? 1 : 0);
        videoIntent.putExtra("KEY_SUBTITLE_URL", linkItem.subtitleUrl);
        videoIntent.putExtra("KEY_FILE_STATUS", linkItem.fileStatus);
        videoIntent.putExtra("KEY_BOOK_ID", book.bookId);
        // 1 means playing and 2 paused; attachVideoView reads the value back.
        videoIntent.putExtra("KEY_PLAY_STATE", isPlaying ? 1 : 2);
        videoIntent.putExtra("KEY_CURRENT_MEDIA_POSITION", currentPosition);
        videoIntent.putExtra("KEY_OFFLINE_READ", book.offlineRead);
        videoIntent.putExtra("KEY_MEDIA_ID", mediaId);
        videoIntent.putExtra("KEY_LINK_ID", linkItem.linkId);
        videoIntent.putExtra("KEY_IMAGE_URL", imageUrl);
        videoIntent.putExtra("KEY_IMAGE_LOCAL_PATH", imageLocalPath);
        videoIntent.putExtra("KEY_VIDEO_LOCAL_PATH", localVideoPath);
        videoIntent.putExtra("KEY_PDF_VIDEO_ZOOM", true);
        videoIntent.putExtra("KEY_VIDEO_NTE_PATH", videoUrl);
        videoIntent.putExtra("KEY_VIDEO_IS_SET_DATA_SOURCE", dataSourceSet);
        activity.startActivity(videoIntent);
        // With no player, every method here that checks videoView does nothing until
        // attachVideoView supplies one.
        videoView = null;
        fromPdfVideo = true;
    }
}
