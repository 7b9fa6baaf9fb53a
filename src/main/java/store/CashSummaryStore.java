/*
 * Caches one row of cash totals per user in cash_summary. save overwrites the row, load returns
 * null until a first save, and ConfigSync later updates the remainder in place.
 */
package store;

import android.content.ContentValues;
import android.database.Cursor;

import app.db.Account;
import cash.CashSummary;

/**
 * The totals of each user's cash and rebate account as last fetched.
 */
public class CashSummaryStore {
    private static CashSummaryStore instance;

    public static synchronized CashSummaryStore get() {
        if (instance == null) {
            instance = new CashSummaryStore();
        }
        return instance;
    }

    /**
     * Stores the user's totals, replacing the ones stored before.
     */
    public void save(Account account, CashSummary summary, int userId) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("remainder_amount", summary.remainderAmount);
        values.put("rebate_total", summary.rebateTotal);
        values.put("cash_total", summary.cashTotal);
        values.put("this_month_rebate", summary.thisMonthRebate);
        // Because of replace, every save rewrites all four totals of the user's single row.
        account.replace("cash_summary", values);
    }

    /** The user's totals as stored, or null before they were first fetched. */
    public CashSummary load(Account account, int userId) {
        try (Cursor c = account.rawQuery("SELECT remainder_amount, rebate_total, cash_total, this_month_rebate FROM cash_summary WHERE user_id = ?",
                new String[]{String.valueOf(userId)})) {
            // When no row exists for the user, moveToFirst is false and null is returned, which
            // callers must handle. The try-with-resources closes the cursor on both paths.
            return c.moveToFirst() ? new CashSummary(c.getDouble(0), c.getDouble(1), c.getDouble(2), c.getDouble(3)) : null;
        }
    }
}
