/*
 * Persists ShelfEntry objects in the bookmark table and reads them back. The constructor compiles
 * an INSERT OR REPLACE adapter and a shared DELETE of every row, and insert and clear each run one
 * of them inside its own transaction. getAll selects the whole table, rebuilds one ShelfEntry per
 * row and then sets its id from _id.
 */
package app.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BookmarkDaoImpl implements ShelfEntryDao {
  private final RoomDatabase __db;

  /**
   * Compiled INSERT OR REPLACE for one ShelfEntry, reused by every insert call.
   */
  private final EntityInsertionAdapter<ShelfEntry> __insertionAdapterOfShelfEntry;

  /**
   * Pooled DELETE statement; clear acquires an instance and must release it after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public BookmarkDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShelfEntry = new EntityInsertionAdapter<ShelfEntry>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, which leaves the key for the table to assign. An
        // id such as 42 is written as 42, and OR REPLACE replaces a conflicting row instead of
        // failing.
        return "INSERT OR REPLACE INTO `bookmark` (`targetCompanyId`,`bookId`,`bookViewNo`,`pageNo`,`status`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ShelfEntry value) {
        // Positions follow the column list above: 1 to 5 take the entry's own fields, 6 the id and
        // 7 to 11 the shared fields, so the list and these indexes must change together.
        statement.bindLong(1, value.category);
        statement.bindLong(2, value.status);
        statement.bindLong(3, value.durationMillis);
        statement.bindLong(4, value.pageCount);
        statement.bindLong(5, value.progressCount);
        statement.bindLong(6, value.id);
        // Null strings go through bindNull so the column stores SQL NULL.
        if (value.openAppId == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.openAppId);
        }
        statement.bindLong(8, value.userId);
        statement.bindLong(9, value.userType);
        if (value.oldVerName == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.oldVerName);
        }
        statement.bindLong(11, value.actTime);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM bookmark";
        return _query;
      }
    };
  }

  /**
   * The entry object is left unchanged, so a key the table assigns is not copied back onto it.
   */
  @Override
  public void insert(final ShelfEntry entry) {
    // assertNotSuspendingTransaction() runs before the transaction opens, so a disallowed call fails before anything is
    // written.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfShelfEntry.insert(entry);
      // setTransactionSuccessful() marks the transaction successful. If insert throws, endTransaction() ends the transaction without
      // it, and the row is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every bookmark row in one transaction. The statement is released after endTransaction,
   * so it returns to the pool even if the delete throws.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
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
  public List<ShelfEntry> getAll() {
    final String _sql = "SELECT * FROM bookmark";
    // No bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once, before the loop. getColumnIndexOrThrow throws if a
      // column is missing, so a schema mismatch fails before any row is read.
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNo");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<ShelfEntry> _result = new ArrayList<ShelfEntry>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final long _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getLong(_cursorIndexOfBookViewNo);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpOpenAppId;
        // openAppId and oldVerName are the only columns read with a NULL check, and a NULL cell
        // becomes a null String.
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
        // _id is not a constructor argument, so it is set on the item afterwards.
        final ShelfEntry _item = new ShelfEntry(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpPageNo,_tmpStatus);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the query are released even when a column lookup or a row read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column here is read as an int, long or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
