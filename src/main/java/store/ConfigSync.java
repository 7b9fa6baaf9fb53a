/*
 * Writes the amount of a finished cash-out request into the user's cash_summary row, in the
 * caller's open account database.
 */
package store;

import android.content.ContentValues;

import app.db.Account;
import app.holder.RequestHolder;

/**
 * Keeps the user's remaining cash once a cash-out request went through.
 */
public class ConfigSync {
    private static ConfigSync instance;

    public static synchronized ConfigSync getInstance() {
        if (instance == null) {
            instance = new ConfigSync();
        }
        return instance;
    }

    /**
     * Stores the request's amount as the user's remaining cash (see CashSummaryStore); nothing is
     * stored when the user's totals were never fetched.
     */
    public void sync(Account account, RequestHolder holder, int userId) {
        ContentValues values = new ContentValues();
        // The amount becomes the stored remainder as it is; it is not subtracted from the old
        // value.
        values.put("remainder_amount", holder.amount);
        // Only remainder_amount changes, so rebate_total, cash_total and this_month_rebate keep
        // their last fetched values.
        account.update("cash_summary", values, "user_id = ?", new String[]{String.valueOf(userId)});
    }
}
