/*
 * Persists OpenCloseBook records in the open_close_book table and reads them back. The constructor
 * compiles a 15-column INSERT OR REPLACE adapter and a shared DELETE of every row, and insert and
 * deleteAll each run one inside a transaction of its own. getAll reads every row into a new
 * OpenCloseBook and then sets its id from _id.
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

public final class OpenCloseBookDaoImpl implements OpenCloseBookDao {
  /**
   * Database that runs every query here and owns the transactions they open.
   */
  private final RoomDatabase __db;

  /**
   * Compiled INSERT OR REPLACE for one OpenCloseBook, reused by every insert call.
   */
  private final EntityInsertionAdapter<OpenCloseBook> __insertionAdapterOfOpenCloseBook;

  /**
   * Pooled DELETE statement; deleteAll acquires an instance and releases it after use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public OpenCloseBookDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfOpenCloseBook = new EntityInsertionAdapter<OpenCloseBook>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) on the _id slot stores an id of 0 as NULL, so the table assigns the key. An
        // id such as 5 is kept, and OR REPLACE replaces a conflicting row.
        return "INSERT OR REPLACE INTO `open_close_book` (`targetCompanyId`,`bookId`,`actionPageNo`,`bookViewNo`,`isPurchase`,`openOrClose`,`bot`,`tt`,`tct`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, OpenCloseBook value) {
        // Positions match the column list: 1 to 9 take the record's own fields, 10 the id and 11
        // to 15 the shared fields. For example, a record with id 0 and a null oldVerName binds 0
        // at position 10, which nullif turns into NULL, and calls bindNull at position 14.
        statement.bindLong(1, value.targetCompanyId);
        statement.bindLong(2, value.bookId);
        statement.bindLong(3, value.actionPageNo);
        statement.bindLong(4, value.bookViewNo);
        statement.bindLong(5, value.isPurchase);
        statement.bindLong(6, value.openOrClose);
        statement.bindLong(7, value.bot);
        statement.bindLong(8, value.tt);
        statement.bindLong(9, value.tct);
        statement.bindLong(10, value.id);
        // Null strings go through bindNull so the column holds SQL NULL.
        if (value.openAppId == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.openAppId);
        }
        statement.bindLong(12, value.userId);
        statement.bindLong(13, value.userType);
        if (value.oldVerName == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.oldVerName);
        }
        statement.bindLong(15, value.actTime);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM open_close_book";
        return _query;
      }
    };
  }

  /**
   * The record object is left unchanged; a key the table assigns is not copied back onto it.
   */
  @Override
  public void insert(final OpenCloseBook record) {
    // The insert runs in its own transaction, committed by setTransactionSuccessful() and ended by endTransaction() in every case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfOpenCloseBook.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties open_close_book in one transaction. release runs in finally after endTransaction, so
   * the pooled statement is returned whether the delete succeeds or throws.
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
  public List<OpenCloseBook> getAll() {
    final String _sql = "SELECT * FROM open_close_book";
    // Zero bind arguments, because the SELECT has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up once by name, so the column order of SELECT * does not matter.
      // getColumnIndexOrThrow throws if any of the fifteen columns is missing.
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfActionPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "actionPageNo");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchase");
      final int _cursorIndexOfOpenOrClose = CursorUtil.getColumnIndexOrThrow(_cursor, "openOrClose");
      final int _cursorIndexOfBot = CursorUtil.getColumnIndexOrThrow(_cursor, "bot");
      final int _cursorIndexOfTt = CursorUtil.getColumnIndexOrThrow(_cursor, "tt");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // Sized from getCount; an empty table yields an empty list rather than null.
      final List<OpenCloseBook> _result = new ArrayList<OpenCloseBook>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpActionPageNo;
        _tmpActionPageNo = _cursor.getInt(_cursorIndexOfActionPageNo);
        final long _tmpBookViewNo;
        // bookViewNo and actTime use getLong for their long fields; the other numbers use getInt.
        _tmpBookViewNo = _cursor.getLong(_cursorIndexOfBookViewNo);
        final int _tmpIsPurchase;
        _tmpIsPurchase = _cursor.getInt(_cursorIndexOfIsPurchase);
        final int _tmpOpenOrClose;
        _tmpOpenOrClose = _cursor.getInt(_cursorIndexOfOpenOrClose);
        final int _tmpBot;
        _tmpBot = _cursor.getInt(_cursorIndexOfBot);
        final int _tmpTt;
        _tmpTt = _cursor.getInt(_cursorIndexOfTt);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        final String _tmpOpenAppId;
        // Only openAppId and oldVerName are null-checked, and a NULL cell becomes a null String.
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
        // Arguments follow the constructor's order: the shared BaseRecord fields first, then the
        // record's own fields.
        final OpenCloseBook _item = new OpenCloseBook(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpActionPageNo,_tmpBookViewNo,_tmpIsPurchase,_tmpOpenOrClose,_tmpBot,_tmpTt,_tmpTct);
        // _id is not a constructor argument, so it is set afterwards.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released on normal return and on exception.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column is read as an int, long or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
