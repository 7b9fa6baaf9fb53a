/*
 * Clears the cached server copies in the caller's open account database, table by table, so the
 * next account fetches them again.
 */
package store;

import app.db.Account;

/**
 * The account database's cached copies of what the server last sent for the logged-in account.
 */
public class CacheManager {
    private static CacheManager instance;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    /**
     * Drops the cached messages, channels, library items, page lists, cash statement and course
     * template rows, so they are fetched again for the next account (see
     * AppServiceLocator.clearAccount for the account's own rows).
     */
    public void clear(Account account) {
        // A null where clause deletes every row of the table for all users, not just one user's
        // rows.
        account.delete("message", null, null);
        account.delete("channel", null, null);
        account.delete("group_channel", null, null);
        account.delete("channel_version", null, null);
        account.delete("library_item", null, null);
        account.delete("page_info", null, null);
        account.delete("cash_summary", null, null);
        account.delete("cash_record", null, null);
        account.delete("service_status", null, null);
        // Each delete runs on its own, with no transaction. If one throws, the tables before it
        // are already empty and the ones after it are untouched.
        account.delete("content_item", null, null);
    }
}
