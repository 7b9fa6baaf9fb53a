/*
 * Holds one seek position as a double, so a point between two pages is kept.
 */
package store;

/**
 * A seek made on the viewer's progress bar: the page position, possibly between two pages.
 */
public class SeekInfo {
    public double position;

    public SeekInfo(double position) {
        this.position = position;
    }
}
