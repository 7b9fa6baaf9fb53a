/*
 * Keeps the app's course cards as a single JSON row in app_config under the name "course_card".
 * Each save replaces that row in the caller's open Account.
 */
package store;

import android.content.ContentValues;

import java.util.List;

import com.blankj.utilcode.util.GsonUtils;

import app.db.Account;

/**
 * The course cards of the app's configuration (getAppInfo).
 */
public class CourseCardStore {
    private static CourseCardStore instance;

    public static synchronized CourseCardStore getInstance() {
        if (instance == null) {
            instance = new CourseCardStore();
        }
        return instance;
    }

    /**
     * Replaces the stored ones with these (as JSON in app_config, under "course_card").
     */
    public void save(Account account, List<Object> courseCards) {
        account.delete("app_config", "name = ?", new String[]{"course_card"});
        ContentValues values = new ContentValues();
        values.put("name", "course_card");
        // Like the series row, the course card row always has owner_id 0.
        values.put("owner_id", 0);
        values.put("data", GsonUtils.toJson(courseCards));
        account.insert("app_config", values);
    }
}
