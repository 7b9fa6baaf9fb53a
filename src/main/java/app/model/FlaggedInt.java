/*
 * Pairs an int with a loaded flag that stays false unless the two-argument constructor sets it.
 */
package app.model;

public class FlaggedInt {
    public int value;
    public boolean loaded = false;

    public FlaggedInt(int value) {
        this.value = value;
    }

    public FlaggedInt(boolean loaded, int value) {
        this.loaded = loaded;
        this.value = value;
    }
}
