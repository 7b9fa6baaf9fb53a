/*
 * Callback set for video playback: preparation, info and error codes, size change, buffering
 * percent, seeking, completion and leaving fullscreen.
 */
package app.listener;

public interface VideoPlayerListener
{
    void onPrepared();
    void onInfo(int what, int extra);
    void onError(int what, int extra);
    void onVideoSizeChanged();
    void onBufferingUpdate(int percent);
    void onCompletion();
    void onAutoCompletion();
    void onSeekComplete();
    void onBackFullscreen();
}
