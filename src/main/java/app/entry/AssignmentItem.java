package app.entry;

import app.video.VideoPlayerManager;

/**
 * Stops the page feed's list video: the playing row is forgotten.
 */
public class AssignmentItem {
    public static void stopPlayback() {
        VideoPlayerManager.getInstance().reset();
    }
}
