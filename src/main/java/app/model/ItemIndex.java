/*
 * Wraps one mutable int index in an object.
 */
package app.model;

public class ItemIndex {
    public int index;

    public ItemIndex(int index) {
        this.index = index;
    }
}
