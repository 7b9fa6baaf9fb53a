/*
 * Reads and writes the t_status table, whose rows are matched in queries by user, block and word
 * and hold a stage, learn, familiar and review flags, a last-learn day and a new count, and joins
 * it with t_words to build word lists. Each write's SQL is set up once in the constructor, then
 * each call acquires that statement, binds arguments by position, runs it inside a transaction and
 * releases it for reuse. Reads acquire a pooled RoomSQLiteQuery, run it through DBUtil, map cursor
 * columns to entity or model objects and close the cursor before releasing the query. Every
 * database method asserts that the caller is not inside a suspending transaction before touching
 * the database.
 */
package app.status;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WordStatusDao implements StudyDao {
    private final RoomDatabase database;
    /**
     * Binds a WordStatus to the nine-column INSERT OR REPLACE below; insert and insertAll both
     * write through it.
     */
    private final EntityInsertionAdapter<entity.WordStatus> insertionAdapter;
    /**
     * Each SharedSQLiteStatement hands back the same compiled statement while it is free, so
     * repeated calls don't recompile the SQL; a call must release it when done.
     */
    private final SharedSQLiteStatement updateLastLearnDayQuery;
    private final SharedSQLiteStatement updateStageQuery;
    private final SharedSQLiteStatement updateFamiliarWithDayQuery;
    private final SharedSQLiteStatement incrementNewCountQuery;
    private final SharedSQLiteStatement setLearnFlagQuery;
    private final SharedSQLiteStatement updateLastLearnDayWithBlockQuery;
    private final SharedSQLiteStatement markFamiliarQuery;
    private final SharedSQLiteStatement markFamiliarWithDayQuery;
    private final SharedSQLiteStatement markReviewedQuery;
    private final SharedSQLiteStatement deleteByUserQuery;
    private final SharedSQLiteStatement deleteWordQuery;
    /**
     * Only stores the statement factories; the SQL is compiled when a statement is first acquired.
     */
    public WordStatusDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<entity.WordStatus>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, entity.WordStatus status) {
                // Positions 1 to 9 follow the column list in createQuery, so reordering either
                // side alone would put values in the wrong columns.
                statement.bindLong(1, status.userId);
                statement.bindLong(2, status.blockId);
                // wordId is the only nullable field bound here; a null word is stored as SQL NULL
                // rather than passed to bindString.
                if (status.wordId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, status.wordId);
                }
                statement.bindLong(4, status.stageId);
                // Booleans are stored as 1 or 0, and getEntries turns any non-zero value back into
                // true.
                statement.bindLong(5, status.learnFlag ? 1L : 0L);
                statement.bindLong(6, status.lastLearnDay);
                statement.bindLong(7, status.familiarFlag ? 1L : 0L);
                statement.bindLong(8, status.reviewFlag ? 1L : 0L);
                statement.bindLong(9, status.newCount);
            }
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes with an existing key overwrite it instead of
                // aborting the insert.
                return "INSERT OR REPLACE INTO `t_status` (`user_id`,`block_id`,`word_id`,`stage_id`,`learn_flag`,`last_learn_day`,`familiar_flag`,`review_flag`,`new_count`) VALUES (?,?,?,?,?,?,?,?,?)";
            }
        };
        // Sets last_learn_day for one user, block and word; used by updateRange.
        this.updateLastLearnDayQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE t_status SET last_learn_day = ?  WHERE user_id = ? AND block_id =? AND word_id =? ";
            }
        };
        // Sets stage_id for one user, block and word; used by updateCount.
        this.updateStageQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE t_status SET stage_id = ?  WHERE user_id = ? AND block_id =? AND word_id =? ";
            }
        };
        // Created but never kept or used.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return " UPDATE t_status SET stage_id = ?  WHERE user_id = ?  AND word_id =? ";
            }
        };
        // Sets learn_flag, bound as 1 or 0, for a user and word in every block; used by
        // updateFlag.
        this.updateFamiliarWithDayQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return " UPDATE t_status SET learn_flag =? WHERE user_id = ?  AND word_id =?";
            }
        };
        // Adds one to new_count for a single user, block and word; the increment happens in SQL,
        // so no read is needed first. Used by updateByTime.
        this.incrementNewCountQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return " UPDATE t_status SET new_count = new_count+1 WHERE user_id =? AND block_id =? AND word_id =?";
            }
        };
        // For a user and word in every block, adds one to new_count and clears both familiar_flag
        // and learn_flag; used by deleteEntry.
        this.setLearnFlagQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return " UPDATE t_status SET new_count = new_count+1,familiar_flag = 0,learn_flag = 0 WHERE user_id =?  AND word_id =?";
            }
        };
        // Same as the statement above but leaves learn_flag unchanged; used by removeByName.
        this.updateLastLearnDayWithBlockQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return " UPDATE t_status SET new_count = new_count+1,familiar_flag = 0 WHERE user_id =?  AND word_id =?";
            }
        };
        // Sets familiar_flag and learn_flag to 1 for the row matched on user_id, block_id and
        // word_id; used by updateTime.
        this.markFamiliarQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return " UPDATE t_status SET familiar_flag = 1, learn_flag = 1 WHERE user_id =? AND block_id =? AND word_id =?";
            }
        };
        // Sets both flags to 1 and stamps last_learn_day for a user and word in every block; used
        // by updateByName.
        this.markFamiliarWithDayQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE t_status SET familiar_flag = 1, learn_flag = 1,last_learn_day =? WHERE user_id =?  AND word_id =?";
            }
        };
        // Sets review_flag to 1 for a user and word in every block; used by deleteByName.
        this.markReviewedQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE t_status SET review_flag = 1 WHERE user_id =? AND word_id =?";
            }
        };
        // Removes every row of one user; used by deleteByUser.
        this.deleteByUserQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM t_status WHERE user_id = ?";
            }
        };
        // Created but never kept or used.
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return " UPDATE t_status SET stage_id = ? WHERE user_id =? AND word_id = ?";
            }
        };
        // Removes a user's rows for one word in every block; used by updateName.
        this.deleteWordQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return " DELETE  FROM t_status WHERE user_id =? AND word_id = ? ";
            }
        };
    }
    // No type converters are needed by this DAO.
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
    @Override
    public List<entity.WordStatus> getEntries(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(" SELECT * FROM t_status WHERE user_id = ?", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory first, and null passes no cancellation
        // signal.
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<entity.WordStatus> statuses;
        try {
            // Column indexes are looked up by name once, before the loop, so the column order of
            // SELECT * doesn't matter; a missing column makes getColumnIndexOrThrow throw
            // IllegalArgumentException.
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int blockIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "block_id");
            int wordIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word_id");
            int stageIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stage_id");
            int learnFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "learn_flag");
            int lastLearnDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_learn_day");
            int familiarFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "familiar_flag");
            int reviewFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "review_flag");
            int newCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_count");
            // An empty result gives an empty list, never null.
            statuses = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The argument order must match the entity.WordStatus constructor; only word_id
                // can come back null.
                entity.WordStatus status = new entity.WordStatus(cursor.getInt(userIdIndex), cursor.getLong(blockIdIndex), cursor.isNull(wordIdIndex) ? null : cursor.getString(wordIdIndex), cursor.getInt(stageIdIndex), cursor.getInt(learnFlagIndex) != 0, cursor.getLong(lastLearnDayIndex), cursor.getInt(familiarFlagIndex) != 0, cursor.getInt(reviewFlagIndex) != 0, cursor.getInt(newCountIndex));
                statuses.add(status);
            }
        } finally {
            // The cursor is closed before the query goes back to Room's pool, both on success and
            // when mapping throws.
            cursor.close();
            statement.release();
        }
        return statuses;
    }
    @Override
    public void deleteByUser(int userId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteByUserQuery.acquire();
        statement.bindLong(1, userId);
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released only after the transaction ends, so the next caller gets
            // it back free to rebind.
            this.deleteByUserQuery.release(statement);
        }
    }
    @Override
    public String getName(int userId, String wordId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT word_id FROM t_status WHERE user_id =?  AND word_id =?", 2);
        statement.bindLong(1, userId);
        if (wordId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, wordId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // moveToFirst is false on an empty result, which gives null; only the first row is
            // read even if several blocks hold the word.
            String result = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
    @Override
    public List<model.ReviewItem> getItems(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT t_words.*, t_status.last_learn_day FROM t_words,t_status WHERE t_status.word_id = t_words.wid AND t_status.word_id = t_words.wid AND t_status.user_id = ? AND learn_flag = 1 ORDER BY last_learn_day DESC ", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<model.ReviewItem> items;
        try {
            // _id, wid, word and word_json come from t_words; last_learn_day comes from t_status.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int widIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wid");
            int wordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word");
            int wordJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word_json");
            int lastLearnDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_learn_day");
            items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                model.ReviewItem item = new model.ReviewItem(cursor.isNull(widIndex) ? null : cursor.getString(widIndex), cursor.isNull(wordIndex) ? null : cursor.getString(wordIndex), cursor.isNull(wordJsonIndex) ? null : cursor.getString(wordJsonIndex), cursor.getLong(lastLearnDayIndex));
                // _id is not a constructor argument, so it is set on each item afterwards.
                item.setId(cursor.getInt(idIndex));
                items.add(item);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return items;
    }
    @Override
    public void updateByName(int userId, String wordId, long timestamp) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.markFamiliarWithDayQuery.acquire();
        // timestamp is bound first because last_learn_day = ? comes before the WHERE clause in the
        // SQL.
        statement.bindLong(1, timestamp);
        statement.bindLong(2, userId);
        if (wordId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, wordId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.markFamiliarWithDayQuery.release(statement);
        }
    }
    @Override
    public void updateByTime(int userId, long blockId, String wordId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.incrementNewCountQuery.acquire();
        statement.bindLong(1, userId);
        statement.bindLong(2, blockId);
        if (wordId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, wordId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.incrementNewCountQuery.release(statement);
        }
    }
    @Override
    public void updateFlag(int userId, String wordId, boolean flag) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateFamiliarWithDayQuery.acquire();
        statement.bindLong(1, flag ? 1L : 0L);
        statement.bindLong(2, userId);
        if (wordId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, wordId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateFamiliarWithDayQuery.release(statement);
        }
    }
    @Override
    public void updateRange(int userId, long blockId, String wordId, long timestamp) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateLastLearnDayQuery.acquire();
        statement.bindLong(1, timestamp);
        statement.bindLong(2, userId);
        statement.bindLong(3, blockId);
        if (wordId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, wordId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateLastLearnDayQuery.release(statement);
        }
    }
    @Override
    public void deleteByName(int userId, String wordId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.markReviewedQuery.acquire();
        statement.bindLong(1, userId);
        if (wordId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, wordId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.markReviewedQuery.release(statement);
        }
    }
    @Override
    public List<String> findNames(int userId, List<String> ids, long blockId) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(" SELECT word_id FROM t_status WHERE user_id =");
        builder.append("?");
        builder.append(" AND word_id NOT IN (");
        // The SQL is built on every call because the number of placeholders depends on ids, so
        // this query can't use a shared statement.
        int idCount = ids.size();
        StringUtil.appendPlaceholders(builder, idCount);
        builder.append(") AND block_id = ");
        builder.append("?");
        String sql = builder.toString();
        // Example: three ids bind userId at 1, the ids at 2 to 4 and blockId at 5, so argCount is
        // 5.
        int argCount = 1 + idCount + 1;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, argCount);
        statement.bindLong(1, userId);
        int position = 2;
        for (String id : ids) {
            if (id == null) {
                statement.bindNull(position);
            } else {
                statement.bindString(position, id);
            }
            position++;
        }
        // blockId always takes the last position, argCount, no matter how many ids were bound
        // before it.
        statement.bindLong(argCount, blockId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            List<String> names = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String value = cursor.isNull(0) ? null : cursor.getString(0);
                names.add(value);
            }
            return names;
        } finally {
            cursor.close();
            statement.release();
        }
    }
    @Override
    public void removeByName(int userId, String wordId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateLastLearnDayWithBlockQuery.acquire();
        statement.bindLong(1, userId);
        if (wordId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, wordId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateLastLearnDayWithBlockQuery.release(statement);
        }
    }
    @Override
    public List<model.WordEntry> getWordItems(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT t_words.*,t_status.new_count FROM t_words,t_status  WHERE t_status.word_id = t_words.wid  AND t_status.user_id = ? AND t_status.familiar_flag = 1", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<model.WordEntry> entries;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int widIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wid");
            int wordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word");
            int wordJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word_json");
            int newCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_count");
            entries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                model.WordEntry entry = new model.WordEntry(cursor.isNull(widIndex) ? null : cursor.getString(widIndex), cursor.isNull(wordIndex) ? null : cursor.getString(wordIndex), cursor.isNull(wordJsonIndex) ? null : cursor.getString(wordJsonIndex), cursor.getInt(newCountIndex));
                entry.setId(cursor.getInt(idIndex));
                entries.add(entry);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return entries;
    }
    @Override
    public void insertAll(entity.WordStatus[] statuses) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(statuses);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
    @Override
    public List<model.WordEntry> getWordItemsForUser(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT t_words.*,t_status.new_count FROM t_words,t_status  WHERE t_status.word_id = t_words.wid  AND t_status.user_id = ? AND t_status.familiar_flag = 0 AND t_status.new_count > 0", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<model.WordEntry> entries;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int widIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wid");
            int wordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word");
            int wordJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word_json");
            int newCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "new_count");
            entries = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                model.WordEntry entry = new model.WordEntry(cursor.isNull(widIndex) ? null : cursor.getString(widIndex), cursor.isNull(wordIndex) ? null : cursor.getString(wordIndex), cursor.isNull(wordJsonIndex) ? null : cursor.getString(wordJsonIndex), cursor.getInt(newCountIndex));
                entry.setId(cursor.getInt(idIndex));
                entries.add(entry);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return entries;
    }
    @Override
    public int countByUser(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_status WHERE user_id =?  AND learn_flag = 1", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            return count;
        } finally {
            cursor.close();
            statement.release();
        }
    }
    @Override
    public int countByNameAndTime(int userId, long blockId, String wordId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT stage_id FROM t_status WHERE user_id = ? AND block_id = ? AND word_id = ?", 3);
        statement.bindLong(1, userId);
        statement.bindLong(2, blockId);
        if (wordId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, wordId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            return count;
        } finally {
            cursor.close();
            statement.release();
        }
    }
    @Override
    public void updateCount(int userId, long blockId, String wordId, int stageId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateStageQuery.acquire();
        statement.bindLong(1, stageId);
        statement.bindLong(2, userId);
        statement.bindLong(3, blockId);
        if (wordId == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, wordId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateStageQuery.release(statement);
        }
    }
    @Override
    public void deleteEntry(int userId, String wordId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.setLearnFlagQuery.acquire();
        statement.bindLong(1, userId);
        if (wordId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, wordId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.setLearnFlagQuery.release(statement);
        }
    }
    @Override
    public void insert(entity.WordStatus status) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(status);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }
    @Override
    public int countSince(int userId, long blockId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_status WHERE user_id =? AND block_id = ? ", 2);
        statement.bindLong(1, userId);
        statement.bindLong(2, blockId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            return count;
        } finally {
            cursor.close();
            statement.release();
        }
    }
    @Override
    public int countBefore(int userId, long blockId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_status WHERE user_id = ? AND block_id = ? AND learn_flag = 1 ", 2);
        statement.bindLong(1, userId);
        statement.bindLong(2, blockId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            return count;
        } finally {
            cursor.close();
            statement.release();
        }
    }
    @Override
    public void updateTime(int userId, long timestamp, String wordId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.markFamiliarQuery.acquire();
        statement.bindLong(1, userId);
        statement.bindLong(2, timestamp);
        if (wordId == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, wordId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.markFamiliarQuery.release(statement);
        }
    }
    @Override
    public int findIdByName(int userId, String wordId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT new_count FROM t_status WHERE user_id = ? AND word_id = ?", 2);
        statement.bindLong(1, userId);
        if (wordId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, wordId);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            int count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
            return count;
        } finally {
            cursor.close();
            statement.release();
        }
    }
    @Override
    public String getNameAtTime(int userId, long blockId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT word_id FROM t_status WHERE user_id = ? AND block_id = ? AND learn_flag = 0 order by RANDOM() limit 1 ", 2);
        statement.bindLong(1, userId);
        statement.bindLong(2, blockId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            String result = cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
            return result;
        } finally {
            cursor.close();
            statement.release();
        }
    }
    @Override
    public void updateName(int userId, String wordId) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.deleteWordQuery.acquire();
        statement.bindLong(1, userId);
        if (wordId == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, wordId);
        }
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteWordQuery.release(statement);
        }
    }
    @Override
    public List<String> findNamesByIds(Integer[] ids, boolean flag) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append(" SELECT word_id FROM t_status WHERE user_id IN (");
        int idCount = ids.length;
        // Example: one id gives "user_id IN (?)"; two give "user_id IN (?,?)", and zero give an
        // empty list that matches no row.
        StringUtil.appendPlaceholders(builder, idCount);
        builder.append(")");
        builder.append(" AND ( learn_flag = ");
        builder.append("?");
        builder.append(" OR familiar_flag = 1 )");
        String sql = builder.toString();
        // One placeholder per id plus one for learn_flag: two ids give argCount 3, with the ids
        // bound at 1 and 2 and flag at 3.
        int argCount = 1 + idCount;
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, argCount);
        int position = 1;
        for (Integer id : ids) {
            // A null id binds as NULL, and user_id IN (NULL) is never true, so it selects nothing.
            if (id == null) {
                statement.bindNull(position);
            } else {
                statement.bindLong(position, id);
            }
            position++;
        }
        statement.bindLong(argCount, flag ? 1L : 0L);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            List<String> names = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                String value = cursor.isNull(0) ? null : cursor.getString(0);
                names.add(value);
            }
            return names;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
