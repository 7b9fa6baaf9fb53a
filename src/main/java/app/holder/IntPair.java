/*
 * Immutable pair of start and end integers fixed at construction.
 */
package app.holder;

public class IntPair {

    public final int start, end;

    public IntPair(int indexStart, int indexEnd) {
        start = indexStart;
        end = indexEnd;
    }
}
