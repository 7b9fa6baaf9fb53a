/*
 * Persists pairs of server time and local time in the ServerTimeOffset table and reads the most
 * recent pair back. saveOffset writes through a reusable insert statement inside a transaction.
 * get queries for the newest row and returns null when the table is empty.
 */
package app.dict.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravano.vvportal.dict.main.data.bean.ServerTimeOffset;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ServerTimeOffsetDaoImpl implements ServerTimeOffsetDao {
  private final RoomDatabase __db;

  // Insert statement built once in the constructor and reused by each saveOffset call.
  private final EntityInsertionAdapter<ServerTimeOffset> __insertionAdapterOfServerTimeOffset;

  public ServerTimeOffsetDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfServerTimeOffset = new EntityInsertionAdapter<ServerTimeOffset>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) stores an _id of 0 as NULL, so the table assigns a new key and adds a row.
        // A nonzero _id replaces the row with that key.
        return "INSERT OR REPLACE INTO `ServerTimeOffset` (`_id`,`serverTime`,`localTime`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final ServerTimeOffset value) {
        // The three bind positions follow the column order of the INSERT: _id, serverTime,
        // localTime.
        statement.bindLong(1, value.get_id());
        statement.bindLong(2, value.getServerTime());
        statement.bindLong(3, value.getLocalTime());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM ServerTimeOffset";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void saveOffset(final ServerTimeOffset offset) {
    __db.assertNotSuspendingTransaction();
    // The save runs inside a transaction, committed by setTransactionSuccessful.
    __db.beginTransaction();
    try {
      // If the insert throws, the transaction is not marked successful, and endTransaction undoes
      // it.
      __insertionAdapterOfServerTimeOffset.insert(offset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ServerTimeOffset get() {
    // Repeated saves with _id 0 add rows; get returns the one with the highest _id, the latest
    // added.
    final String _sql = "SELECT * FROM ServerTimeOffset ORDER BY _id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfServerTime = CursorUtil.getColumnIndexOrThrow(_cursor, "serverTime");
      final int _cursorIndexOfLocalTime = CursorUtil.getColumnIndexOrThrow(_cursor, "localTime");
      final ServerTimeOffset _result;
      // An empty table leaves moveToFirst false, and get returns null.
      if (_cursor.moveToFirst()) {
        final long _tmpServerTime;
        _tmpServerTime = _cursor.getLong(_cursorIndexOfServerTime);
        final long _tmpLocalTime;
        _tmpLocalTime = _cursor.getLong(_cursorIndexOfLocalTime);
        // The constructor takes only the two times; the row's _id is copied in afterwards through
        // set_id.
        _result = new ServerTimeOffset(_tmpServerTime,_tmpLocalTime);
        final int _tmp_id;
        _tmp_id = _cursor.getInt(_cursorIndexOf_id);
        _result.set_id(_tmp_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
