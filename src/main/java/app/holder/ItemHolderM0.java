package app.holder;

import app.book.model.Book;

public class ItemHolderM0 {
    public final Book item;
    public ItemHolderM0(Book item) {
        this.item = item;
    }
}
