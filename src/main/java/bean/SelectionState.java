/*
 * Holds a mutable start and end range and a selected flag; scrollIndex is not stored.
 */
package bean;

public class SelectionState {
    public boolean selected;
    public int start;
    public int end;

    public SelectionState(int start, int end, int scrollIndex, boolean selected) {
        this.selected = selected;
        this.start = start;
        this.end = end;
    }
}
