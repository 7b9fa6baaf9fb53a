/*
 * Persists ClickAudio records in the click_audio table and reads them back. The constructor
 * compiles an INSERT OR REPLACE adapter and a shared DELETE of every row, and insert and deleteAll
 * each run one inside a transaction of its own. getAll reads the whole table into new ClickAudio
 * objects and sets each id from _id after construction.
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

public final class ClickAudioDaoImpl implements ClickAudioDao {
  private final RoomDatabase __db;

  /**
   * Compiled INSERT OR REPLACE that binds one ClickAudio; reused across insert calls.
   */
  private final EntityInsertionAdapter<ClickAudio> __insertionAdapterOfClickAudio;

  /**
   * Pooled DELETE statement; deleteAll acquires it and releases it when finished.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ClickAudioDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClickAudio = new EntityInsertionAdapter<ClickAudio>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) on the _id slot writes a record whose id is 0 with a NULL key, so the table
        // assigns one. A nonzero id is kept as given.
        return "INSERT OR REPLACE INTO `click_audio` (`targetCompanyId`,`bookId`,`bookViewNo`,`pageNo`,`mediaId`,`itemType`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ClickAudio value) {
        // Positions match the column list: 1 to 6 take the record's own fields, 7 the id and 8 to
        // 12 the shared fields. For example, a record with id 0 and a null openAppId binds 0 at
        // position 7, which nullif turns into NULL, and calls bindNull at position 8.
        statement.bindLong(1, value.targetCompanyId);
        statement.bindLong(2, value.bookId);
        statement.bindLong(3, value.bookViewNo);
        statement.bindLong(4, value.pageNo);
        statement.bindLong(5, value.mediaId);
        statement.bindLong(6, value.itemType);
        statement.bindLong(7, value.id);
        // bindNull keeps a missing string as SQL NULL rather than text.
        if (value.openAppId == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.openAppId);
        }
        statement.bindLong(9, value.userId);
        statement.bindLong(10, value.userType);
        if (value.oldVerName == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.oldVerName);
        }
        statement.bindLong(12, value.actTime);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM click_audio";
        return _query;
      }
    };
  }

  /**
   * The record is not given the key the table assigns; its id field stays as it was passed in.
   */
  @Override
  public void insert(final ClickAudio record) {
    // assertNotSuspendingTransaction() is checked before the transaction begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfClickAudio.insert(record);
      // The row is committed only if insert returns. Otherwise endTransaction() rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties click_audio in one transaction. release sits in finally after endTransaction, so the
   * pooled statement is returned even when the delete throws.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ClickAudio> getAll() {
    final String _sql = "SELECT * FROM click_audio";
    // Zero bind arguments, because the SELECT has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved once, by name, before the loop, so the column order of SELECT * does
      // not matter; a missing column throws here.
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNo");
      final int _cursorIndexOfMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaId");
      final int _cursorIndexOfItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "itemType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // Sized from getCount; no rows gives an empty list rather than null.
      final List<ClickAudio> _result = new ArrayList<ClickAudio>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final long _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getLong(_cursorIndexOfBookViewNo);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        final int _tmpMediaId;
        _tmpMediaId = _cursor.getInt(_cursorIndexOfMediaId);
        final int _tmpItemType;
        _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
        final String _tmpOpenAppId;
        // Only the two string columns are null-checked, and a NULL cell yields a null String.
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
        final ClickAudio _item = new ClickAudio(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpPageNo,_tmpMediaId,_tmpItemType);
        // _id is applied after construction because the constructor does not take it.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released on both normal return and exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty list, because all columns are plain int, long or String values.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
