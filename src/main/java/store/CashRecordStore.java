package store;

import android.content.ContentValues;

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

    private static CashRecordStore instance;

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
        account.beginTransaction();
        try {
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
}
