package cache;

import android.content.ContentValues;

import app.db.Account;
import app.db.DbSessionManager;

/**
 * The channel version last fetched for each index channel of a book.
 */
public class ChannelCache {
    private static ChannelCache instance;

    public static synchronized ChannelCache getInstance() {
        if (instance == null) {
            instance = new ChannelCache();
        }
        return instance;
    }

    /**
     * Records the version of the book's (kind) channel of the project, replacing the one recorded
     * before.
     */
    public void save(int bookId, int kind, int version, String projectId, int channelId) {
        ContentValues values = new ContentValues();
        values.put("book_id", bookId);
        values.put("kind", kind);
        values.put("project_id", projectId);
        values.put("channel_id", channelId);
        values.put("version", version);
        Account account = DbSessionManager.getInstance().openDatabase();
        try {
            account.replace("channel_version", values);
        } finally {
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
