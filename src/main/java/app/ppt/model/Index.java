/*
 * Mutable int box for an index value, read and written directly.
 */
package app.ppt.model;

public class Index {
    public int index;

    public Index(int index) {
        this.index = index;
    }
}
