/*
 * Stores and reads the word book's words through Room's runtime helpers. One insertion adapter
 * handles bulk inserts, and three shared statements handle the clear and the two single-column
 * updates. Every write runs in a transaction that commits only when the statement or adapter
 * finished without throwing. Reads go through queryString for single values and queryItems for
 * word lists; each takes the statement it is given and releases it. countByUser and
 * getUnlearnedWords use the same learnt-word subquery, so for the same data the count equals the
 * list's size.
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
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.WordBlock;
import model.WMSearchResultItem;

/**
 * Room-style DAO over t_words, the word book's words. A word counts as learnt by a user while its
 * t_status row has learn_flag set.
 */
public final class WordDaoImpl implements WordDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<WordBlock> insertionAdapter;
    private final SharedSQLiteStatement clearAllQuery;
    private final SharedSQLiteStatement updateWordJsonQuery;
    private final SharedSQLiteStatement setSimFilledQuery;

    public WordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<WordBlock>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, WordBlock word) {
                // A null string goes in as SQL NULL; the four indexes follow the column list in
                // createQuery.
                if (word.wid == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, word.wid);
                }
                if (word.word == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, word.word);
                }
                if (word.wordJson == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, word.wordJson);
                }
                // isInit is stored as 1 or 0, which is why isSimFilled compares the value read
                // back with "1".
                statement.bindLong(4, word.isInit ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // A row that conflicts on a unique key is replaced, so inserting a word again
                // overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `t_words` (`wid`,`word`,`word_json`,`isInit`) VALUES (?,?,?,?)";
            }
        };
        // Shared statements are compiled once and reused; each use must acquire the statement and
        // later release it, which execute does.
        this.clearAllQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM t_words";
            }
        };
        this.updateWordJsonQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE t_words SET word_json = ? WHERE wid = ?";
            }
        };
        this.setSimFilledQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE t_words SET isInit = ? WHERE wid = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Routes null to bindNull, so a null value becomes SQL NULL instead of reaching bindString.
     */
    private static void bindString(SupportSQLiteProgram statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    /**
     * Runs one update or delete in its own transaction and always hands the statement back to its
     * shared holder, even when execution throws. Callers acquire and bind before calling and must
     * not use the statement afterwards.
     */
    private void execute(SharedSQLiteStatement query, SupportSQLiteStatement statement) {
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Release comes after endTransaction, so the statement is freed whatever the outcome
            // of the commit.
            query.release(statement);
        }
    }

    /**
     * The first column of the first row, null when there is no row.
     */
    private String queryString(String sql, String wid) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 1);
        bindString(statement, 1, wid);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Also returns null when the row exists but the column is SQL NULL, so a caller cannot
            // tell a missing word from an empty column.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    /**
     * Takes over an already bound statement and releases it. The query must yield the wid, word
     * and word_json columns, or getColumnIndexOrThrow throws.
     */
    private List<WMSearchResultItem> queryItems(RoomSQLiteQuery statement) {
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<WMSearchResultItem> items;
        try {
            int widIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wid");
            int wordIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word");
            int wordJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "word_json");
            items = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each column is null-checked, so NULL values reach WMSearchResultItem as null.
                items.add(new WMSearchResultItem(cursor.isNull(widIndex) ? null : cursor.getString(widIndex), cursor.isNull(wordIndex) ? null : cursor.getString(wordIndex), cursor.isNull(wordJsonIndex) ? null : cursor.getString(wordJsonIndex)));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return items;
    }

    @Override
    public void clearAll() {
        this.database.assertNotSuspendingTransaction();
        // The assertion in the line above runs before acquire, so a rejected call never takes the
        // shared statement.
        execute(this.clearAllQuery, this.clearAllQuery.acquire());
    }

    @Override
    public void insertWords(List<WordBlock> words) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The whole list goes in one transaction: a failure on any word rolls back all of
            // them.
            this.insertionAdapter.insert(words);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public String getWordJson(String wid) {
        return queryString("SELECT word_json FROM t_words WHERE wid = ?", wid);
    }

    @Override
    public void updateWordJson(String wordJson, String wid) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.updateWordJsonQuery.acquire();
        // Bind order follows the SQL: the new json is placeholder 1 and the wid is placeholder 2.
        bindString(statement, 1, wordJson);
        bindString(statement, 2, wid);
        execute(this.updateWordJsonQuery, statement);
    }

    @Override
    public void setSimFilled(boolean filled, String wid) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = this.setSimFilledQuery.acquire();
        // true becomes 1, the same encoding the insertion adapter uses for isInit.
        statement.bindLong(1, filled ? 1L : 0L);
        bindString(statement, 2, wid);
        execute(this.setSimFilledQuery, statement);
    }

    @Override
    public boolean isSimFilled(String wid) {
        // Android returns an integer column through getString as its text, so a stored 1 reads as
        // "1". A stored 0 gives "0", and a missing row or NULL gives null; both of these return
        // false.
        return "1".equals(queryString("SELECT isInit FROM t_words WHERE wid = ?", wid));
    }

    @Override
    public String getWordName(String wid) {
        return queryString("SELECT word FROM t_words WHERE wid = ?", wid);
    }

    /**
     * The number of words the user has not learnt yet.
     */
    @Override
    public int countByUser(int userId) {
        // A word is excluded only by a t_status row of this user with learn_flag 1. Rows of other
        // users, or rows with flag 0, leave it counted.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM t_words WHERE wid NOT IN (SELECT word_id FROM t_status WHERE user_id = ? AND learn_flag = 1)", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // COUNT(*) always yields one row, so the 0 branch is reached only on an empty cursor.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public List<WMSearchResultItem> getAllWords() {
        // The second argument is 0 because the query has no placeholders.
        return queryItems(RoomSQLiteQuery.acquire("SELECT * FROM t_words", 0));
    }

    @Override
    public List<WMSearchResultItem> getUnlearnedWords(int userId) {
        // SELECT * works with queryItems because that method looks columns up by name; other
        // columns such as isInit are not read.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM t_words WHERE wid NOT IN (SELECT word_id FROM t_status WHERE user_id = ? AND learn_flag = 1)", 1);
        statement.bindLong(1, userId);
        return queryItems(statement);
    }

    /**
     * Up to limit word ids, in book order, that are not among the given ones.
     */
    @Override
    public List<String> getNewWordIds(List<String> excludedWids, int limit) {
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT wid FROM t_words WHERE wid NOT IN (");
        // One placeholder per excluded id: with three ids the SQL ends in NOT IN (?,?,?) ORDER BY
        // _id LIMIT ?, which takes four arguments, and limit is bound at index 4 after the loop.
        StringUtil.appendPlaceholders(builder, excludedWids.size());
        builder.append(") ORDER BY _id LIMIT ?");
        // The argument count must equal the excluded ids plus one for LIMIT, matching the
        // placeholders just appended.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), excludedWids.size() + 1);
        int index = 1;
        for (String wid : excludedWids) {
            bindString(statement, index, wid);
            index++;
        }
        statement.bindLong(index, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<String> wids;
        try {
            wids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // A row whose wid is NULL is kept as a null entry, not skipped.
                wids.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return wids;
    }
}
