/*
 * Declares the callbacks the viewer's tool bar and menus use to reach their host: playback and
 * media buttons, audio progress, speech, stopping, exiting and closing, seeking to a page, and the
 * menu's pages and state.
 */
package turning;

import android.view.View;

/**
 * The viewer's tool bar and menus.
 */
public class MenuToolBar {

    /** What the tool bar asks of the viewer. */
    public interface Listener {
        void onPlaybackToggle(boolean isPlaying);

        void onMediaControlButtonClicked(View clickedView);

        void onAudioProgressCheck();

        void onStartSpeech();

        void onStopTurning();

        void onExitRequested();

        void onViewerClosed();

        void onSeekPage(int pageIndex);

        int[] getMenuPages();

        void clearMenuState();
    }
}
