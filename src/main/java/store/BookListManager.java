/*
 * Caches the current user's baby growth records in the baby_record table. saveList clears that
 * user's rows and then writes each record through save, and getRecords reads them back newest
 * first. Both list methods read the current user from BaseApplication at call time, so a user must
 * be logged in when they run.
 */
package store;

import android.content.ContentValues;
import android.database.Cursor;

import com.bravano.vvportal.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import app.db.Account;
import baby.BabyRecord;

/**
 * The baby's growth records of the account database, by their record id.
 */
public class BookListManager {
    private static BookListManager instance;

    public static synchronized BookListManager getInstance() {
        if (instance == null) {
            instance = new BookListManager();
        }
        return instance;
    }

    /**
     * Stores the record, replacing the stored one of the same id.
     */
    public void save(Account account, BabyRecord record) {
        ContentValues values = new ContentValues();
        values.put("record_id", record.recordId);
        values.put("user_id", record.userId);
        values.put("weight", record.weight);
        values.put("height", record.height);
        values.put("head_circumference", record.headCircumference);
        values.put("update_time", record.updateTime);
        // Because save replaces instead of inserting, calling it twice with the same record leaves
        // a single row.
        account.replace("baby_record", values);
    }

    /**
     * Replaces the stored records of the current user with the records the server listed.
     */
    public void saveList(Account account, List<BabyRecord> records) {
        // The delete is scoped to the logged-in user's id, so other users' rows stay. With an
        // empty list the call only clears that user's records.
        account.delete("baby_record", "user_id = ?",
                new String[]{String.valueOf(BaseApplication.instance.getCurrentUser().id)});
        for (BabyRecord record : records) {
            save(account, record);
        }
    }

    /**
     * The stored records of the current user, newest first.
     */
    public List<BabyRecord> getRecords(Account account) {
        List<BabyRecord> records = new ArrayList<>();
        // The six selected columns are read by index 0 to 5 in the same order the BabyRecord
        // constructor takes them. Reordering the SELECT means changing the getters too.
        Cursor c = account.rawQuery("SELECT record_id, user_id, weight, height, head_circumference, update_time"
                        + " FROM baby_record WHERE user_id = ? ORDER BY update_time DESC",
                new String[]{String.valueOf(BaseApplication.instance.getCurrentUser().id)});
        // The finally closes the cursor even when building a record throws.
        try {
            while (c.moveToNext()) {
                records.add(new BabyRecord(c.getInt(0), c.getInt(1), c.getDouble(2), c.getDouble(3), c.getDouble(4),
                        c.getLong(5)));
            }
        } finally {
            c.close();
        }
        return records;
    }
}
