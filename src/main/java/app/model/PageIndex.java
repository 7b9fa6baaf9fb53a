/*
 * Wraps one mutable page index in an object.
 */
package app.model;

public class PageIndex {
    public int index;

    public PageIndex(int index) {
        this.index = index;
    }
}
