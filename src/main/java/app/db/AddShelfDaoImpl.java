/*
 * Stores CountRecord rows in the add_shelf table and reads them back, implementing CountDao over a
 * RoomDatabase. The constructor builds one insertion adapter and one reusable DELETE statement.
 * insert and clear each run inside their own transaction, while getAll reads through a pooled
 * query and a cursor. The five count fields live in columns named bookType, tct, targetCompanyId,
 * targetType and targetId, so the binding in insert and the reads in getAll must keep the same
 * pairing.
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

public final class AddShelfDaoImpl implements CountDao {
    /**
     * Database that every statement and query in this class runs against; the adapter and the
     * prepared delete share it.
     */
    private final RoomDatabase __db;

    /**
     * Compiled once; each insert call binds one CountRecord's eleven values to it.
     */
    private final EntityInsertionAdapter<CountRecord> __insertionAdapterOfCountRecord;

    /**
     * Holds the compiled DELETE so repeated clear calls reuse it instead of preparing it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public AddShelfDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCountRecord = new EntityInsertionAdapter<CountRecord>(__db) {
            // An id of 0 is stored as NULL so that SQLite assigns a new one
            @Override
            public String createQuery() {
                // OR REPLACE means a nonzero id that already exists overwrites that row rather
                // than failing. The order of the column list sets the bind indexes used in bind
                // below.
                return "INSERT OR REPLACE INTO `add_shelf` (`bookType`,`tct`,`targetCompanyId`,`targetType`,`targetId`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CountRecord entity) {
                // Positions 1 to 5 pair startCount with bookType, endCount with tct, correctCount
                // with targetCompanyId, wrongCount with targetType and totalCount with targetId;
                // getAll reads them back through the same pairing.
                statement.bindLong(1, entity.startCount);
                statement.bindLong(2, entity.endCount);
                statement.bindLong(3, entity.correctCount);
                statement.bindLong(4, entity.wrongCount);
                statement.bindLong(5, entity.totalCount);
                statement.bindLong(6, entity.id);
                // A null openAppId or oldVerName is stored as SQL NULL, and getAll turns it back
                // into null rather than an empty string.
                if (entity.openAppId == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.openAppId);
                }
                statement.bindLong(8, entity.userId);
                statement.bindLong(9, entity.userType);
                if (entity.oldVerName == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.oldVerName);
                }
                statement.bindLong(11, entity.actTime);
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM add_shelf";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every column maps to a primitive or a String without a
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final CountRecord record) {
        // Fails fast when called from inside a suspending transaction, which this blocking call
        // cannot take part in.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in
            // finally rolls the row back.
            __insertionAdapterOfCountRecord.insert(record);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction and released after it ends, so a
        // failing delete still returns it for reuse.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            // Removes every row; the count of deleted rows is dropped because clear returns
            // nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(_stmt);
        }
    }

    @Override
    public List<CountRecord> getAll() {
        final String _sql = "SELECT * FROM add_shelf";
        // Takes a pooled query with zero arguments; finally releases it along with the cursor.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name once, before the loop, so a missing column throws
            // instead of reading the wrong data.
            final int _cursorIndexOfStartCount = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
            final int _cursorIndexOfEndCount = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
            final int _cursorIndexOfCorrectCount = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
            final int _cursorIndexOfWrongCount = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
            final int _cursorIndexOfTotalCount = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
            final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
            final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
            // The list is presized to the row count, so an empty table gives an empty list, never
            // null.
            final List<CountRecord> _result = new ArrayList<CountRecord>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final CountRecord _item;
                // getInt returns 0 for a NULL integer column, so a missing count reads back as
                // zero.
                final int _tmpStartCount = _cursor.getInt(_cursorIndexOfStartCount);
                final int _tmpEndCount = _cursor.getInt(_cursorIndexOfEndCount);
                final int _tmpCorrectCount = _cursor.getInt(_cursorIndexOfCorrectCount);
                final int _tmpWrongCount = _cursor.getInt(_cursorIndexOfWrongCount);
                final int _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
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
                // The constructor takes the base fields first, then correctCount, wrongCount,
                // totalCount, startCount and endCount, in that order.
                _item = new CountRecord(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpCorrectCount,_tmpWrongCount,_tmpTotalCount,_tmpStartCount,_tmpEndCount);
                // The id is set after construction because the constructor has no id parameter. It
                // lets a later insert of this record replace the same row instead of adding one.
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
