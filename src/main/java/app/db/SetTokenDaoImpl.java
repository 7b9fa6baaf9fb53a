/*
 * Implements PageEventDao against the set_token table, which stores one numeric ntk column beside
 * the base columns. The constructor builds a seven-column INSERT OR REPLACE adapter and a shared
 * DELETE. insert and deleteAll each run one statement in a transaction that commits only on
 * success. getAll reads every row into a PageEvent, putting ntk into its pageNo field.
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
public final class SetTokenDaoImpl implements PageEventDao {
  // Database that owns the statements, queries and transactions below.
  private final RoomDatabase db;

  // Prepared once; each insert binds one PageEvent into it.
  private final EntityInsertionAdapter<PageEvent> insertionAdapter;

  // A shared compiled DELETE, acquired and released around every deleteAll.
  private final SharedSQLiteStatement deleteStatement;

  public SetTokenDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<PageEvent>(__db) {
      @Override
      public String createQuery() {
        // With nullif on the second placeholder, a PageEvent whose id is 0 gets a fresh key, while
        // id 3 replaces the row with _id 3.
        return "INSERT OR REPLACE INTO `set_token` (`ntk`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, PageEvent value) {
        // The pageNo field is written to the ntk column, and getAll reads ntk back into pageNo.
        statement.bindLong(1, value.pageNo);
        statement.bindLong(2, value.id);
        // bindNull keeps a null openAppId as SQL NULL, which getAll turns back into null.
        if (value.openAppId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.openAppId);
        }
        statement.bindLong(4, value.userId);
        statement.bindLong(5, value.userType);
        if (value.oldVerName == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.oldVerName);
        }
        statement.bindLong(7, value.actTime);
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM set_token";
        return _query;
      }
    };
  }

  @Override
  public void insert(final PageEvent setToken) {
    // Room guard against running this blocking write inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(setToken);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The borrowed statement is returned in finally, after the transaction ends, whether or not
    // the delete succeeded.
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
  public List<PageEvent> getAll() {
    final String _sql = "SELECT * FROM set_token";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // ntk's index feeds pageNo. A table without ntk or any other listed column makes
      // getColumnIndexOrThrow throw before any row is read.
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "ntk");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // Sized from the row count; an empty table returns an empty list.
      final List<PageEvent> _result = new ArrayList<PageEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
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
        // PageEvent takes userType after actTime, the same order as the base constructor, so these
        // arguments follow that order, not the column order.
        final PageEvent _item = new PageEvent(_tmpOpenAppId,_tmpUserId,_tmpOldVerName,_tmpActTime,_tmpUserType,_tmpPageNo);
        // The key is set separately because PageEvent's constructor does not take it.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws, so the cursor is never left open and the query goes back to
      // its pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list: every column maps without a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
