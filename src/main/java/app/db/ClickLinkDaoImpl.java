/*
 * Implements BookEventDao against the click_link table on one RoomDatabase. insert writes a
 * BookEvent through a prepared INSERT OR REPLACE, deleteAll empties the table with a shared
 * DELETE, and getAll maps every row back into BookEvent objects. Each write runs in its own
 * transaction, marked successful only after the statement returns, so a thrown exception rolls it
 * back. The constructor builds both reusable statements from the stored database, so it must run
 * before any other method.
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
public final class ClickLinkDaoImpl implements BookEventDao {
  // The database every statement and query here runs against; it also supplies the transactions.
  private final RoomDatabase db;

  // Compiles the INSERT once and binds each BookEvent into it on every insert call.
  private final EntityInsertionAdapter<BookEvent> insertionAdapter;

  // A reusable compiled DELETE, borrowed and returned around each deleteAll.
  private final SharedSQLiteStatement deleteStatement;

  public ClickLinkDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<BookEvent>(__db) {
      @Override
      public String createQuery() {
        // The sixth placeholder is wrapped in nullif(?, 0). An id of 0 is stored as NULL and
        // SQLite assigns the next key, while an id such as 7 overwrites the row whose _id is 7,
        // because of OR REPLACE.
        return "INSERT OR REPLACE INTO `click_link` (`targetCompanyId`,`bookId`,`bookViewNo`,`pageNo`,`linkId`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, BookEvent value) {
        // Placeholder numbers must match the column list in createQuery, from targetCompanyId at 1
        // to actTime at 11.
        statement.bindLong(1, value.targetCompanyId);
        statement.bindLong(2, value.bookId);
        statement.bindLong(3, value.bookViewNo);
        statement.bindLong(4, value.pageNo);
        // The status field is written to the linkId column, and getAll reads linkId back into the
        // same constructor slot, so the value round-trips.
        statement.bindLong(5, value.status);
        statement.bindLong(6, value.id);
        // A null string is bound with bindNull, so the column holds SQL NULL and getAll can hand
        // back null for it.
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
        final String _query = "DELETE FROM click_link";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BookEvent event) {
    // Room check that this blocking call is not made inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertionAdapter.insert(event);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released in the finally block
    // after it ends, so it goes back for reuse even if execution throws.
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
  public List<BookEvent> getAll() {
    final String _sql = "SELECT * FROM click_link";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    // The query runs with no cancellation signal.
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. getColumnIndexOrThrow throws
      // if a name is missing, so a mismatched schema fails before any row is read.
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNo");
      // The linkId column feeds the variable named status, matching how bind writes it.
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "linkId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // The list is sized to the row count up front. An empty table gives an empty list, not null.
      final List<BookEvent> _result = new ArrayList<BookEvent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        // Only the two text columns are checked for NULL, mirroring the bindNull branches in bind.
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
        // The constructor takes the base fields first and the click-link fields after, which is a
        // different order from the columns.
        final BookEvent _item = new BookEvent(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpPageNo,_tmpStatus);
        // The key is not a constructor argument, so it is set afterwards. A row read here and
        // passed back to insert keeps its _id and replaces itself instead of adding a copy.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty, since no field here needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
