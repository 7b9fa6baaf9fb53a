/*
 * Event carrying the new cover bitmap for receivers to display.
 */
package event;

import android.graphics.Bitmap;

/**
 * The cover of the playing course changed; null means no cover.
 */
public class CoverChangedEvent {
    public Bitmap cover;

    public CoverChangedEvent(Bitmap cover) {
        this.cover = cover;
    }
}
