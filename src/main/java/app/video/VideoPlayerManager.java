/*
 * Process-wide single instance holding which feed row plays video; callers reach it through
 * getInstance and clear it with reset.
 */
package app.video;

/**
 * Tracks the one list video that plays in a page feed: its adapter position (-1 when none plays)
 * and its play tag, the JSON of the page it belongs to.
 */
public class VideoPlayerManager {
    /**
     * Created when the class loads, so getInstance never returns null and every caller sees the
     * same position and tag.
     */
    private static final VideoPlayerManager instance = new VideoPlayerManager();

    private int playPosition = -1;
    private String playTag;

    public static VideoPlayerManager getInstance() {
        return instance;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public String getPlayTag() {
        return playTag;
    }

    /** Forgets the playing row, as when playback stops. */
    public void reset() {
        playPosition = -1;
        playTag = null;
    }
}
