/*
 * A bound service: the viewer binds, takes the instance from MediaBinder, pushes state into it
 * (listener, book state, auto play, page and link updates) and calls its play controls. There is
 * at most one MediaPlayer. play first tears down the old one through stopAudio, which is the one
 * place that releases the player, clears playing and tells the listener. pageLinks keeps the audio
 * links seen so far by page number and is pruned to the cached pages. visiblePages is replaced on
 * each page change and feeds auto play and the tool-bar button. Pauses come from the background,
 * an activity pause or the tool-bar button, and resumePlayback restarts only when neither the
 * background nor a button pause holds.
 */
package com.bravano.vvportal.viewer.pdf.mediacontroll.controller;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import com.bravano.vvportal.viewer.pdf.mediacontroll.ui.PageBox;
import com.bravano.vvportal.viewer.pdf.mediacontroll.ui.PageLinkBox;
import com.bravano.vvportal.viewer.video.view.FullScreenVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import app.log.Logger;
import book.BookState;
import link.PageState;
import media.PageAction;

/**
 * Media of the pages a PDF book shows, bound by the viewer and stopped when it closes: the audio
 * of page links, played with Android's MediaPlayer when a link is tapped or, with auto play, when
 * its page is shown; it keeps the links of the pages on screen, stops their audio when the pages
 * go, holds the video view handed between a page and the full-screen player, and tells the viewer
 * (Listener) when playing starts and stops.
 */
public class PDFMediaService extends Service {
    /**
     * Returned from every onBind, so all clients reach this one instance.
     */
    private final MediaBinder binder = new MediaBinder();
    private Listener listener;
    private BookState bookState;
    private PageBox pageBox;
    /**
     * Only held for handover; nothing here plays or stops it.
     */
    private FullScreenVideoView videoView;
    /**
     * Null whenever no audio is loaded, and every use checks for that.
     */
    private MediaPlayer player;
    /**
     * The link whose audio the player holds; onLinkClicked compares against it by reference.
     */
    private PageState playing;
    private boolean autoPlay;
    /**
     * Set by enterBackground and cleared by enterForeground; while set, resumePlayback does
     * nothing.
     */
    private boolean inBackground;
    /**
     * Set when the tool-bar button pauses, so resumePlayback keeps the user's pause. play and the
     * button's resume clear it.
     */
    private boolean pausedByViewer;
    /** Links with audio of the pages kept on screen, by page. */
    private final HashMap<Integer, List<PageState>> pageLinks = new HashMap<>();
    private final HashSet<Integer> visiblePages = new HashSet<>();

    /** What the viewer is told of, and asked, by the media. */
    public interface Listener {
        void onMediaStateChanged(PageState pageState);

        void onMediaStopped();

        PageBox getPageBox(PageState pageState);

        void onShowAlt(String position);

        void onMediaJump();

        void onOpenUrl(String url);

        boolean isAnimating();

        void onMediaAction(PageState pageState, boolean isImmediate, PageAction pageAction);

        void onPlayStateChanged(boolean autoStart);

        void onPageForward();

        void onPageBackward();

        void onJumpPage(String inMediaId);

        void onProgressChanged(int newPage);

        void onControlStateChanged(boolean canNext, boolean canPrev, boolean canSeek, int newPage);
    }

    /**
     * The caller casts the IBinder it gets to this class and calls getService, which works only
     * within the same process.
     */
    public class MediaBinder extends Binder {
        public PDFMediaService getService() {
            return PDFMediaService.this;
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Releases the player so no audio outlives the service; if a link was playing, the
        // listener hears that it stopped.
        stopAudio();
        super.onDestroy();
    }

    public void setBookState(BookState bookState) {
        this.bookState = bookState;
    }

    public void setPageBox(PageBox pageBox) {
        this.pageBox = pageBox;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void enterBackground() {
        inBackground = true;
        // Pauses rather than releases, so the position is kept for resumePlayback.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void enterForeground() {
        // Does not restart audio; resumePlayback has to follow.
        inBackground = false;
    }

    public void resumePlayback() {
        // Starts only when a player exists, the viewer is in the foreground, the button did not
        // pause it and it is not already playing. After enterBackground, enterForeground and
        // resumePlayback the audio continues; after a tool-bar pause it stays paused.
        if (player != null && !inBackground && !pausedByViewer && !player.isPlaying()) {
            player.start();
        }
    }

    public void onActivityPause() {
        // Leaves pausedByViewer as it is, so a later resumePlayback restarts the audio.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    /** The audio links of a page, as its boxes report them. */
    public void onLinkUpdate(PageState pageState) {
        // A link without a local media path has no audio and is ignored.
        if (TextUtils.isEmpty(pageState.mediaLocalPath)) return;
        List<PageState> links = pageLinks.get(pageState.pageNo);
        // A page's list is created with its first link.
        if (links == null) pageLinks.put(pageState.pageNo, links = new ArrayList<>());
        // contains compares with equals, so the same link reported again is not added twice.
        if (!links.contains(pageState)) links.add(pageState);
    }

    public void onLinkChanged(PageState pageState) {
        onLinkUpdate(pageState);
    }

    /** A tapped link plays its audio, or stops it when it is the one playing. */
    public void onLinkClicked(PageLinkBox pageLinkBox, PageState pageState) {
        // Tapping the playing link again stops it. The check is by reference, so an equal but
        // separate PageState starts its audio anew.
        if (pageState == playing && player != null) {
            stopAudio();
            return;
        }
        play(pageState);
    }

    /**
     * The pages kept and shown changed: audio of a page gone stops; with auto play, the first
     * audio link of the page shown plays.
     */
    public void onPagesChanged(HashSet<Integer> cachePages, ArrayList<Integer> visible, boolean isFirstLaunch, boolean isFirstForMedia) {
        visiblePages.clear();
        visiblePages.addAll(visible);
        // Audio stops once its page leaves the screen; for example, a link on page 4 stops when
        // visible becomes [5, 6].
        if (playing != null && !visiblePages.contains(playing.pageNo)) {
            stopAudio();
        }
        // Auto play tries the shown pages, and playPages keeps the current audio if it belongs to
        // one of them.
        if (autoPlay && !visible.isEmpty()) {
            playPages(visible);
        }
        if (listener != null && !visible.isEmpty()) {
            // The first visible page is reported as the reading position.
            listener.onProgressChanged(visible.get(0));
        }
    }

    public void onPagesRemoved(HashSet<Integer> cachePages) {
        // Drops the links of pages no longer cached; audio already playing is not stopped here.
        pageLinks.keySet().retainAll(cachePages);
    }

    public void onPagesReady() {
        // Copies the set into a list for playPages.
        if (autoPlay) playPages(new ArrayList<>(visiblePages));
    }

    public void onScrollStopped() {
        onPagesReady();
    }

    public boolean isPagesPlaying(ArrayList<Integer> pages) {
        // Needs both a playing link and a live player.
        return playing != null && player != null && pages.contains(playing.pageNo);
    }

    public void playPages(ArrayList<Integer> pages) {
        // Keeps the current audio rather than restarting it when it belongs to one of these pages.
        if (isPagesPlaying(pages)) return;
        // The first page in list order with any link wins, and within it the first link recorded.
        // For pages [3, 4] where only page 4 holds links [a, b], link a plays.
        for (Integer page : pages) {
            List<PageState> links = pageLinks.get(page);
            if (links != null && !links.isEmpty()) {
                play(links.get(0));
                return;
            }
        }
    }

    private void play(PageState link) {
        String path = link.mediaLocalPath;
        // With no path or no file, play returns before stopAudio, so the current audio keeps
        // playing.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) return;
        // Releases any previous player, so only one exists.
        stopAudio();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            // When the audio ends, stopAudio runs, so the listener hears that it stopped.
            player.setOnCompletionListener(mp -> stopAudio());
            // prepare is synchronous and blocks the calling thread until the local file is ready.
            player.prepare();
            player.start();
            // Set only after start succeeds.
            playing = link;
            pausedByViewer = false;
            if (listener != null) {
                listener.onPlayStateChanged(true);
                listener.onMediaStateChanged(link);
            }
        } catch (Exception e) {
            Logger.logError(e);
            // Releases the half-built player. playing is still null here, so the listener is not
            // told anything.
            stopAudio();
        }
    }

    private void stopAudio() {
        // Captured before clearing, so the listener is told only when a link was actually playing.
        PageState stopped = playing;
        if (player != null) {
            player.release();
            player = null;
        }
        playing = null;
        if (stopped != null && listener != null) {
            listener.onPlayStateChanged(false);
            listener.onMediaStopped();
        }
    }

    /** The play / pause button of the tool bar. */
    public void onControlButtonClicked(View clickedView) {
        // With no player, the button starts the first audio of the visible pages. A playing player
        // pauses and marks the pause as the viewer's; a paused one resumes.
        if (player == null) {
            playPages(new ArrayList<>(visiblePages));
        } else if (player.isPlaying()) {
            player.pause();
            pausedByViewer = true;
            if (listener != null) listener.onPlayStateChanged(false);
        } else {
            player.start();
            pausedByViewer = false;
            if (listener != null) listener.onPlayStateChanged(true);
        }
    }

    public boolean hasAudio() {
        // True while a link is loaded, even when it is paused.
        return playing != null;
    }

    public PageState getPageState() {
        return playing;
    }

    /** The files of the audio playing (the playing one first). */
    public String[] getMediaPaths() {
        // At most one path, since only one link plays at a time.
        return playing != null ? new String[]{playing.mediaLocalPath} : new String[0];
    }

    public void updateProgress(int audioId, int curPos, int totalMS) {
        if (listener != null && bookState != null) {
            // Of the arguments, only totalMS is read: seeking is allowed when it is positive. Next
            // and previous are always reported as possible, with the book's current page.
            listener.onControlStateChanged(true, true, totalMS > 0, bookState.currentPage);
        }
    }

    public void attachVideoView(FullScreenVideoView videoView) {
        this.videoView = videoView;
    }

    public FullScreenVideoView getVideoView() {
        return videoView;
    }

    /** Stops what plays (mode 0) and forgets the video view. */
    public void resetMedia(int mode) {
        // Stops audio and drops the reference to the video view; the video view itself is not
        // stopped here.
        stopAudio();
        videoView = null;
    }
}
