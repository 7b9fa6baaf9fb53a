/*
 * Immutable bundle of an enabled flag, a QrEntity group and a Book item; each field is final and
 * is set only by the constructor.
 */
package app.holder;

import app.book.model.Book;
import app.book.model.QrEntity;

public class FlagBundle {
    public final boolean enabled;
    public final QrEntity group;
    public final Book item;

    public FlagBundle(boolean enabled, QrEntity group, Book item) {
        this.enabled = enabled;
        this.group = group;
        this.item = item;
    }
}
