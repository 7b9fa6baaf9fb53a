/*
 * Keeps the category page configuration as a single JSON row in the shared app_config table under
 * the name "category_config". Callers pass an Account they have already opened, and the one lazily
 * created instance holds no state of its own.
 */
package store;

import android.content.ContentValues;

import com.blankj.utilcode.util.GsonUtils;
import com.bravano.vvportal.datasource.bean.AppInfoRespBean;

import app.db.Account;

/**
 * The category page configuration of the app (getAppInfo).
 */
public class BookCategoryStore {
    private static BookCategoryStore instance;

    public static synchronized BookCategoryStore getInstance() {
        if (instance == null) {
            instance = new BookCategoryStore();
        }
        return instance;
    }

    /**
     * Replaces the stored ones with these (as JSON in app_config, under "category_config").
     */
    public void save(Account account, AppInfoRespBean.ConfigInfo config) {
        // Deleting by name first keeps at most one category_config row. Insert alone would add
        // another row on every save.
        account.delete("app_config", "name = ?", new String[]{"category_config"});
        ContentValues values = new ContentValues();
        values.put("name", "category_config");
        // Unlike the series and course card rows, which always use 0, the owner here comes from
        // the config itself.
        values.put("owner_id", config.ownerId);
        values.put("data", GsonUtils.toJson(config));
        account.insert("app_config", values);
    }
}
