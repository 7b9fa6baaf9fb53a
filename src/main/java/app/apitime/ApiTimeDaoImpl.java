/*
 * Stores TimedRecord values in the ApiTime table through Room. Writes go through an insertion
 * adapter built once in the constructor and run inside a transaction. Reads bind memberId and id
 * into a pooled query, map the first matching row back to a TimedRecord, and return null when no
 * row matches.
 */
package app.apitime;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.book.model.TimedRecord;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class ApiTimeDaoImpl implements ApiTimeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TimedRecord> __insertionAdapterOfTimedRecord;

    public ApiTimeDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTimedRecord = new EntityInsertionAdapter<TimedRecord>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means a row that conflicts on a key or unique constraint is replaced
                // instead of failing the insert.
                return "INSERT OR REPLACE INTO `ApiTime` (`id`,`time`,`memberId`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, TimedRecord entity) {
                statement.bindLong(1, entity.getId());
                statement.bindLong(2, entity.getTimeMillis());
                // Binding order follows the column list id, time, memberId; the third value comes
                // from getLevel().
                statement.bindLong(3, entity.getLevel());
            }
        };
    }

    public static List<Class<?>> getEntityClasses() {
        return Collections.emptyList();
    }

    @Override
    public TimedRecord findByMemberAndId(int memberId, int id) {
        final String _sql = "SELECT * FROM ApiTime WHERE memberId=? AND id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, memberId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfTimeMillis = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            // The memberId column is read back as the third constructor argument, the same slot
            // that bind filled from getLevel().
            final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final TimedRecord _result;
            // Only the first row is mapped and any further matches are ignored; an empty result
            // gives null.
            if (_cursor.moveToFirst()) {
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final long _tmpTimeMillis;
                _tmpTimeMillis = _cursor.getLong(_cursorIndexOfTimeMillis);
                final int _tmpLevel;
                _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
                _result = new TimedRecord(_tmpId, _tmpTimeMillis, _tmpLevel);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(TimedRecord record) {
        __db.assertNotSuspendingTransaction();
        // The insert is committed only when setTransactionSuccessful is reached; an exception
        // skips that call, so endTransaction rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTimedRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
