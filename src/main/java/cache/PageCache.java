/*
 * Rewrites one page list's rows in the account database's page_info table: the list's old rows are
 * deleted and the given pages inserted, all in one transaction, and the database is closed
 * afterwards whatever happens.
 */
package cache;

import android.content.ContentValues;

import java.util.List;

import app.db.Account;
import app.db.DbSessionManager;
import content.PageInfo;

/**
 * The pages of each page list, by the list's id and key.
 */
public class PageCache {
    private static PageCache instance;

    public static synchronized PageCache getInstance() {
        if (instance == null) {
            instance = new PageCache();
        }
        return instance;
    }

    /**
     * Replaces the stored pages of the list with these.
     */
    public void save(int listId, String listKey, List<PageInfo> pages) {
        Account account = DbSessionManager.getInstance().openDatabase();
        // The delete and the inserts share one transaction, so if an insert throws, the rollback
        // restores the old pages instead of leaving the list half written.
        account.beginTransaction();
        try {
            // Matching both listId and listKey clears only this one list; an empty pages argument
            // therefore leaves the list with no rows.
            account.delete("page_info", "list_id = ? AND list_key = ?", new String[]{String.valueOf(listId), listKey});
            for (PageInfo page : pages) {
                ContentValues values = new ContentValues();
                values.put("list_id", listId);
                values.put("list_key", listKey);
                values.put("page_id", page.pageId);
                values.put("page_name", page.pageName);
                values.put("page_name_en", page.pageNameEn);
                values.put("page_order", page.pageOrder);
                values.put("page_display", page.pageDisplay);
                values.put("page_type", page.pageType);
                values.put("company_id", page.companyId);
                values.put("library_id", page.libraryId);
                // A plain insert is enough because the list's rows were just deleted; two
                // identical pages in the argument give two rows.
                account.insert("page_info", values);
            }
            account.setTransactionSuccessful();
        } finally {
            account.endTransaction();
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
