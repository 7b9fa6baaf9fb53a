package app.holder;

import app.book.model.Book;
import app.book.model.BannerSection;

public class ItemRef2 {
    public final Book item;

    /**
     * The title row is not stored.
     */
    public ItemRef2(BannerSection titleRow, Book item) {

        this.item = item;
    }
}
