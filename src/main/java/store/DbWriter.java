/*
 * Static database writers of two kinds. updateUser, saveKeywords and saveSearchHistory each open a
 * database session themselves and close it in a finally block. The three reading record methods
 * work on an Account the caller already has open and report how the write went through their
 * return value.
 */
package store;

import android.content.ContentValues;

import java.util.List;

import app.book.model.User;
import app.db.Account;
import app.db.DbSessionManager;

/**
 * Writes to the account database: for callers that hold no open database the user, the suggested
 * search keywords and the search history; and the reading records of the items.
 */
public class DbWriter {

    /**
     * Stores the user (see AppServiceLocator.saveUser).
     */
    public static void updateUser(User user) {
        // The session is opened here and released in finally, so callers do not manage one.
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            AppServiceLocator.getInstance().saveUser(account, user);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * Replaces the suggested search keywords with these, in their order.
     */
    public static void saveKeywords(List<String> keywords) {
        Account account = DbSessionManager.getInstance().openDatabase();
        // The transaction starts after the session opens. In the finally, endTransaction runs
        // before closeDatabase, because the transaction belongs to that open database.
        account.beginTransaction();
        try {
            // All old keywords are removed first. If any insert throws, the rollback restores
            // them; an empty list commits an empty table.
            account.delete("keyword", null, null);
            for (String keyword : keywords) {
                ContentValues values = new ContentValues();
                values.put("keyword", keyword);
                account.insert("keyword", values);
            }
            account.setTransactionSuccessful();
        } finally {
            account.endTransaction();
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * Records a search of the keyword now; a keyword searched before keeps one entry, at its latest
     * time.
     */
    public static void saveSearchHistory(String keyword) {
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("keyword", keyword);
            values.put("time", System.currentTimeMillis());
            // Replace keeps one row per keyword, and the new time moves a repeated search to its
            // latest time.
            account.replace("search_history", values);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }

    /**
     * Stores the user's reading record on the book (kind 1) or series (kind 2) at the position, with
     * its server and local ids and its text; changed marks a record not yet sent to the server.
     * Returns its row id, or -66666 when the item is not kept in the database: the record is then
     * not stored, and the caller has the item fetched.
     */
    public static long insertRecord(Account account, int userId, int itemId, int kind, int position, int serverId,
                                    int recordId, String content, boolean changed) {
        // The record is written only when the item row exists. The trailing false is passed
        // through to isItemExist as it stands.
        if (!AppStore.getInstance().isItemExist(account, kind, String.valueOf(itemId), false)) {
            // This negative sentinel is distinct from the -1 that addRecord and removeRecord use,
            // so callers can tell "item not kept" apart from other failures.
            return -66666L;
        }
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("item_id", itemId);
        values.put("item_type", kind);
        values.put("position", position);
        values.put("server_id", serverId);
        values.put("record_id", recordId);
        values.put("content", content);
        // changed is stored as 1 or 0 so that unsent records can be found by that column.
        values.put("changed", changed ? 1 : 0);
        // The result is whatever account.insert returns for the new row.
        return account.insert("reading_record", values);
    }

    /**
     * Stores that the user read the item of the kind (as the detail page reports it), with the
     * item's source id and codes; changed marks a record not yet sent to the server. Returns its row
     * id, -1 when it could not be stored.
     */
    public static long addRecord(Account account, int userId, int itemId, int kind, int sourceId, String sourceCode,
                                 String code, String content, boolean changed) {
        // Unlike insertRecord, this does not check that the item exists, so a record can be stored
        // for an item that is not kept.
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("item_id", itemId);
        values.put("item_type", kind);
        values.put("source_id", sourceId);
        values.put("source_code", sourceCode);
        values.put("code", code);
        values.put("content", content);
        values.put("changed", changed ? 1 : 0);
        return account.insert("reading_record", values);
    }

    /**
     * Removes the user's reading records of the item of the kind. Returns how many were removed, -1
     * when there was none.
     */
    public static long removeRecord(Account account, int userId, int itemId, int kind) {
        int count = account.delete("reading_record", "user_id = ? AND item_id = ? AND item_type = ?",
                new String[]{String.valueOf(userId), String.valueOf(itemId), String.valueOf(kind)});
        // The method never returns 0. Removing three rows returns 3, and removing none returns -1.
        return count > 0 ? count : -1;
    }
}
