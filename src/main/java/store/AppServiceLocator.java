/*
 * Singleton that reads and writes the user, update_time, app_setting, action_record and channel
 * tables through whatever Account it is handed, keeping no state of its own beyond the lazily made
 * instance. Users are written whole and read back by a user_type filter, where 2 marks the guest
 * and any other value the logged-in user. Fetch times live in update_time under a (type,
 * category_id, family_id) key: plain types use 0 for both ids, and category/family lookups use
 * TYPE_BY_PARAMS. clearAccount wipes the logged-in account's tables but keeps the guest row, so
 * loadUserConfig still finds it afterwards.
 */
package store;

import android.content.ContentValues;
import android.database.Cursor;

import app.book.model.User;
import app.db.Account;

/**
 * The account database's users, fetch times, app settings and recorded taps.
 */
public class AppServiceLocator {
    // The update_time type under which times by category and family are kept.
    private static final int TYPE_BY_PARAMS = -2;

    private static AppServiceLocator instance;

    /**
     * synchronized so two threads calling first at once cannot each create an instance; since no
     * Account is held, the one instance serves any database passed in.
     */
    public static synchronized AppServiceLocator getInstance() {
        if (instance == null) {
            instance = new AppServiceLocator();
        }
        return instance;
    }

    /**
     * Replaces the stored copy of the user (one row per user id).
     */
    public void saveUser(Account account, User user) {
        // The columns written here are exactly the twenty-two that loadUser selects, so a column
        // added to one must also be added to the other and to the User constructor order.
        ContentValues values = new ContentValues();
        values.put("id", user.id);
        values.put("user_type", user.userType);
        values.put("sex", user.sex);
        values.put("birthday", user.birthday);
        values.put("balance", user.balance);
        values.put("identifier", user.identifier);
        values.put("login_token", user.loginToken);
        values.put("nick_name", user.nickName);
        values.put("account", user.account);
        values.put("mobile", user.mobile);
        values.put("mail", user.mail);
        values.put("logo_url", user.logoUrl);
        values.put("province_id", user.provinceId);
        values.put("state", user.state);
        values.put("update_time", user.updateTime);
        values.put("canvasser", user.canvasser);
        values.put("student_number", user.studentNumber);
        values.put("vip_type", user.vipType);
        values.put("vip_start_time", user.vipStartTime);
        values.put("vip_end_time", user.vipEndTime);
        values.put("real_name", user.realName);
        values.put("register_time", user.registerTime);
        // The stored user_type decides which slot loadUsers later returns this user in: 2 goes to
        // the guest slot, anything else to the logged-in slot.
        account.replace("user", values);
    }

    /**
     * The stored users: [0] the logged-in user, [1] the guest; either is null when none is stored.
     * When several are stored, the most recently updated one is taken.
     */
    public User[] loadUsers(Account account) {
        User[] users = new User[2];
        // Each slot is its own single-row query, so a store holding only a guest gives [null,
        // guest] and an empty store gives [null, null].
        users[0] = loadUser(account, "user_type != 2");
        users[1] = loadUser(account, "user_type = 2");
        return users;
    }

    /**
     * The guest user, which stays when the account is cleared; null when none is stored.
     */
    public User loadUserConfig(Account account) {
        return loadUser(account, "user_type = 2");
    }

    /**
     * The where text is spliced into the statement rather than bound; only the fixed conditions in
     * this class ever reach it, because the method is private.
     */
    private User loadUser(Account account, String where) {
        // The selected column order is the User constructor's argument order; the getter at each
        // index follows it, e.g. index 3 birthday read as long, 4 balance as double, 21
        // register_time as long.
        Cursor cursor = account.rawQuery("SELECT id, user_type, sex, birthday, balance, identifier, login_token,"
                + " nick_name, account, mobile, mail, logo_url, province_id, state, update_time, canvasser,"
                + " student_number, vip_type, vip_start_time, vip_end_time, real_name, register_time FROM user"
                + " WHERE " + where + " ORDER BY update_time DESC LIMIT 1", null);
        try {
            // No matching row means no stored user of that kind, which becomes the null slot
            // described above.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new User(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getLong(3),
                    cursor.getDouble(4), cursor.getString(5), cursor.getString(6), cursor.getString(7),
                    cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11),
                    cursor.getInt(12), cursor.getInt(13), cursor.getLong(14), cursor.getInt(15),
                    cursor.getString(16), cursor.getInt(17), cursor.getLong(18), cursor.getLong(19),
                    cursor.getString(20), cursor.getLong(21));
        } finally {
            // In finally, so the cursor is closed on the null return and also when the User
            // constructor throws.
            cursor.close();
        }
    }

    /**
     * Drops the logged-in account's data: its users, fetch times, taps, the books and series, the
     * services, items, goods, purchases and reading records it kept. The guest user stays.
     */
    public void clearAccount(Account account) {
        // Only non-guest rows are deleted; every other table here is emptied completely because
        // its where is null, while app_setting, channel, message and the remaining tables are left
        // untouched.
        account.delete("user", "user_type != 2", null);
        // With update_time emptied, getLastTime and getTimeByParams return 0 for every key until a
        // new time is saved.
        account.delete("update_time", null, null);
        account.delete("action_record", null, null);
        account.delete("book", null, null);
        account.delete("series", null, null);
        account.delete("service_record", null, null);
        account.delete("item", null, null);
        account.delete("period_goods", null, null);
        account.delete("purchase", null, null);
        account.delete("reading_record", null, null);
    }

    /**
     * Records that data of this type was fetched now.
     */
    public void updateSyncState(Account account, int type) {
        // Saved under category 0 and family 0, the same key getLastTime reads. Example:
        // updateSyncState(account, 5) at time t makes getLastTime(account, 5) return t.
        saveTime(account, type, 0, 0, System.currentTimeMillis());
    }

    /**
     * When data of this type was last fetched, in milliseconds; 0 when never.
     */
    public long getLastTime(Account account, int type) {
        return loadTime(account, type, 0, 0);
    }

    /**
     * When the data of this category and family was last fetched, in milliseconds; 0 when never.
     */
    public long getTimeByParams(Account account, int categoryId, int familyId) {
        // TYPE_BY_PARAMS keeps these rows apart from plain-type rows, which always carry 0 ids;
        // e.g. category 3 and family 1 read key (-2, 3, 1).
        return loadTime(account, TYPE_BY_PARAMS, categoryId, familyId);
    }

    private void saveTime(Account account, int type, int categoryId, int familyId, long time) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("category_id", categoryId);
        values.put("family_id", familyId);
        values.put("time", time);
        account.replace("update_time", values);
    }

    private long loadTime(Account account, int type, int categoryId, int familyId) {
        // All three key parts are bound as strings, so each one must match for a row to count.
        Cursor cursor = account.rawQuery("SELECT time FROM update_time WHERE type = ? AND category_id = ?"
                        + " AND family_id = ?",
                new String[]{String.valueOf(type), String.valueOf(categoryId), String.valueOf(familyId)});
        try {
            // No row for the key gives 0L, the "never fetched" value.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
        }
    }

    public void savePrimaryValue(Account account, String value) {
        saveSetting(account, "primary", value);
    }

    public void saveSecondaryValue(Account account, String value) {
        saveSetting(account, "secondary", value);
    }

    public void saveExtraValue(Account account, String value) {
        saveSetting(account, "extra", value);
    }

    /**
     * Each setting is a single name/value row. The three public savers differ only in the name
     * they pass, and this class has no loader for them.
     */
    private void saveSetting(Account account, String name, String value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("value", value);
        account.replace("app_setting", values);
    }

    /**
     * Keeps one tap on a button or banner of a book's page.
     */
    public void recordAction(Account account, int bookId, String logDate, int itemId, String itemType,
                             String btnForm, String btnName, String bannerTitle) {
        // Written with insert, not replace, so every tap becomes its own row, even an identical
        // repeat; clearAccount later drops them all.
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("log_date", logDate);
        values.put("item_id", itemId);
        values.put("item_type", itemType);
        values.put("btn_form", btnForm);
        values.put("btn_name", btnName);
        values.put("banner_title", bannerTitle);
        account.insert("action_record", values);
    }

    /**
     * Drops the stored channels of the book's (kind) page.
     */
    public void clearBookChannels(Account account, int bookId, int kind) {
        // bookId and kind together pick one page's channel set; this is the same delete that
        // AppStore.updateChannels runs before it writes new sections.
        account.delete("channel", "book_id = ? AND kind = ?", new String[]{String.valueOf(bookId), String.valueOf(kind)});
    }

    /**
     * Drops the stored channel, from every page that shows it.
     */
    public void clearChannel(Account account, int channelId) {
        // Matches on channel_id alone, across every book and kind.
        account.delete("channel", "channel_id = ?", new String[]{String.valueOf(channelId)});
    }
}
