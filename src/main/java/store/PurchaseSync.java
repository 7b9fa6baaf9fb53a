/*
 * Clears stored fetch times from update_time so that purchase data counts as stale, using one
 * shared instance that is created lazily.
 */
package store;

import app.db.Account;

/**
 * Marks the user's purchases as changed on the server, so the next check of their fetch time
 * (ApiClient.checkDataStale) fetches them again.
 */
public class PurchaseSync {
    // The update_time type syncRecords records besides the sync type itself.
    private static final int TYPE_RECORDS = 5;

    private static PurchaseSync instance;

    public static synchronized PurchaseSync getInstance() {
        if (instance == null) {
            instance = new PurchaseSync();
        }
        return instance;
    }

    /**
     * Drops the fetch times of the purchase syncs: the records sync and each sync type the stored
     * purchases were fetched for (their member_id).
     */
    public void sync(Account account) {
        // One delete removes the TYPE_RECORDS row and every row whose type equals a distinct
        // member_id in purchase. With no purchases stored, only the TYPE_RECORDS row goes.
        account.delete("update_time", "type = ? OR type IN (SELECT DISTINCT member_id FROM purchase)",
                new String[]{String.valueOf(TYPE_RECORDS)});
    }
}
