/*
 * Keeps the app's book series as a single JSON row in app_config under the name "book_series".
 * Each save deletes that row and writes a new one into the caller's open Account.
 */
package store;

import android.content.ContentValues;

import java.util.List;

import com.blankj.utilcode.util.GsonUtils;

import app.db.Account;

/**
 * The book series of the app's configuration (getAppInfo).
 */
public class BookSeriesStore {
    private static BookSeriesStore instance;

    public static synchronized BookSeriesStore getInstance() {
        if (instance == null) {
            instance = new BookSeriesStore();
        }
        return instance;
    }

    /**
     * Replaces the stored ones with these (as JSON in app_config, under "book_series").
     */
    public void save(Account account, List<Object> bookSeries) {
        account.delete("app_config", "name = ?", new String[]{"book_series"});
        ContentValues values = new ContentValues();
        values.put("name", "book_series");
        // The series row always carries owner_id 0, while the channel and course rows take the
        // owner the caller passes.
        values.put("owner_id", 0);
        values.put("data", GsonUtils.toJson(bookSeries));
        account.insert("app_config", values);
    }
}
