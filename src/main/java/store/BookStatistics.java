/*
 * Logs each opening of a theme page as a new theme_visit row stamped with the current time. record
 * opens its own database session and releases it in a finally block, so callers need no Account
 * open.
 */
package store;

import android.content.ContentValues;

import app.db.Account;
import app.db.DbSessionManager;

/**
 * The theme pages the user opened, each with the time it was opened.
 */
public class BookStatistics {
    private static BookStatistics instance;

    public static synchronized BookStatistics getInstance() {
        if (instance == null) {
            instance = new BookStatistics();
        }
        return instance;
    }

    /**
     * Keeps one opening of the theme page now.
     */
    public void record(int companyId, int themeType, int themeId, String themeIdentifier, int sourceType) {
        ContentValues values = new ContentValues();
        values.put("company_id", companyId);
        values.put("theme_type", themeType);
        values.put("theme_id", themeId);
        values.put("theme_identifier", themeIdentifier);
        values.put("source_type", sourceType);
        // The time is the device clock in milliseconds when record runs, not when the page was
        // shown.
        values.put("time", System.currentTimeMillis());
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            // This is a plain insert, so opening the same theme twice gives two rows, one per
            // visit.
            account.insert("theme_visit", values);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
