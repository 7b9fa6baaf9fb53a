/*
 * Persists the app's background colour and login cover URL and pushes them into the live theme
 * held by BaseApplication. applyTheme saves new values and updates the theme at once.
 * applyStoredTheme replays the saved values, falling back to the bg_main colour resource and an
 * empty URL. restorePageNames migrates page-name entries from this file into PageNames for a given
 * account.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;

import java.util.Map;

import store.PageNames;
import app.db.Account;

public final class ThemeSettings {

    private static SharedPreferences preferences = BaseApplication.instance.getSharedPreferences("com.bravano.vvportal.theme", Context.MODE_PRIVATE);

    /**
     * The fallback colour is read from resources on every call, whether or not the key exists.
     */
    private static int getBackgroundColor() {
        return preferences.getInt("bg_color", BaseApplication.instance.getResources().getColor(R.color.bg_main));
    }

    private static String getLoginCoverUrl() {
        return preferences.getString("login_cover_url", "");
    }

    public static void applyTheme(int bgColor, String loginCoverUrl) {
        setBackgroundColor(bgColor);
        setLoginCoverUrl(loginCoverUrl);
        // The live theme gets the values immediately; the saved copies only matter for a later
        // applyStoredTheme.
        BaseApplication.instance.theme.update(bgColor, loginCoverUrl);
    }

    public static void applyStoredTheme() {
        int bgColor = getBackgroundColor();
        String loginCoverUrl = getLoginCoverUrl();
        BaseApplication.instance.theme.update(bgColor, loginCoverUrl);
    }

    private static void setBackgroundColor(int bgColor) {
        preferences.edit().putInt("bg_color", bgColor).apply();
    }

    private static void setLoginCoverUrl(String loginCoverUrl) {
        preferences.edit().putString("login_cover_url", loginCoverUrl).apply();
    }

    // Moves page names stored under "page_name<id>" keys into PageNames and deletes them here.
    public static void restorePageNames(Account account, int  n) {
        Map<String, ?> map = preferences.getAll();
        for (Map.Entry<String, ?> entity : map.entrySet()) {
            String key = entity.getKey();
            if (key.startsWith("page_name")) {
                String json = entity.getValue().toString();
                // "page_name" is 9 characters long, so substring(9) leaves the id: "page_name42"
                // gives 42. A non-numeric suffix makes parseInt throw, which ends the loop and
                // leaves later keys unmoved. The value is passed on via toString(), whatever type
                // it was stored as.
                PageNames.save(account, Integer.parseInt(key.substring(9)), n, json);
                // The key is removed only after PageNames.save returns, so a save that throws
                // leaves the entry here for a later run.
                preferences.edit().remove(key).apply();
            }
        }
    }
}
