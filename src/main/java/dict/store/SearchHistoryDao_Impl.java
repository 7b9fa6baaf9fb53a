/*
 * Stores and reads DateEntry rows in searchHistory through Room's low-level API. save writes one
 * row through an insertion adapter, clear and delete run shared DELETE statements, and loadAll
 * maps every row back. Each write runs in its own transaction, which is rolled back when the
 * statement throws. Nullable text goes through bindString on the way in and string on the way out,
 * so a null field comes back as null.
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

import app.dict.DateEntry;

/**
 * Room implementation of SearchHistoryDao. DateEntry's ten fields are, in order, the columns id,
 * item_id, item_type, word_id, pos_id, display_word, translation, content, infg_display_word and
 * time; saving an entry with an id already stored replaces it.
 */
public final class SearchHistoryDao_Impl implements SearchHistoryDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<DateEntry> __insertionAdapterOfDateEntry;
    private final SharedSQLiteStatement __preparedStmtOfClear;
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    public SearchHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        // Positions 1 to 10 follow the column list of the INSERT, and DateEntry's getters are
        // bound as they stand: getName goes to item_id, getCount to item_type, and so on through
        // getTimestamp to time. loadAll passes the columns back to the constructor in the same
        // order.
        this.__insertionAdapterOfDateEntry = new EntityInsertionAdapter<DateEntry>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `searchHistory` (`id`,`item_id`,`item_type`,`word_id`,`pos_id`,`display_word`,`translation`,`content`,`infg_display_word`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DateEntry value) {
                // id, item_type and time are bound with bindLong, so these columns never receive
                // NULL from here.
                statement.bindLong(1, value.getId());
                bindString(statement, 2, value.getName());
                statement.bindLong(3, value.getCount());
                bindString(statement, 4, value.getImagePath());
                bindString(statement, 5, value.getAuthor());
                bindString(statement, 6, value.getPublisher());
                bindString(statement, 7, value.getCategory());
                bindString(statement, 8, value.getSummary());
                bindString(statement, 9, value.getThumbnail());
                statement.bindLong(10, value.getTimestamp());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM searchHistory";
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM searchHistory WHERE item_id = ?";
            }
        };
    }

    /**
     * No type converters are needed, because every column is an integer or text.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Shared by bind and delete: a null value goes in as SQL NULL.
     */
    private static void bindString(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // The statement is released in finally, so later calls can reuse it even when the delete
        // throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public void delete(String itemId) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        // The argument is bound before the transaction opens; the release in finally runs whether
        // or not the delete succeeds.
        bindString(_stmt, 1, itemId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    /**
     * Latest search first.
     */
    @Override
    public List<DateEntry> loadAll() {
        // Rows with the same time come back in no defined order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM searchHistory ORDER BY time DESC", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved by name once, before the loop; a missing column throws.
            final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _itemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
            final int _itemType = CursorUtil.getColumnIndexOrThrow(_cursor, "item_type");
            final int _wordId = CursorUtil.getColumnIndexOrThrow(_cursor, "word_id");
            final int _posId = CursorUtil.getColumnIndexOrThrow(_cursor, "pos_id");
            final int _displayWord = CursorUtil.getColumnIndexOrThrow(_cursor, "display_word");
            final int _translation = CursorUtil.getColumnIndexOrThrow(_cursor, "translation");
            final int _content = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
            final int _infgDisplayWord = CursorUtil.getColumnIndexOrThrow(_cursor, "infg_display_word");
            final int _time = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final List<DateEntry> _result = new ArrayList<DateEntry>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // id and item_type are read as int and time as long. Every text column goes
                // through string, so a stored NULL becomes a null field.
                _result.add(new DateEntry(_cursor.getInt(_id), string(_cursor, _itemId), _cursor.getInt(_itemType),
                        string(_cursor, _wordId), string(_cursor, _posId), string(_cursor, _displayWord),
                        string(_cursor, _translation), string(_cursor, _content), string(_cursor, _infgDisplayWord),
                        _cursor.getLong(_time)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns null for a NULL column and the stored text otherwise.
     */
    private static String string(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    @Override
    public void save(DateEntry entry) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Stores one entry per call; the transaction makes the replace of a stored id
            // all-or-nothing.
            __insertionAdapterOfDateEntry.insert(entry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
