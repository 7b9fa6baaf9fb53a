/*
 * Associates a label with a BookDetail target and a count, each read through a getter. The label
 * argument becomes the name, and no method changes any field after construction.
 */
package app.holder;

import app.book.model.BookDetail;

public class NamedRef {
    private final BookDetail target;
    private int count;
    private final String name;

    public NamedRef(String label, BookDetail target, int count) {
        this.name = label;
        this.target = target;
        this.count = count;
    }

    public BookDetail getTarget() {
        return target;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return this.name;
    }
}
