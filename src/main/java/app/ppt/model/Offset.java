/*
 * Holds one int offset, fixed at construction and exposed by a getter.
 */
package app.ppt.model;

public class Offset {
    private int offset;

    public Offset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }
}
