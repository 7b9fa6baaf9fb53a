package app.holder;

import app.book.model.BookDetail;

public class HolderS0 {
    public final BookDetail item;
    public HolderS0(BookDetail item) {
        this.item = item;
    }
}
