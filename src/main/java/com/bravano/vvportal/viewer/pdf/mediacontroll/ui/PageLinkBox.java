/*
 * Positions one link rectangle over a rendered PDF page, builds its child views according to the
 * link's type, and reacts to taps and to media and paging calls from its host. bind stores the
 * PageState, activity and BookInfo, release turns the link's ratios into unscaled page coordinates
 * and zoomed layout margins, and setupByType then adds the highlight, overlay, video, image, text
 * or question-blank children. Background threads for image decoding and video lookup report back
 * through a Handler whose messages blink the highlight, show an embedded image or open the
 * fullscreen video screen. The paused flag, set by recycle and cleared by clear, stops handler
 * work and stops an in-progress text read.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.fragments.ActivityThemeHelper;
import app.fragments.BitmapSaver;
import app.fragments.BroadcastHelper;
import app.fragments.CachePathUtil;

import helper.ResetHelper;

import cn.touchv.aV2Goa2.R;

import com.android.awsomedemo.DemoTool;
import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.activity.BookActivity;
import com.bravano.vvportal.activity.PDFVideoActivity;
import com.bravano.vvportal.epubx.activity.fragment.ShowAltFragment;
import com.bravano.vvportal.viewer.questionbank.QuestionBlank;
import com.bravano.vvportal.viewer.video.view.FullScreenVideoView;

import link.LinkStyle;
import link.PageState;

import book.BookInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import alt.AltFragmentFactory;

import event.LinkSelectEvent;

import com.bumptech.glide.Glide;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.manager.AppManager;

import org.greenrobot.eventbus.EventBus;

import app.db.BookContext;
import app.db.ExtraDbManager;

import app.log.Logger;

import config.FlashTiming;

public class PageLinkBox extends PageBox implements android.view.View.OnClickListener {

    /**
     * Fragment tag shared by both fragment kinds that showFragment adds: the epub fragment for
     * action 5 and the alt-text fragment for action 6.
     */
    private static final String FRAG_TAG_FLIP = "FRAG_EPUBX_ALT";

    /**
     * Callbacks to the host screen; bindData assigns the BookActivity itself, so that activity
     * must implement this interface.
     */
    public interface LinkListener {
        void callLink(boolean canCallLink);

        void onLinkChanged(PageState page);

        void onLinkClick(PageLinkBox page, PageState link);

        void onLinkTap(PageState page);

        void onLinkUpdate(PageState page);
    }

    /**
     * Runs on the looper of the thread that created the box, so background loaders use it to reach
     * the UI: message 0 toggles the blink, 3 shows a decoded embedded image, and 4 opens
     * fullscreen video.
     */
    class HandlerCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            // While recycled, every message is dropped, so a pending blink or a late loader result
            // never touches this box's views.
            if (!paused) {
                switch (msg.what) {
                    case 0:
                        // toggle the highlight so the link box blinks
                        if (flashView.getAlpha() == 1f) {
                            hideHighlight();
                        } else {
                            showHighlight();
                        }

                        flashCount--;
                        if (flashCount > 0) {
                            handler.sendEmptyMessageDelayed(0, FlashTiming.DELAY);
                        } else {
                            hideHighlight();
                        }
                        break;
                    case 3:
                        showImage(true);
                        break;
                    case 4:
                        startFullscreenVideo();
                        break;
                }
            }

            // Returning false also lets the Handler's own handleMessage run; for a plain Handler
            // that does nothing.
            return false;
        }
    }

    private Fragment fragment;
    private BookActivity activity;
    private BookInfo bookInfo;
    private LinkListener listener;

    private QuestionBlank questionBlank;

    private EmbedVideoLayout videoLayout;
    /**
     * Link rectangle in unscaled screen coordinates, set by release: linkY holds the left x, linkX
     * holds the top y, and width and height come from the page size ratios.
     */
    public float linkX;
    public float linkY;
    public float linkWidth;
    public float linkHeight;

    /**
     * Page origin and size used by release; baseX is the left edge of the half or full page that
     * holds this link.
     */
    private float pageOffsetY;
    private float pageHeight;
    private float pageWidth;
    private float baseX;

    private View overlayView;
    private View flashView;

    private Handler handler = new Handler(new HandlerCallback());

    /**
     * Number of blink toggles still to run, set by startFlashing and counted down by message 0.
     */
    private int flashCount;
    private ImageView iconView;
    private Bitmap embedBitmap;
    private ImageView gifView;
    private String gifPath;
    /**
     * Set by loadEmbedImage on a worker thread and read by showImage after message 3; isGif picks
     * gifPath over embedBitmap.
     */
    private boolean isGif;

    private String linkText;

    private String videoFileName;
    private String videoUrl;

    private TextView embedTextView;

    private boolean rightPage;
    /**
     * True between recycle and clear; the handler and readTextFile both check it to abandon work.
     */
    private boolean paused;
    private LinkStyle style;
    /**
     * Records whether the last lookup found the embedded file on disk, so showEmbedImageIfNeeded
     * only retries missing files.
     */
    private boolean embedFileExists;

    public PageLinkBox(Context context) {
        super(context);
        // The box acts as its own click listener, so a tap anywhere inside it reaches onClick.
        setOnClickListener(this);
    }

    /**
     * The container argument is not used here. The order of calls matters: release needs activity,
     * bookInfo and pageData from bindData, and setupByType needs the sizes and coordinates that
     * release computes.
     */
    public void bind(PageState diggingBook, BookActivity fullScreenViewerActivity, BookInfo bookInfo, boolean rightPage, ViewGroup container) {
        bindData(diggingBook, fullScreenViewerActivity, bookInfo, rightPage);
        release();
        setupByType();
    }

    private void showFragment(String fragTag) {
        if (fragment != null) {
            FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // Putting the transaction on the back stack lets Back remove the fragment;
            // commitAllowingStateLoss still commits after the activity state has been saved.
            ft.addToBackStack(null);
            ft.add(R.id.container_fullscreen_link, fragment, fragTag).commitAllowingStateLoss();
        }
    }

    /**
     * The flash view is added first, so it is drawn below the overlay and below any content view
     * added for the link type; a linkType outside the listed values gets only these two invisible
     * views.
     */
    private void setupByType() {
        addFlashView();
        addOverlayView();
        int type = pageData.linkType;

        // 1/2: highlight only, 3: embedded video, 4: embedded image, 5: text, 7: question blank
        switch (type) {
            case 1:
            case 2:
                applyHighlightStyle();
                break;
            case 3:
                addVideoLayout();
                break;
            case 4:
                applyHighlightStyle();
                showEmbedContent();
                break;
            case 5:
                addTextView();
                break;
            case 7:
                addQuestionBlank();
                break;
        }
    }

    /**
     * Forwards zoom and screen data to the question blank; has no effect for other link types.
     */
    public void updateBlankPosition(float baseX, float linkX, float scale, int screenWidth, int screenHeight) {
        if (questionBlank != null) {
            questionBlank.updatePosition(baseX, linkX, scale, screenWidth, screenHeight);
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        // Uses the same effective zoom as release, so the hit area matches the scaled size that
        // release gave the layout.
        float scale = bookInfo.zoomScale;

        if (activity.isNewLayout) {
            if (bookInfo.noZoom) {
                scale = 1f;
            }
        }

        // xy receives this view's location from ActivityThemeHelper.getViewLocation, and the right
        // and bottom edges add the width and height multiplied by the zoom.
        int[] xy = new int[2];
        ActivityThemeHelper.getViewLocation(this, xy, activity);

        float xLeft = xy[0];
        float yTop = xy[1];

        float xRight = xLeft + getWidth() * scale;
        float yBottom = yTop + getHeight() * scale;

        // Strict comparisons leave points exactly on an edge outside the box. For example, at left
        // 100 with width 50 and scale 2, x from 101 to 199 hits.
        return x > xLeft && x < xRight && y > yTop && y < yBottom;
    }

    @Override
    public void bindData(PageState diggingBook, BookActivity activity, BookInfo info, boolean rightPage) {
        this.activity = activity;

        bookInfo = info;

        pageData = diggingBook;
        this.rightPage = rightPage;

        // The activity becomes the listener, so handleClick and handleLinkAction call back into
        // it.
        listener = activity;
    }

    @Override
    public void release() {
        // With the new layout and noZoom the box is laid out at scale 1; otherwise it uses the
        // book's current zoom.
        float scale  = bookInfo.zoomScale;

        if (activity.isNewLayout) {
            if (bookInfo.noZoom) {
                scale = 1f;
            }
        }

        pageOffsetY = bookInfo.pageTop;
        pageHeight = bookInfo.pageHeight;

        // In a two-column new layout each page takes half of bookInfo.pageWidth, and a right page
        // starts one half-width further right. For example, with pageLeft 100, pageWidth 800 and
        // xRatio 0.25 on a right page, pageWidth becomes 400, baseX 500 and linkY 600.
        if (activity.isNewLayout && !activity.isSingleColumn) {
            pageWidth = (float) bookInfo.pageWidth / 2;
            baseX = bookInfo.pageLeft + (rightPage ? pageWidth : 0f);
            linkY = baseX + pageData.xRatio * pageWidth;
        } else {
            // A single-column or old layout spans the full page width from pageLeft.
            baseX = bookInfo.pageLeft;
            pageWidth = bookInfo.pageWidth;
            linkY = baseX  + pageData.xRatio * pageWidth;
        }

        linkX = pageOffsetY + pageData.yRatio * pageHeight;
        linkWidth = pageData.widthRatio * pageWidth;
        linkHeight = pageData.heightRatio * pageHeight;

        // keep the box at its page position while the page is zoomed
        float scaleDelta = scale - 1f;
        // The margins scale each coordinate about the page origin, not about the screen origin.
        // Continuing the example with scale 2, left = 600*2 - 100*1 = 1100, which equals 100 +
        // (600 - 100) * 2.
        int left = (int) (linkY * scale - bookInfo.pageLeft * scaleDelta);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) (linkWidth * scale);
        layoutParams.height = (int) (linkHeight * scale);
        ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(left, (int) (linkX * scale - pageOffsetY * scaleDelta), 0, 0);
        setVisibility(VISIBLE);
    }

    @Override
    public void recycle() {
        // Setting paused first and then clearing the queue drops any message already being posted
        // by a worker thread; clear must be called before the box blinks or loads again.
        paused = true;
        handler.removeCallbacksAndMessages(null);
        if (videoLayout != null) {
            videoLayout.releaseVideo();
        }
    }

    @Override
    public void clear() {
        paused = false;
    }

    @Override
    public void refresh() {
        if (questionBlank != null) {
            // Answers are keyed by page number; a missing entry passes null to setAnswer.
            Boolean answer = bookInfo.answerResults.get(pageData.pageNo);
            questionBlank.setAnswer(answer, pageData.question);
        }
    }

    @Override
    public void setActive(boolean isActive) {
        if (questionBlank != null) {
            questionBlank.setSelectStatus(isActive);
        }
    }

    @Override
    public void show() {
        // Re-applies the highlight for types 1, 2 and 4 and starts blinking only when the style is
        // visible; other types ignore show.
        int linkType = pageData.linkType;
        switch (linkType) {
            case 1:
            case 2:
            case 4:
                applyHighlightStyle();
                if (style != null && style.getShowStatus() == 1) {
                    startFlashing();
                }
                break;
        }
    }

    @Override
    public void hide() {
        // Despite the name hide, an embedded video here is resumed, not paused.
        if (videoLayout != null) {
            videoLayout.resumeVideo();
        }
    }

    @Override
    public void setPosition(int x, int y, boolean animate) {
        if (videoLayout != null) {
            videoLayout.attachVideoView(x, y, animate);
        }
    }

    @Override
    public void startMedia() {
        // Cancels a pending blink step and leaves the highlight invisible while media plays.
        handler.removeMessages(0);
        hideHighlight();
    }

    @Override
    public void pause() {
        if (videoLayout != null) {
            videoLayout.pauseVideo();
        } else if (pageData != null && pageData.actionType == 4) {
            Intent intent = new Intent("pdf_fullscreen_video_pause");
            intent.putExtra("KEY_LINK_ID", pageData.linkId);
            BroadcastHelper.sendBroadcast(intent);
        }
    }

    @Override
    public void stopMedia() {
        if (videoLayout != null) {
            // Same routing as pause: the embedded player stops itself, and an action-4 link sends
            // a stop broadcast with its link id.
            videoLayout.stopOnResume();
        } else if (pageData != null && pageData.actionType == 4) {
            Intent intent = new Intent("pdf_fullscreen_video_stop");
            intent.putExtra("KEY_LINK_ID", pageData.linkId);
            BroadcastHelper.sendBroadcast(intent);
        }
    }

    @Override
    public void setPageSize(int pageWidth, int pageHeight) {
        // Acts only when pageHeight equals this link's page number and pageWidth, as text, equals
        // its targetId; it then readies the video's first image or retries the embedded image.
        if (pageData.pageNo == pageHeight && pageData.targetId.equals(String.valueOf(pageWidth))) {
            if (pageData.linkType == 3 && videoLayout != null) {
                videoLayout.ensureFirstImage();
            } else if (pageData.linkType == 4) {
                showEmbedImageIfNeeded();
            }
        }
    }

    @Override
    public void onDestroyed() {
        if (videoLayout != null) {
            videoLayout.savePosition();
        }
    }

    @Override
    public void onClick(View v) {
        // While the book has clicks locked, taps are ignored entirely.
        if (bookInfo.clickLocked) return;
        handleClick(v);
    }

    public void handleClick(View v) {
        // Question blanks announce selection through EventBus and mark themselves selected; they
        // never reach the listener.
        if (pageData.linkType == 7) {
            EventBus.getDefault().post(new LinkSelectEvent(pageData.question, this));
            setSelected(true);
        } else {
            // onLinkTap runs before onLinkClick, and both are skipped without a listener.
            if (listener != null) {
                listener.onLinkTap(pageData);
                listener.onLinkClick(this, pageData);
            }
        }
    }

    private void applyStyle(LinkStyle style, View view) {
        // Only a visible style (showStatus 1) is applied; otherwise the view keeps its current
        // visibility and background.
        if (style != null && view != null && style.getShowStatus() == 1) {
            view.setVisibility(VISIBLE);
            // Alpha is a percentage scaled to 0 to 255, for example 50 gives (int)(0.5*255) = 127.
            // The colour strings get a leading # added, so they must be hex such as RRGGBB, or
            // parseColor throws IllegalArgumentException.
            int mShadowColor = (int) (style.getShadowAlpha() / 100f * 255);
            int mShadowRedColor = Color.red(Color.parseColor("#" + style.getShadowColor()));
            int mShadowGreenColor = Color.green(Color.parseColor("#" + style.getShadowColor()));
            int mShadowBlueColor = Color.blue(Color.parseColor("#" + style.getShadowColor()));
            int mShadowARGB = Color.argb(mShadowColor, mShadowRedColor, mShadowGreenColor, mShadowBlueColor);

            int mRoundColor = (int) (style.getRoundAlpha() / 100f * 255);
            int mRoundRedColor = Color.red(Color.parseColor("#" + style.getRoundColor()));
            int mRoundGreenColor = Color.green(Color.parseColor("#" + style.getRoundColor()));
            int mRoundBlueColor = Color.blue(Color.parseColor("#" + style.getRoundColor()));
            int mRoundARGB = Color.argb(mRoundColor, mRoundRedColor, mRoundGreenColor, mRoundBlueColor);

            // Reuses this box's own background, not the target view's; that background must be
            // null or a GradientDrawable, or the cast throws ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) getBackground();
            if (gradientDrawable == null)
                gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(mRoundARGB);
            // The shadow colour becomes a 1-pixel border and the round colour becomes the fill.
            gradientDrawable.setStroke(1, mShadowARGB);
            view.setBackground(gradientDrawable);
        }
    }

    private void showEmbedContent() {
        // iconType 0 means the link shows its own image file; any other value shows one of the
        // bundled icons.
        if (pageData.iconType == 0) {
            getEmbedImageAndShow();
        } else {
            showImage(false);
        }
    }

    public EmbedVideoLayout getmEmbedVideoLayout() {
        return videoLayout;
    }

    @SuppressLint("CheckResult")
    private void addTextView() {
        // Inflating without attaching and then calling addView keeps the layout's own params.
        View root = LayoutInflater.from(activity).inflate(R.layout.viewer_layout_link_text_view, this, false);
        embedTextView = root.findViewById(R.id.tv_embed_view);
        embedTextView.setTextColor(Color.parseColor("#000000"));
        embedTextView.setTextSize(12);
        addView(root);
        // The file is read on the io scheduler, and the text is set on the main thread; errors are
        // only logged, and the view then keeps its layout text.
        Completable.create(this::loadLinkText).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::updateEmbedText, Logger::d);
    }

    private void updateEmbedText() {
        if (embedTextView != null) {
            embedTextView.setText(linkText);
        }
    }

    private void startFullscreenVideo() {
        // The fullscreen view is handed to the activity before PDFVideoActivity is started with
        // the link's media details.
        FullScreenVideoView mVideoFullScreenView = new FullScreenVideoView(getContext());
        RelativeLayout.LayoutParams fullScreenParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreenParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoFullScreenView.setLayoutParams(fullScreenParam);
        activity.attachVideoView(mVideoFullScreenView);
        Intent intent = new Intent(activity, PDFVideoActivity.class);

        // The subtitle flag is 1 only for a non-empty subtitle URL.
        int hasSubtitle = 0;
        if (!TextUtils.isEmpty(pageData.subtitleUrl)) {
            hasSubtitle = 1;
        }

        // An empty or non-numeric mediaId leaves 0, and that 0 is sent in the extras and in the
        // click record.
        int mediaId = 0;
        if (!TextUtils.isEmpty(pageData.mediaId)) {
            try {
                mediaId = Integer.parseInt(pageData.mediaId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The poster image name replaces the last extension with .jpg: clip.v2.mp4 becomes
        // clip.v2.jpg, clip becomes clip.jpg, and a null name becomes .jpg.
        String baseName = videoFileName == null ? "" : videoFileName;
        int dot = baseName.lastIndexOf(".");
        String imageName = (dot >= 0 ? baseName.substring(0, dot) : baseName) + ".jpg";
        String imageUrl = BaseApplication.instance.serverConfig.mediaBaseUrl + "/" + imageName;
        String imageLocalPath = "";
        // If CachePathUtil throws, the local image path stays empty and the activity still starts.
        try {
            imageLocalPath = CachePathUtil.getBookFile(bookInfo.bookId, imageName).getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("KEY_HAS_SUBTITLE", hasSubtitle);
        intent.putExtra("KEY_SUBTITLE_URL", pageData.subtitleUrl);
        intent.putExtra("KEY_FILE_STATUS", pageData.fileStatus);
        intent.putExtra("KEY_BOOK_ID", bookInfo.bookId);
        intent.putExtra("KEY_PLAY_STATE", 1);
        intent.putExtra("KEY_CURRENT_MEDIA_POSITION", 0);
        intent.putExtra("KEY_OFFLINE_READ", bookInfo.offlineRead);
        intent.putExtra("KEY_MEDIA_ID", mediaId);
        intent.putExtra("KEY_LINK_ID", pageData.linkId);
        intent.putExtra("KEY_IMAGE_URL", imageUrl);
        intent.putExtra("KEY_IMAGE_LOCAL_PATH", imageLocalPath);
        intent.putExtra("KEY_PDF_VIDEO_ZOOM", false);
        intent.putExtra("KEY_VIDEO_LOCAL_PATH", pageData.localPath);
        intent.putExtra("KEY_VIDEO_NTE_PATH", videoUrl);
        intent.putExtra("KEY_VIDEO_IS_SET_DATA_SOURCE", false);

        activity.startActivity(intent);

        // The click is recorded after the activity starts, with the parsed media id, or 0 if
        // parsing failed.
        ResetHelper.recordLinkClick(bookInfo.bookId,
                bookInfo.book.companyId,
                pageData.pageNo,
                bookInfo.bookType,
                mediaId,
                1);
    }

    @SuppressLint("CheckResult")
    public void handleLinkAction() {
        // Action 4 opens fullscreen video, 5 opens an epub fragment from a local file, and 6 shows
        // alt text read from a file; other values do nothing.
        int type = pageData.actionType;
        switch (type) {
            case 4: {
                int mediaId = 0;
                try {
                    if (!TextUtils.isEmpty(pageData.mediaId)) {
                        mediaId = Integer.parseInt(pageData.mediaId);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The media file name needs a database lookup, so it runs on the shared executor
                // and returns through handler message 4.
                prepareVideoInBackground(mediaId);
                break;
            }
            case 5: {
                // The fragment is shown only when the local file exists; otherwise the listener is
                // asked to handle the link instead.
                File txt = new File(pageData.localPath);
                if (txt.exists()) {
                    fragment = AltFragmentFactory.createEpubFragment(pageData.localPath, pageWidth, pageHeight);
                    showFragment(FRAG_TAG_FLIP);
                } else {
                    if (listener == null) return;
                    listener.callLink(true);
                }
                break;
            }
            case 6: {
                File altHtml = new File(pageData.localPath);
                if (altHtml.exists()) {
                    // The alt text is read on the io scheduler into linkText, and showEpubAlt runs
                    // on the main thread afterwards.
                    Completable.create(this::loadVideoText).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(this::showEpubAlt, Logger::d);
                } else {
                    if(listener == null) return;
                    listener.callLink(true);
                }
                break;
            }
        }
    }

    private void showEpubAlt() {
        int[] xy = new int[2];
        ActivityThemeHelper.getViewLocation(this, xy, activity);
        // The alt fragment is placed at the box's screen location and unscaled link size;
        // showFragment keeps it in the field so it can be added.
        fragment = ShowAltFragment.newInstance(ShowAltFragment.buildArguments(linkText, xy[1], xy[0], linkWidth, linkHeight, 15, 5f, false, true), true);
        showFragment(FRAG_TAG_FLIP);
    }

    private void loadVideoText(CompletableEmitter e) {
        // Unlike loadLinkText, this reads the file named by localPath, not by resourceName.
        linkText = readTextFile(pageData.localPath);
        e.onComplete();
    }

    private void prepareVideoInBackground(int mediaId) {
        // prepareVideo opens and closes the extra database itself, so it may run from any executor
        // thread.
        BaseApplication.instance.executor.execute(() -> prepareVideo(mediaId));
    }

    private void prepareVideo(int mediaId) {
        BookContext bookContext = ExtraDbManager.getInstance().openDatabase();
        try {
            try {
                // If the lookup throws, the inner finally still builds the URL and sends message
                // 4, using whatever videoFileName already held, possibly null.
                videoFileName = AppManager.getInstance().getMediaFileName(bookContext, bookInfo.bookId, mediaId);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Sending through the handler moves startFullscreenVideo onto the handler's
                // looper, and the paused check there drops it if the box was recycled meanwhile.
                videoUrl = BaseApplication.instance.serverConfig.mediaBaseUrl + "/" + videoFileName;
                handler.sendMessage(handler.obtainMessage(4));
            }
        } catch (Exception e2) {
            Logger.d(e2);
        } finally {
            // The outer finally closes the database even when building the URL or sending the
            // message throws.
            ExtraDbManager.getInstance().closeDatabase();
        }
    }

    private void showHighlight() {
        flashView.setAlpha(1);
    }

    private void hideHighlight() {
        flashView.setAlpha(0);
    }

    private void addQuestionBlank() {
        setId(View.generateViewId());
        // Turning off clipping lets the question blank draw outside the box's bounds.
        setClipChildren(false);
        questionBlank = (QuestionBlank) LayoutInflater.from(getContext()).inflate(R.layout.view_question_blank, this, false);
        ViewGroup.LayoutParams params = questionBlank.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Passes the coordinates that release computed, so this has to run after release, as bind
        // ensures.
        questionBlank.setData(
                bookInfo.blankConfig,
                (int) linkWidth,
                (int) linkHeight,
                linkX,
                linkY,
                pageData.question);
        // The initial answer state comes from the same page-number map that refresh reads.
        Boolean answer = bookInfo.answerResults.get(pageData.pageNo);
        questionBlank.setAnswer(answer, pageData.question);
        addView(questionBlank);
    }

    private void addOverlayView() {
        overlayView = new View(getContext());
        overlayView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both full-size child views start invisible, so an empty link box draws nothing until a
        // style makes the flash view visible.
        overlayView.setVisibility(INVISIBLE);
        addView(overlayView);
    }

    private void addFlashView() {
        flashView = new View(getContext());
        flashView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        flashView.setVisibility(INVISIBLE);
        addView(flashView);
    }

    public void startFlashing() {
        handler.removeMessages(0);
        // A missing style or a flash count below 1 leaves the box without blinking, after any
        // pending blink has been cancelled.
        if (style != null && style.getFlashCount() >= 1) {
            // each flash is one "on" and one "off" step
            flashCount = style.getFlashCount() * 2 - 1;
            // The first toggle happens one FlashTiming.DELAY after the call, and each toggle
            // schedules the next.
            handler.sendEmptyMessageDelayed(0, FlashTiming.DELAY);
        }
    }

    private void addVideoLayout() {
        videoLayout = new EmbedVideoLayout(activity);
        addView(videoLayout);
        RelativeLayout.LayoutParams fullScreenParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        fullScreenParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoLayout.setLayoutParams(fullScreenParam);
        // The layout is initialised with the link data and layout mode after it is added and sized
        // to fill the box.
        videoLayout.init(activity, bookInfo, pageData, activity.isNewLayout, activity.isSingleColumn);
    }

    private void applyHighlightStyle() {
        // The style comes from pageData only while the field is still null, so a later bind keeps
        // the first style it got.
        if (style == null) {
            style = pageData.style;
        }

        if (style != null) {
            // A visible style shows the flash view at full alpha with the styled background; a
            // hidden style only zeroes its alpha.
            if (style.getShowStatus() == 1) {
                flashView.setVisibility(VISIBLE);
                showHighlight();
                applyStyle(style, flashView);
            } else {
                hideHighlight();
            }
        }
    }

    private void getEmbedImageAndShow() {
        // A new thread is started on every call; failures are logged, and no image is shown.
        new Thread() {
            @Override
            public void run() {
                try {
                    String keyStr = DemoTool.socialEIrelia(new int[]{ /* key codes placeholder */ });
                    loadEmbedImage(keyStr);
                } catch (Exception e) {
                    Logger.d(e);
                }
            }
        }.start();
    }

    private void loadEmbedImage(String keyStr) {
        // Locking on the class lets only one box across all instances look up and decode at a
        // time.
        synchronized (PageLinkBox.class) {
            String path = BitmapSaver.findLocalPath(bookInfo.bookId, pageData.resourceName, keyStr);

            if (path != null) {
                // A null path leaves every field unchanged and sends no message, so nothing is
                // shown.
                embedFileExists = new File(path).exists();
                String mime = BitmapSaver.getMimeType(path);
                // GIFs keep only their path for Glide; other images are decoded at once, bounded
                // by the page size computed in release.
                if ("image/gif".equals(mime)) {
                    isGif = true;
                    gifPath = path;
                } else {
                    isGif = false;
                    embedBitmap = BitmapSaver.decodeBitmap(path, (int) pageWidth, (int) pageHeight);
                }
                // Message 3 runs showImage(true) on the handler's thread, which can then touch the
                // views.
                handler.sendEmptyMessage(3);
            }
        }
    }

    private void showEmbedImageIfNeeded() {
        // Retries only for image links (iconType 0) whose file was not found on disk last time.
        if (!embedFileExists && pageData.iconType == 0) {
            getEmbedImageAndShow();
        }
    }

    private void showImage(boolean showEmbed) {
        // Each image view is created once and then reused, so later calls only swap the content.
        if (isGif) {
            if (gifView == null) {
                gifView = new ImageView(activity);
                addView(gifView);
                RelativeLayout.LayoutParams fullScreenParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fullScreenParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                gifView.setLayoutParams(fullScreenParam);
            }

            if (gifPath != null) {
                // Glide loads the GIF by path, and it is skipped until a path is known.
                Glide.with(this).load(gifPath).into(gifView);
            }
        } else {
            if (iconView == null) {
                iconView = new ImageView(activity);
                addView(iconView);
                RelativeLayout.LayoutParams fullScreenParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                fullScreenParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                iconView.setLayoutParams(fullScreenParam);
                iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            // true shows the decoded embedded bitmap if there is one; false shows the bundled icon
            // chosen by iconType.
            if (showEmbed) {
                if (embedBitmap != null) {
                    iconView.setImageBitmap(embedBitmap);
                }
            } else {
                updateIconImage();
            }
        }
    }

    private void updateIconImage() {
        int icon = pageData.iconType;
        // Values 1 to 12 each pick one of twelve bundled icons; any other value leaves the current
        // image.
        if (1 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_a1);
        } else if (2 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_a2);
        } else if (3 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_a3);
        } else if (4 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_a4);
        } else if (5 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_b1);
        } else if (6 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_b2);
        } else if (7 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_b3);
        } else if (8 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_b4);
        } else if (9 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_c1);
        } else if (10 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_c2);
        } else if (11 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_c3);
        } else if (12 == icon) {
            iconView.setImageResource(R.mipmap.viewer_link_ic_c4);
        }
    }

    private void loadLinkText(CompletableEmitter e) {
        // The text box reads the file named by resourceName.
        linkText = readTextFile(pageData.resourceName);
        e.onComplete();
    }

    private String readTextFile(String fileName) {
        BufferedReader br = null;
        // The default string resource is returned when no local path is found, when reading fails,
        // or when the box is recycled mid-read.
        String content = BaseApplication.instance.getString(R.string.s0028);
        try {
            String keyStr = DemoTool.socialEIrelia(new int[]{ /* key codes placeholder */ });
            String path = BitmapSaver.findLocalPath(bookInfo.bookId, fileName, keyStr);
            // The key string from DemoTool.socialEIrelia is passed to the same local-path lookup
            // that the embedded images use.
            if (path != null) {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = br.readLine()) != null) {
                    // Each line gets a trailing newline, so a two-line file yields "a\nb\n".
                    sb.append(line);
                    sb.append("\n");
                    // stop early when the box was recycled; the default text is returned
                    if (paused) {
                        br.close();
                        return content;
                    }
                }
                content = sb.toString();
            }
        } catch (Exception e) {
            Logger.d(e);
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the joined file text on success, or the default string otherwise.
        return content;
    }

    @Override
    public void setDraggingStatus(boolean draggingStatus) {
        // Only an embedded video needs the drag state; other link types ignore it.
        if (videoLayout != null) {
            videoLayout.setDraggingStatus(draggingStatus);
        }
    }

}
