/*
 * Keeps the category page channels as a single JSON row in app_config under the name "channel",
 * tagged with the owner given.
 */
package store;

import android.content.ContentValues;

import java.util.List;

import com.blankj.utilcode.util.GsonUtils;

import app.db.Account;

/**
 * The channels of the app's category page (getAppInfo), by the page's owner.
 */
public class ChannelStore {
    private static ChannelStore instance;

    public static synchronized ChannelStore getInstance() {
        if (instance == null) {
            instance = new ChannelStore();
        }
        return instance;
    }

    /**
     * Replaces the stored ones with these (as JSON in app_config, under "channel").
     */
    public void save(Account account, int ownerId, List<Object> channels) {
        // The delete matches on name only. Saving for owner 5 therefore removes the channel row of
        // any other owner, and one row remains overall.
        account.delete("app_config", "name = ?", new String[]{"channel"});
        ContentValues values = new ContentValues();
        values.put("name", "channel");
        values.put("owner_id", ownerId);
        values.put("data", GsonUtils.toJson(channels));
        account.insert("app_config", values);
    }
}
