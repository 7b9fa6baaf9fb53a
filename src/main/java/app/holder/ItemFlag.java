/*
 * Pairs a BookDetail with a boolean flag behind getters; both fields are private and there are no
 * setters, so the values stay as constructed.
 */
package app.holder;

import app.book.model.BookDetail;

public class ItemFlag {
    private BookDetail item;
    private boolean flag;

    public ItemFlag(BookDetail item, boolean flag) {
        this.item = item;
        this.flag = flag;
    }

    public BookDetail getItem() {
        return item;
    }

    public boolean getFlag() {
        return flag;
    }
}
