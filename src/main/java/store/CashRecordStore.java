/*
 * Stores one user's cash statement lines in cash_record, tagged with this instance's kind. The
 * kind is set by the constructor, so a CashRecordStore (kind 1) and a CashRecordListStore (kind 2)
 * share the table without touching each other's rows. save replaces a user's lines of that kind in
 * one transaction, and load returns them in the order they were saved.
 */
package store;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.db.Account;
import cash.CashRecord;

/**
 * The rebate lines of each user's cash statement as last fetched (CashRecordListStore keeps the
 * cash-out lines the same way).
 */
public class CashRecordStore {
    // The kind of the cash_record rows kept here (1 rebate, 2 cash-out).
    private final int kind;

    /**
     * This field is separate from CashRecordListStore's own instance, so the two get() methods
     * return two distinct objects with different kinds.
     */
    private static CashRecordStore instance;

    /**
     * The constructor is protected so the subclass can choose its kind. Outside code gets
     * instances only through get().
     */
    protected CashRecordStore(int kind) {
        this.kind = kind;
    }

    public static synchronized CashRecordStore get() {
        if (instance == null) {
            instance = new CashRecordStore(1);
        }
        return instance;
    }

    /**
     * Replaces the user's stored lines of this kind with these, in their order.
     */
    public void save(Account account, List<CashRecord> records, int userId) {
        // The delete and the inserts are committed together. If an insert throws, endTransaction
        // runs without setTransactionSuccessful, the work is rolled back, and the old lines are
        // kept.
        account.beginTransaction();
        try {
            // Filtering on kind means saving rebates for user 7 never removes that user's cash-out
            // lines. An empty list clears that user's lines of this kind.
            account.delete("cash_record", "user_id = ? AND kind = ?",
                    new String[]{String.valueOf(userId), String.valueOf(kind)});
            for (CashRecord record : records) {
                ContentValues values = new ContentValues();
                values.put("user_id", userId);
                values.put("kind", kind);
                values.put("item_id", record.itemId);
                values.put("item_identifier", record.itemIdentifier);
                values.put("company_id", record.companyId);
                values.put("company_identifier", record.companyIdentifier);
                values.put("item_name", record.itemName);
                values.put("item_cover", record.itemCover);
                values.put("item_type", record.itemType);
                values.put("book_type", record.bookType);
                values.put("time", record.time);
                values.put("buyer_name", record.buyerName);
                values.put("amount", record.amount);
                account.insert("cash_record", values);
            }
            account.setTransactionSuccessful();
        } finally {
            account.endTransaction();
        }
    }

    /** The user's stored lines of this kind, in their order. */
    public List<CashRecord> load(Account account, int userId) {
        List<CashRecord> records = new ArrayList<>();
        // Ordering by rowid returns the rows in insertion order, which is the list order save
        // received. The eleven columns are read by index in the order the CashRecord constructor
        // takes them.
        try (Cursor c = account.rawQuery("SELECT item_id, item_identifier, company_id, company_identifier, item_name, item_cover,"
                        + " item_type, book_type, time, buyer_name, amount FROM cash_record WHERE user_id = ? AND kind = ? ORDER BY rowid",
                new String[]{String.valueOf(userId), String.valueOf(kind)})) {
            while (c.moveToNext()) {
                records.add(new CashRecord(c.getInt(0), c.getString(1), c.getInt(2), c.getString(3), c.getString(4), c.getString(5),
                        c.getInt(6), c.getInt(7), c.getLong(8), c.getString(9), c.getDouble(10)));
            }
        }
        return records;
    }
}
