/*
 * Replaces the home page course groups in course_group within one transaction on the caller's open
 * Account.
 */
package store;

import android.content.ContentValues;

import java.util.List;

import app.db.Account;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;

/**
 * The course groups of the home page, as the app's configuration (getAppInfo) lists them.
 */
public class CourseGroupStore {
    private static CourseGroupStore instance;

    public static synchronized CourseGroupStore getInstance() {
        if (instance == null) {
            instance = new CourseGroupStore();
        }
        return instance;
    }

    /**
     * Replaces the stored course groups with these, in their order.
     */
    public void save(Account account, List<AppInfoRespBean.AppInfo> groups) {
        // The delete and the inserts commit together. A failing insert rolls everything back, so
        // the old groups stay.
        account.beginTransaction();
        try {
            // Every row is removed. An empty list leaves the table empty.
            account.delete("course_group", null, null);
            for (AppInfoRespBean.AppInfo group : groups) {
                ContentValues values = new ContentValues();
                // Only each group's image and tap image are stored; the other fields of AppInfo
                // are not kept.
                values.put("image", group.image);
                values.put("tap_image", group.tapImage);
                account.insert("course_group", values);
            }
            account.setTransactionSuccessful();
        } finally {
            account.endTransaction();
        }
    }
}
