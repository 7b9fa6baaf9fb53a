package store;

import android.content.ContentValues;

import java.util.List;

import app.book.model.User;
import app.db.Account;
import app.db.DbSessionManager;

/**
 * Writes to the account database for callers that hold no open database: the user, the suggested
 * search keywords and the search history.
 */
public class DbWriter {

    /**
     * Stores the user (see AppServiceLocator.saveUser).
     */
    public static void updateUser(User user) {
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
        account.beginTransaction();
        try {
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
            account.replace("search_history", values);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
