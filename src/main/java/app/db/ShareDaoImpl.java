/*
 * Implements ShareDao for the share table using one RoomDatabase. The constructor prepares a
 * thirteen-column INSERT OR REPLACE and a reusable DELETE. insert and deleteAll each execute
 * inside a transaction that commits only when the statement finishes without throwing. getAll
 * resolves the column positions once, then builds a Share for each row and restores its key.
 * Because the key is written and read back, a Share read here and inserted again replaces its own
 * row.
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
public final class ShareDaoImpl implements ShareDao {
  // Database behind every statement, query and transaction in this class.
  private final RoomDatabase db;

  // Compiled thirteen-column INSERT reused by each insert call.
  private final EntityInsertionAdapter<Share> insertionAdapter;

  // Shared compiled DELETE used by deleteAll.
  private final SharedSQLiteStatement deleteStatement;

  public ShareDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<Share>(__db) {
      @Override
      public String createQuery() {
        // _id is the eighth placeholder and goes through nullif(?, 0). A Share with id 0 gets a
        // new generated key, and one with id 25 overwrites row 25.
        return "INSERT OR REPLACE INTO `share` (`targetCompanyId`,`bookId`,`bookViewNo`,`pageNo`,`shareId`,`tt`,`bot`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Share value) {
        // Binding order must track the column list. The seven share fields take 1 to 7, the key 8,
        // and the base fields 9 to 13.
        statement.bindLong(1, value.targetCompanyId);
        statement.bindLong(2, value.bookId);
        statement.bindLong(3, value.bookViewNo);
        statement.bindLong(4, value.pageNo);
        statement.bindLong(5, value.shareId);
        statement.bindLong(6, value.tt);
        statement.bindLong(7, value.bot);
        statement.bindLong(8, value.id);
        // A null openAppId is bound as SQL NULL; getAll maps it back to null.
        if (value.openAppId == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.openAppId);
        }
        statement.bindLong(10, value.userId);
        statement.bindLong(11, value.userType);
        if (value.oldVerName == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.oldVerName);
        }
        statement.bindLong(13, value.actTime);
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM share";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Share share) {
    // Rejects a call made inside a suspending transaction before any work starts.
    db.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only after the insert returns, so a failure leaves the
    // transaction to roll back in endTransaction.
    db.beginTransaction();
    try {
      insertionAdapter.insert(share);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // Acquired outside the try and released after endTransaction, so the statement is returned
    // even when the delete throws.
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
  public List<Share> getAll() {
    final String _sql = "SELECT * FROM share";
    // No bind arguments, because the SELECT has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Thirteen lookups by column name, done once. A missing column makes getColumnIndexOrThrow
      // throw before iteration begins.
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNo");
      final int _cursorIndexOfShareId = CursorUtil.getColumnIndexOrThrow(_cursor, "shareId");
      final int _cursorIndexOfTt = CursorUtil.getColumnIndexOrThrow(_cursor, "tt");
      final int _cursorIndexOfBot = CursorUtil.getColumnIndexOrThrow(_cursor, "bot");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // The capacity is the cursor's row count. An empty share table yields an empty list.
      final List<Share> _result = new ArrayList<Share>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final long _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getLong(_cursorIndexOfBookViewNo);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        final int _tmpShareId;
        _tmpShareId = _cursor.getInt(_cursorIndexOfShareId);
        final int _tmpTt;
        _tmpTt = _cursor.getInt(_cursorIndexOfTt);
        final int _tmpBot;
        _tmpBot = _cursor.getInt(_cursorIndexOfBot);
        final String _tmpOpenAppId;
        // Text columns are checked with isNull; the numeric columns are read directly.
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
        // The arguments follow the Share constructor: base fields, then the seven share fields
        // ending with tt and bot.
        final Share _item = new Share(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpPageNo,_tmpShareId,_tmpTt,_tmpBot);
        // The key is not a constructor parameter, so it is copied in afterwards to keep the row's
        // identity.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Always closes the cursor and releases the pooled query, including when a row fails to map.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty list: nothing in this entity needs a converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
