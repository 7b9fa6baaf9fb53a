/*
 * Holds one process-wide flag in an eagerly created singleton: callers reach the single instance
 * through getInstance, then set the flag and read it back.
 */
package controller;

/**
 * The projection playback as the phone knows it: whether the device has reported its playback
 * position since the media was sent to it.
 */
public final class PlaybackController {

    private static final PlaybackController INSTANCE = new PlaybackController();

    /**
     * This is volatile, so a value set on one thread is seen by reads on any other thread.
     */
    private volatile boolean positionSynced;

    private PlaybackController() {
    }

    public static PlaybackController getInstance() {
        return INSTANCE;
    }

    public void setPositionSynced(boolean positionSynced) {
        this.positionSynced = positionSynced;
    }

    public boolean isPositionSynced() {
        return positionSynced;
    }
}
