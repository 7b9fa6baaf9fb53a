/*
 * Event carrying the user's play-next choice.
 */
package event;

/**
 * Choice of the play-next dialog: next is true to play the next track, false to replay.
 */
public class PlayNextEvent {
    public boolean next;

    public PlayNextEvent(boolean next) {
        this.next = next;
    }
}
