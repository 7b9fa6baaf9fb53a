/*
 * Writes library items into the account database's library_item table. updateItems and
 * updateGroupItems call the same save and differ only in the in_group value they pass, 0 or 1,
 * which keeps the two listings apart. Each call writes all its items in one transaction and closes
 * the database afterwards, so a failure part way leaves none of that call's rows written.
 */
package cache;

import android.content.ContentValues;

import java.util.List;

import app.db.Account;
import app.db.DbSessionManager;
import search.TextHolder;

/**
 * The items of each library as last fetched: those listed by the library itself and those listed
 * under its groups, kept apart.
 */
public class ItemCache {
    private static ItemCache instance;

    public static synchronized ItemCache getInstance() {
        if (instance == null) {
            instance = new ItemCache();
        }
        return instance;
    }

    /**
     * Stores the library's items, replacing the stored copies of the same items.
     */
    public void updateItems(int libraryId, String libraryIdentifier, List<TextHolder> items) {
        save(libraryId, libraryIdentifier, 0, items);
    }

    /**
     * Stores the items listed under the library's groups, replacing the stored copies of the same
     * items.
     */
    public void updateGroupItems(int libraryId, String libraryIdentifier, List<TextHolder> items) {
        save(libraryId, libraryIdentifier, 1, items);
    }

    /**
     * Unlike PageCache.save and updateGroupChannels, nothing is deleted first: items absent from
     * this list keep their stored rows, and an empty list changes nothing.
     */
    private void save(int libraryId, String libraryIdentifier, int inGroup, List<TextHolder> items) {
        Account account = DbSessionManager.getInstance().openDatabase();
        // Using one transaction for the whole list avoids a commit per row, and a throw before
        // setTransactionSuccessful rolls back every row of this call.
        account.beginTransaction();
        try {
            for (TextHolder item : items) {
                ContentValues values = new ContentValues();
                values.put("library_id", libraryId);
                values.put("library_identifier", libraryIdentifier);
                values.put("in_group", inGroup);
                // The item fields are copied unchanged; only library_id, library_identifier and
                // in_group come from the arguments.
                values.put("target_id", item.targetId);
                values.put("identify", item.identify);
                values.put("number", item.number);
                values.put("name", item.name);
                values.put("description", item.description);
                values.put("sub_library_id", item.subLibraryId);
                values.put("online", item.online);
                values.put("deleted", item.deleted);
                values.put("create_time", item.createTime);
                values.put("update_time", item.updateTime);
                values.put("company_id", item.companyId);
                values.put("group_id", item.groupId);
                values.put("rel_type", item.relType);
                values.put("rel_order", item.relOrder);
                values.put("owner_id", item.ownerId);
                values.put("sign_idf", item.signIdf);
                account.replace("library_item", values);
            }
            account.setTransactionSuccessful();
        } finally {
            account.endTransaction();
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
