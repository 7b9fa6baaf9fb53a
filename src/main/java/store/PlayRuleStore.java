/*
 * Saves a book's play rule, made of its id, kind and type, as a play_rule row through the
 * BookContext, using one shared instance that is created lazily.
 */
package store;

import android.content.ContentValues;

import app.book.model.PlayRule;
import app.db.BookContext;

/**
 * How each book plays (its play rule), as the book's detail last gave it.
 */
public class PlayRuleStore {
    private static PlayRuleStore instance;

    public static synchronized PlayRuleStore getInstance() {
        if (instance == null) {
            instance = new PlayRuleStore();
        }
        return instance;
    }

    /**
     * Stores the book's play rule, replacing the one stored before.
     */
    public void save(BookContext bookContext, PlayRule rule) {
        ContentValues values = new ContentValues();
        values.put("book_id", rule.bookId);
        values.put("book_kind", rule.bookKind);
        values.put("type", rule.type);
        // All three columns go into a single replace, so each save writes the whole rule at once.
        bookContext.replace("play_rule", values);
    }
}
