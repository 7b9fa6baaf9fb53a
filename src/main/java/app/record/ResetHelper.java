/*
 * Stores one statistics row each time a detail page opens. The numbers are turned into strings and
 * passed to the shared recordAction call, which runs on the database executor.
 */
package app.record;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.bravano.vvportal.BaseApplication;

import app.db.Account;
import app.db.DbSessionManager;
import store.AppServiceLocator;

/**
 * Keeps the statistics of a detail page opened: one action record (as BookHelper.recordView keeps
 * a view) with the item's company, id and kind, the count under btn_form and the category under
 * btn_name; written off the main thread.
 */
public class ResetHelper {

    public static void reportOpen(int itemId, int companyId, int count, int kind, int category) {
        // The date is taken on the calling thread, so a task that runs late still records the day
        // the page opened; the fixed locale stops the text from following the device's locale.
        String logDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        BaseApplication.instance.dbExecutor.execute(() -> {
            Account account = DbSessionManager.getInstance().openDatabase();
            try {
                AppServiceLocator.getInstance().recordAction(account, companyId, logDate, itemId,
                        String.valueOf(kind), String.valueOf(count), String.valueOf(category), null);
            } finally {
                // closeDatabase is in finally, so every openDatabase is matched by a close even
                // when recordAction throws.
                DbSessionManager.getInstance().closeDatabase();
            }
        });
    }
}
