/*
 * Forwards a Book to subscribers through one final field set in the constructor.
 */
package app.holder;

import app.book.model.Book;
import app.book.model.BannerSection;

public class SpecialColumnDetailClickEvent {
    public final Book item;

    /**
     * The title row is not stored.
     */
    public SpecialColumnDetailClickEvent(BannerSection titleRow, Book item) {

        this.item = item;
    }
}
