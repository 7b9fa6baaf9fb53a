/*
 * Mutable int box that lets callers share and update one count by reference.
 */
package app.ppt.model;

public class Counter {
    public int count;

    public Counter(int count) {
        this.count = count;
    }
}
