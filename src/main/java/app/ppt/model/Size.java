/*
 * Holds one int size, fixed at construction and exposed by a getter.
 */
package app.ppt.model;

public class Size {
    private int size;

    public Size(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
