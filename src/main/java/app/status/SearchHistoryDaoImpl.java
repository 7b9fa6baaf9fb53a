/*
 * Writes and reads a user's t_searchHistory rows through a RoomDatabase and returns them as
 * WMSearchHistoryItem objects. The insert and delete statements are prepared once in the
 * constructor. Each write runs in its own transaction that commits only if the statement returns,
 * and each read frees its cursor and query in finally.
 */
package app.status;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.SearchHistoryEntity;
import model.WMSearchHistoryItem;

/**
 * Room-style DAO over t_searchHistory, the word-book search history. Opening a word again
 * replaces its row, so it moves to the top with the new time.
 */
public final class SearchHistoryDaoImpl implements WordStatusStore {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<SearchHistoryEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteByUserQuery;

    public SearchHistoryDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<SearchHistoryEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, SearchHistoryEntity entry) {
                // wid is bound as a string with no null branch, while word_json and word may be
                // null and are then stored as SQL NULL; time is bound as a long.
                statement.bindString(1, entry.wid);
                statement.bindLong(2, entry.userId);
                if (entry.wordJson == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entry.wordJson);
                }
                if (entry.word == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entry.word);
                }
                statement.bindLong(5, entry.time);
            }

            @Override
            public String createQuery() {
                // Placeholder order matches bind: wid, user_id, word_json, word, time.
                return "INSERT OR REPLACE INTO `t_searchHistory` (`wid`,`user_id`,`word_json`,`word`,`time`) VALUES (?,?,?,?,?)";
            }
        };
        this.deleteByUserQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM t_searchHistory WHERE user_id = ?";
            }
        };
    }

    /**
     * No column needs a type converter, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The user's searched words, latest first.
     */
    @Override
    public List<WMSearchHistoryItem> findWordsByUser(int userId) {
        // DESC puts the largest time first; rows with equal times come back in no fixed order.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM t_searchHistory WHERE user_id = ? ORDER BY time DESC", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<WMSearchHistoryItem> items;
        try {
            // Only wid, word and word_json are read; time is used for ordering but is not copied
            // into the items.
            int widIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wid");
            int wordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word");
            int wordJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word_json");
            items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The nullable columns are checked with isNull so that SQL NULL becomes Java null;
                // wid is read without that check.
                items.add(new WMSearchHistoryItem(cursor.getString(widIndex), cursor.isNull(wordIndex) ? null : cursor.getString(wordIndex), cursor.isNull(wordJsonIndex) ? null : cursor.getString(wordJsonIndex)));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return items;
    }

    @Override
    public void deleteByUser(int userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByUserQuery.acquire();
        statement.bindLong(1, userId);
        // The statement is bound before the transaction opens and is released in finally after the
        // transaction ends, even when the delete throws.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByUserQuery.release(statement);
        }
    }

    @Override
    public void insert(SearchHistoryEntity entry) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The row is written in its own transaction, which commits only when insert returns
            // without throwing.
            this.insertionAdapter.insert(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
}
