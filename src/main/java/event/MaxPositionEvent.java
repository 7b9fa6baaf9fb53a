/*
 * Event carrying the furthest viewer page position reached.
 */
package event;

/**
 * Reports the furthest page position reached in the viewer.
 */
public class MaxPositionEvent {
    public int position;

    public MaxPositionEvent(int position) {
        this.position = position;
    }
}
