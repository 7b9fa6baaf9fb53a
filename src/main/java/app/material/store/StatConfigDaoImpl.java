/*
 * Stores RecordSetting rows in the stat_config table through Room. save writes one setting with
 * INSERT OR REPLACE inside a transaction. load reads the first row the SELECT returns and rebuilds
 * a RecordSetting from its seven columns. clear deletes every row with a reusable shared DELETE
 * statement. All three run on the RoomDatabase given to the constructor, and after clear, load
 * returns null until save is called again.
 */
package app.material.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatConfigDaoImpl implements StatConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecordSetting> __insertionAdapterOfRecordSetting;

  // Holds one DELETE statement kept for reuse; clear acquires it and hands it back on each call.
  private final SharedSQLiteStatement __deleteAdapter;

  public StatConfigDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordSetting = new EntityInsertionAdapter<RecordSetting>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a setting whose id is still 0 is stored
        // without an explicit id. Any other id, say 3, is written as 3 and replaces a row that
        // collides with it on a key.
        return "INSERT OR REPLACE INTO `stat_config` (`id`,`sendStatus`,`sendType`,`sendBound`,`pullStatus`,`pullType`,`pullBound`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecordSetting value) {
        // Index 1 is id, matching the first placeholder inside nullif; the six status, type and
        // bound fields follow in column order.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.sendStatus);
        stmt.bindLong(3, value.sendType);
        stmt.bindLong(4, value.sendBound);
        stmt.bindLong(5, value.pullStatus);
        stmt.bindLong(6, value.pullType);
        stmt.bindLong(7, value.pullBound);
      }
    };
    this.__deleteAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // WHERE 1 = 1 matches every row, so the statement empties the table.
        return "DELETE FROM stat_config WHERE 1 = 1";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void save(final RecordSetting model) {
    // endTransaction() runs from finally even if the insert throws; setTransactionSuccessful() runs only after it succeeds.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecordSetting.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public RecordSetting load() {
    // Without ORDER BY, SQLite does not promise which row LIMIT 1 returns when several rows exist.
    final String _sql = "SELECT * FROM stat_config LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "sendType");
      final int _cursorIndexOfSendBound = CursorUtil.getColumnIndexOrThrow(_cursor, "sendBound");
      final int _cursorIndexOfPullStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "pullStatus");
      final int _cursorIndexOfPullType = CursorUtil.getColumnIndexOrThrow(_cursor, "pullType");
      final int _cursorIndexOfPullBound = CursorUtil.getColumnIndexOrThrow(_cursor, "pullBound");
      final RecordSetting _result;
      // An empty table makes moveToFirst false and the method returns null, so callers must handle
      // a missing setting.
      if (_cursor.moveToFirst()) {
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpSendType;
        _tmpSendType = _cursor.getInt(_cursorIndexOfSendType);
        final int _tmpSendBound;
        _tmpSendBound = _cursor.getInt(_cursorIndexOfSendBound);
        final int _tmpPullStatus;
        _tmpPullStatus = _cursor.getInt(_cursorIndexOfPullStatus);
        final int _tmpPullType;
        _tmpPullType = _cursor.getInt(_cursorIndexOfPullType);
        final int _tmpPullBound;
        _tmpPullBound = _cursor.getInt(_cursorIndexOfPullBound);
        _result = new RecordSetting(_tmpSendStatus,_tmpSendType,_tmpSendBound,_tmpPullStatus,_tmpPullType,_tmpPullBound);
        // id is not a constructor argument, so it is assigned after construction from the id
        // column.
        _result.id = _cursor.getInt(_cursorIndexOfId);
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
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the bracket and released in finally after endTransaction(), so it is
    // returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __deleteAdapter.acquire();
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted, which is discarded here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __deleteAdapter.release(_stmt);
    }
  }
}
