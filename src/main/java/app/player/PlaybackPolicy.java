/*
 * shouldKeepPlaying always returns false and reads no state.
 */
package app.player;

/**
 * Whether a list video keeps playing when its page is paused; the app's list videos stop with their
 * page.
 */
public class PlaybackPolicy {
    public static boolean shouldKeepPlaying() {
        return false;
    }
}
