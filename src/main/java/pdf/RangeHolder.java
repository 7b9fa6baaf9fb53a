/*
 * Holds a mutable start and end pair, set from the constructor's from and to.
 */
package pdf;

public class RangeHolder {
    public int start;
    public int end;

    public RangeHolder(int from, int to) {
        start = from;
        end = to;
    }
}
