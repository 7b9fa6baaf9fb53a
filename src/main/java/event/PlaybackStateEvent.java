/*
 * Event carrying the projection device's transport state.
 */
package event;

/**
 * Transport state of the projection device: 1 playing, 2 paused, 3 stopped.
 */
public class PlaybackStateEvent {
    public int state;

    public PlaybackStateEvent(int state) {
        this.state = state;
    }
}
