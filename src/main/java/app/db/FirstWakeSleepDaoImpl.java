/*
 * Room data-access code that stores KeyedEntry records in the first_wake_sleep table, reads them
 * all back, and clears the table. The constructor builds one insertion adapter and one shared
 * delete statement against the given database, and insert, deleteAll and getAll all work through
 * that database. Writes run inside their own transaction, which commits only when the statement
 * finishes. The read takes a pooled query and closes its cursor and releases the query in finally.
 * The entry's value field is written to the openOrClose column and read back as the constructor's
 * last argument.
 */
package app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FirstWakeSleepDaoImpl implements KeyedEntryDao {
  private final androidx.room.RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and binds one entry into it per call; insert() invokes
   * it inside its own transaction.
   */
  private final androidx.room.EntityInsertionAdapter<KeyedEntry> __insertionAdapterOfKeyedEntry;

  /**
   * Reusable DELETE statement; each acquire() must be matched by release() so the compiled
   * statement can be handed out again.
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FirstWakeSleepDaoImpl(final androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyedEntry = new androidx.room.EntityInsertionAdapter<KeyedEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so a new entry whose id is still 0 is written with
        // NULL in _id rather than 0. An entry with id 12 is written with 12 and, through OR
        // REPLACE, replaces any row it conflicts with.
        return "INSERT OR REPLACE INTO `first_wake_sleep` (`openOrClose`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final KeyedEntry value) {
        // Bind positions follow the column list in the query: value fills openOrClose at 1 and id
        // fills _id at 2, so reordering one list without the other writes values into the wrong
        // columns.
        stmt.bindLong(1, value.value);
        stmt.bindLong(2, value.id);
        // A null string is written as SQL NULL through bindNull rather than passed to bindString.
        if (value.openAppId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.openAppId);
        }
        stmt.bindLong(4, value.userId);
        stmt.bindLong(5, value.userType);
        if (value.oldVerName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.oldVerName);
        }
        stmt.bindLong(7, value.actTime);
      }
    };
    this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM first_wake_sleep";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list because every column here maps directly to a primitive or a String, so
   * no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final KeyedEntry entry) {
    // assertNotSuspendingTransaction() runs before the transaction opens and before every query in this class; keep that order
    // when adding methods.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfKeyedEntry.insert(entry);
      // setTransactionSuccessful() marks the transaction successful; if insert throws it is skipped, and endTransaction() in finally
      // ends the transaction without committing.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction opens and released in finally after
    // endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table; the affected-row count that executeUpdateDelete returns is
      // discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<KeyedEntry> getAll() {
    final String _sql = "SELECT * FROM first_wake_sleep";
    // Pooled query with zero bind arguments; release() in finally hands it back to the pool.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column position is looked up by name once, before the loop. getColumnIndexOrThrow
      // throws if the table lacks the column, so a missing column fails the whole call rather than
      // returning partial rows.
      final int _cursorIndexOfOpenOrClose = CursorUtil.getColumnIndexOrThrow(_cursor, "openOrClose");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // Presized to the cursor's row count; an empty table yields an empty list, not null.
      final List<KeyedEntry> _result = new ArrayList<KeyedEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpOpenOrClose;
        _tmpOpenOrClose = _cursor.getInt(_cursorIndexOfOpenOrClose);
        final String _tmpOpenAppId;
        if (_cursor.isNull(_cursorIndexOfOpenAppId)) {
          _tmpOpenAppId = null;
        } else {
          _tmpOpenAppId = _cursor.getString(_cursorIndexOfOpenAppId);
        }
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        final String _tmpOldVerName;
        if (_cursor.isNull(_cursorIndexOfOldVerName)) {
          _tmpOldVerName = null;
        } else {
          _tmpOldVerName = _cursor.getString(_cursorIndexOfOldVerName);
        }
        final long _tmpActTime;
        _tmpActTime = _cursor.getLong(_cursorIndexOfActTime);
        // The constructor takes no id, so _id is assigned on the next line. openOrClose goes last,
        // the slot that insert fills from value.
        final KeyedEntry _item = new KeyedEntry(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpOpenOrClose);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a column lookup throws, so the cursor is always closed and the query always
      // released.
      _cursor.close();
      _statement.release();
    }
  }
}
