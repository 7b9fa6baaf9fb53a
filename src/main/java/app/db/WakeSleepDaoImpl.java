/*
 * Stores DurationRecord rows in the wake_sleep table and reads them back, implementing DurationDao
 * over a RoomDatabase. The constructor prepares an insertion adapter and a reusable DELETE. insert
 * and clear each run in their own transaction, and getAll maps every row back into a record. The
 * durationSec field is kept in the column named openOrClose, so the binding in insert and the read
 * in getAll must keep that pairing.
 */
package app.db;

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

public final class WakeSleepDaoImpl implements DurationDao {
    private final RoomDatabase __db;

    /**
     * Compiled once; each call binds one record's seven values to it.
     */
    private final EntityInsertionAdapter<DurationRecord> __insertionAdapterOfDurationRecord;

    /**
     * Reused by every clear call so the DELETE is compiled only once.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public WakeSleepDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDurationRecord = new EntityInsertionAdapter<DurationRecord>(__db) {
            // An id of 0 is stored as NULL so that SQLite assigns a new one
            @Override
            public String createQuery() {
                // OR REPLACE makes a record with an existing nonzero id overwrite that row. For
                // example, id 3 replaces row 3, while id 0 adds a new row.
                return "INSERT OR REPLACE INTO `wake_sleep` (`openOrClose`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, DurationRecord entity) {
                // durationSec goes into openOrClose at position 1, and getAll reads that column
                // back into the same field.
                statement.bindLong(1, entity.durationSec);
                statement.bindLong(2, entity.id);
                // A null openAppId or oldVerName is stored as SQL NULL and comes back as null from
                // getAll.
                if (entity.openAppId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.openAppId);
                }
                statement.bindLong(4, entity.userId);
                statement.bindLong(5, entity.userType);
                if (entity.oldVerName == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.oldVerName);
                }
                statement.bindLong(7, entity.actTime);
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM wake_sleep";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final DurationRecord record) {
        // Fails fast if called inside a suspending transaction, which this blocking call cannot
        // join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls
            // the row back.
            __insertionAdapterOfDurationRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // Acquired outside the transaction and released in finally, so the shared statement is
        // returned even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            // Deletes every row; the count of removed rows is discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public List<DurationRecord> getAll() {
        final String _sql = "SELECT * FROM wake_sleep";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDurationSec = CursorUtil.getColumnIndexOrThrow(_cursor, "openOrClose");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
            final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
            final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
            // The list is presized to the row count, so an empty table yields an empty list.
            final List<DurationRecord> _result = new ArrayList<DurationRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final DurationRecord _item;
                // A NULL openOrClose reads as 0 through getInt.
                final int _tmpDurationSec = _cursor.getInt(_cursorIndexOfDurationSec);
                final String _tmpOpenAppId;
                if (_cursor.isNull(_cursorIndexOfOpenAppId)) {
                    _tmpOpenAppId = null;
                } else {
                    _tmpOpenAppId = _cursor.getString(_cursorIndexOfOpenAppId);
                }
                final int _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final int _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
                final String _tmpOldVerName;
                if (_cursor.isNull(_cursorIndexOfOldVerName)) {
                    _tmpOldVerName = null;
                } else {
                    _tmpOldVerName = _cursor.getString(_cursorIndexOfOldVerName);
                }
                final long _tmpActTime = _cursor.getLong(_cursorIndexOfActTime);
                _item = new DurationRecord(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpDurationSec);
                // The id comes from _id after construction because the constructor takes none. It
                // lets a later insert of the same record replace its row.
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
