/*
 * Event carrying the speed playback was reset to.
 */
package event;

/**
 * The playback speed was reset to speed.
 */
public class PlaybackSpeedEvent {
    public float speed;

    public PlaybackSpeedEvent(float speed) {
        this.speed = speed;
    }
}
