/*
 * Writes a user's bought period goods into period_goods through one shared instance. save fills
 * the caller's ContentValues with the goods' period and state, then tries to update the row with
 * the goods' id. It inserts a new row only when no row was updated.
 */
package store;

import android.content.ContentValues;

import app.book.model.PeriodGoods;
import app.db.Account;

/**
 * The period goods of the user's purchases, in the period_goods table beside the goods of the
 * catalogue (see BookStore.savePeriodGoods).
 */
public class LessonStore {
    private static LessonStore instance;

    public static synchronized LessonStore getInstance() {
        if (instance == null) {
            instance = new LessonStore();
        }
        return instance;
    }

    /**
     * Stores the bought goods' period and state (into values); the other columns of goods stored
     * with the same id stay.
     */
    public void save(Account account, ContentValues values, PeriodGoods goods) {
        values.put("item_id", goods.itemId);
        values.put("item_type", goods.itemType);
        values.put("status", goods.status);
        values.put("days", goods.days);
        values.put("start", goods.start);
        values.put("end", goods.end);
        values.put("is_active", goods.isActive);
        // Updating first leaves any other columns set for this id in place. A count of 0 means no
        // row has the id, so the id is added and the row inserted. values is the caller's object
        // and still holds these puts, the id included, after the call.
        if (account.update("period_goods", values, "id = ?", new String[]{String.valueOf(goods.id)}) == 0) {
            values.put("id", goods.id);
            account.insert("period_goods", values);
        }
    }
}
