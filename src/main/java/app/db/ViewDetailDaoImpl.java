/*
 * Implements ViewDetailDao for the view_detail table over one RoomDatabase. The constructor builds
 * an eleven-column INSERT OR REPLACE adapter and a shared DELETE statement. insert and deleteAll
 * each commit their one statement only if it completes, rolling back otherwise. getAll maps every
 * row, key included, into a ViewDetail, so records read here can be reinserted to overwrite
 * themselves.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ViewDetailDaoImpl implements ViewDetailDao {
  // Database used for all statements, queries and transactions.
  private final RoomDatabase db;

  // Prepared INSERT that each insert call binds one ViewDetail into.
  private final EntityInsertionAdapter<ViewDetail> insertionAdapter;

  // Reusable compiled DELETE, borrowed and returned by deleteAll.
  private final SharedSQLiteStatement deleteStatement;

  public ViewDetailDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ViewDetail>(__db) {
      @Override
      public String createQuery() {
        // The sixth slot, _id, is wrapped in nullif(?, 0). An id of 0 lets SQLite assign a key,
        // and an id of 4 replaces row 4.
        return "INSERT OR REPLACE INTO `view_detail` (`targetCompanyId`,`targetType`,`targetId`,`bookType`,`tct`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ViewDetail value) {
        // The five view-detail fields fill placeholders 1 to 5, the key 6, and the base fields 7
        // to 11, matching the column list.
        statement.bindLong(1, value.targetCompanyId);
        statement.bindLong(2, value.targetType);
        statement.bindLong(3, value.targetId);
        statement.bindLong(4, value.bookType);
        statement.bindLong(5, value.tct);
        statement.bindLong(6, value.id);
        // A null openAppId becomes SQL NULL here and comes back as null from getAll.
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
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM view_detail";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ViewDetail viewDetail) {
    // Room guard that stops this blocking call from running inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(viewDetail);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The statement is returned after endTransaction in finally, so a failed delete still frees it
    // for reuse.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteStatement.release(_stmt);
    }
  }

  @Override
  public List<ViewDetail> getAll() {
    final String _sql = "SELECT * FROM view_detail";
    // Declared with zero arguments because the SELECT binds nothing.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Eleven positions looked up once by name. getColumnIndexOrThrow throws if the table lacks
      // any of them, before the list is filled.
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // Starts at the row count; an empty table returns an empty list.
      final List<ViewDetail> _result = new ArrayList<ViewDetail>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpTargetType;
        _tmpTargetType = _cursor.getInt(_cursorIndexOfTargetType);
        final int _tmpTargetId;
        _tmpTargetId = _cursor.getInt(_cursorIndexOfTargetId);
        final int _tmpBookType;
        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        final String _tmpOpenAppId;
        // Only the two text columns can come back null, so only they are checked.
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
        // The order is base fields first, then targetCompanyId through tct, as the ViewDetail
        // constructor declares.
        final ViewDetail _item = new ViewDetail(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpTargetType,_tmpTargetId,_tmpBookType,_tmpTct);
        // Set after construction because the constructor has no key parameter.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs whether or not mapping succeeds.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed for these int, long and text columns.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
