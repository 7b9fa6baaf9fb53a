/*
 * Stores color as count, isBig as open and isOpen as locked; all three fields stay mutable.
 */
package pdf;

public class StateHolder {
    public boolean open;
    public boolean locked;
    public int count;

    public StateHolder(int color, boolean isBig, boolean isOpen) {
        this.count = color;
        this.open = isBig;
        this.locked = isOpen;
    }
}
