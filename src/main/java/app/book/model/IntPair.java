package app.book.model;

/**
 * Holds only two ints; the section and subSection constructor arguments are not stored.
 */
public class IntPair {
    public int first;
    public int second;

    public IntPair(int section, int subSection, int first ,int second) {
        this.first = first;
        this.second = second;
    }
}
