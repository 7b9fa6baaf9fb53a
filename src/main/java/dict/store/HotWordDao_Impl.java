/*
 * Stores and reads DictEntry rows in the hotWord table through Room's low-level API. Writes use
 * two statements built in the constructor: an insertion adapter for insertAll and a shared DELETE
 * for clear, each run in its own transaction. Both reads go through query, which maps each cursor
 * row to a DictEntry by column name and always closes the cursor and releases the statement.
 */
package dict.store;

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

import app.dict.DictEntry;

/**
 * Room implementation of HotWordDao over hotWord (item_id, display_word, word_id).
 */
public final class HotWordDao_Impl implements HotWordDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DictEntry> __insertionAdapterOfDictEntry;
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public HotWordDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Values bind in the column order of the INSERT: getId goes to item_id, getWord to
        // display_word and getPhonetic to word_id, so reordering either side swaps the stored
        // values. OR REPLACE makes a row that clashes with a stored key overwrite it instead of
        // failing.
        this.__insertionAdapterOfDictEntry = new EntityInsertionAdapter<DictEntry>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `hotWord` (`item_id`,`display_word`,`word_id`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DictEntry value) {
                statement.bindLong(1, value.getId());
                // Null values are bound with bindNull, so the column stores SQL NULL and query
                // reads it back as null.
                if (value.getWord() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getWord());
                }
                if (value.getPhonetic() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getPhonetic());
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM hotWord";
            }
        };
    }

    /**
     * No type converters are needed, because every column is an integer or text.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void clear() {
        // Room's guard against running this blocking call within a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // The shared statement is released in finally, so later calls can reuse it even when the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            // This line is skipped when the delete throws, so endTransaction rolls the delete
            // back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public void insertAll(List<DictEntry> words) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows go in within one transaction, so a failure part way leaves none of them
            // stored. An empty list commits nothing.
            __insertionAdapterOfDictEntry.insert(words);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<DictEntry> getRandomHotWords(int count) {
        // ORDER BY RANDOM() shuffles every row before LIMIT keeps count of them. A table with
        // fewer rows than count returns all of them, and in SQLite a negative LIMIT means no
        // limit.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM hotWord ORDER BY RANDOM() LIMIT ?", 1);
        _statement.bindLong(1, count);
        return query(_statement);
    }

    @Override
    public List<DictEntry> getAll() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM hotWord", 0));
    }

    private List<DictEntry> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        // The false argument means the cursor is not copied into memory first.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws.
            final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _cursorIndexOfDisplayWord = CursorUtil.getColumnIndexOrThrow(_cursor, "display_word");
            final int _cursorIndexOfWordId = CursorUtil.getColumnIndexOrThrow(_cursor, "word_id");
            // The list is presized to the row count.
            final List<DictEntry> _result = new ArrayList<DictEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(new DictEntry(_cursor.getInt(_cursorIndexOfItemId),
                        _cursor.isNull(_cursorIndexOfDisplayWord) ? null : _cursor.getString(_cursorIndexOfDisplayWord),
                        _cursor.isNull(_cursorIndexOfWordId) ? null : _cursor.getString(_cursorIndexOfWordId)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
