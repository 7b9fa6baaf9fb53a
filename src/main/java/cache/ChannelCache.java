/*
 * Writes channel data into the account database: save writes one version row per call, and
 * updateGroupChannels rewrites all of a group's channel rows in one transaction. Each method opens
 * the database through DbSessionManager and closes it in a finally, so every open is paired with a
 * close even when a write throws. The singleton itself holds no state.
 */
package cache;

import android.content.ContentValues;

import java.util.ArrayList;

import app.book.model.BannerSection;
import app.db.Account;
import app.db.DbSessionManager;

/**
 * The channel version last fetched for each index channel of a book, and the channels of each group.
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
        // The values are built before the database is opened, so it stays open only for the single
        // write.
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

    /**
     * Replaces the stored channels of the group (its id and identifier) with these sections of the
     * library; an empty list leaves none stored.
     */
    public void updateGroupChannels(int groupId, String groupIdentifier, ArrayList<BannerSection> sections,
                                    int subLibraryId, int libraryId) {
        Account account = DbSessionManager.getInstance().openDatabase();
        // One transaction makes the delete and the writes land together: if any write throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so the previous
        // channels stay in place.
        account.beginTransaction();
        try {
            // Deleting first means channels missing from sections do not linger; the group is
            // matched by both its id and its identifier.
            account.delete("group_channel", "group_id = ? AND group_identifier = ?",
                    new String[]{String.valueOf(groupId), groupIdentifier});
            // A null sections throws here, after the delete, and the whole transaction is rolled
            // back.
            for (BannerSection section : sections) {
                ContentValues values = new ContentValues();
                values.put("group_id", groupId);
                values.put("group_identifier", groupIdentifier);
                values.put("channel_id", section.channelId);
                values.put("company_id", section.companyId);
                values.put("company_identifier", section.companyIdentifier);
                values.put("app_identifier", section.appIdentifier);
                values.put("type", section.type);
                values.put("title", section.title);
                values.put("show_type", section.showType);
                values.put("channel_order", section.order);
                values.put("identifier", section.identifier);
                // The library and sub-library ids come from the arguments rather than the section,
                // so every row written by one call shares them.
                values.put("library_id", libraryId);
                values.put("sub_library_id", subLibraryId);
                values.put("channel_json", section.channelJson);
                account.replace("group_channel", values);
            }
            account.setTransactionSuccessful();
        } finally {
            // endTransaction comes before the close so that the transaction ends on an open
            // database.
            account.endTransaction();
            DbSessionManager.getInstance().closeDatabase();
        }
    }
}
