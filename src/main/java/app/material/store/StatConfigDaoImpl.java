package app.material.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import c1.l_2;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StatConfigDaoImpl implements StatConfigDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecordSetting> __insertionAdapterOfRecordSetting;

  private final SharedSQLiteStatement __deleteAdapter;

  public StatConfigDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecordSetting = new EntityInsertionAdapter<RecordSetting>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL instead of an id of 0; with OR REPLACE, a row clashing on a
        // unique key is overwritten.
        return "INSERT OR REPLACE INTO `stat_config` (`id`,`sendStatus`,`sendType`,`sendBound`,`pullStatus`,`pullType`,`pullBound`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(l_2 stmt, RecordSetting value) {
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
        // WHERE 1 = 1 matches every row, so clear() empties the table.
        return "DELETE FROM stat_config WHERE 1 = 1";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void save(final RecordSetting model) {
    // i() runs from finally even if the insert throws; B() runs only after it succeeds.
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfRecordSetting.insert(model);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public RecordSetting load() {
    // LIMIT 1 without ORDER BY: if several rows exist, SQL leaves unspecified which one comes
    // back.
    final String _sql = "SELECT * FROM stat_config LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.d();
    final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = b1.b_2.e(_cursor, "id");
      final int _cursorIndexOfSendStatus = b1.b_2.e(_cursor, "sendStatus");
      final int _cursorIndexOfSendType = b1.b_2.e(_cursor, "sendType");
      final int _cursorIndexOfSendBound = b1.b_2.e(_cursor, "sendBound");
      final int _cursorIndexOfPullStatus = b1.b_2.e(_cursor, "pullStatus");
      final int _cursorIndexOfPullType = b1.b_2.e(_cursor, "pullType");
      final int _cursorIndexOfPullBound = b1.b_2.e(_cursor, "pullBound");
      final RecordSetting _result;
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
        // id is not a constructor argument, so it is set from the id column afterwards.
        _result = new RecordSetting(_tmpSendStatus,_tmpSendType,_tmpSendBound,_tmpPullStatus,_tmpPullType,_tmpPullBound);
        _result.id = _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.l();
    }
  }

  @Override
  public void clear() {
    __db.d();
    // The statement is acquired before the bracket and released in finally after i(), so it is
    // returned even when the delete throws.
    final l_2 _stmt = __deleteAdapter.acquire();
    __db.e();
    try {
      _stmt.executeUpdateDelete();
      __db.B();
    } finally {
      __db.i();
      __deleteAdapter.release(_stmt);
    }
  }
}
