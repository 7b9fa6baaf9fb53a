/*
 * Implements ClickVideoDao for the click_video table over one RoomDatabase. The constructor
 * prepares an INSERT OR REPLACE adapter and a shared DELETE statement. insert and deleteAll each
 * wrap their single statement in a transaction that commits only if it completes, and getAll turns
 * a cursor over the whole table into ClickVideo objects. The key column is written and read like
 * the other columns, so records keep their identity across an insert-read-insert cycle.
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
public final class ClickVideoDaoImpl implements ClickVideoDao {
  // Source of every statement, query and transaction used here.
  private final RoomDatabase db;

  // Holds the compiled twelve-column INSERT, reused on each insert call.
  private final EntityInsertionAdapter<ClickVideo> insertionAdapter;

  // Compiled once and shared between deleteAll calls through acquire and release.
  private final SharedSQLiteStatement deleteStatement;

  public ClickVideoDaoImpl(final RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ClickVideo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) at the seventh position turns an unset id of 0 into NULL so SQLite
        // generates a key. A positive id, such as 12, instead replaces the existing row 12.
        return "INSERT OR REPLACE INTO `click_video` (`targetCompanyId`,`bookId`,`bookViewNo`,`pageNo`,`mediaId`,`itemType`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ClickVideo value) {
        // Indexes 1 to 12 follow the column list exactly. Adding a column means shifting every
        // later index, including the _id slot at 7.
        statement.bindLong(1, value.targetCompanyId);
        statement.bindLong(2, value.bookId);
        statement.bindLong(3, value.bookViewNo);
        statement.bindLong(4, value.pageNo);
        statement.bindLong(5, value.mediaId);
        statement.bindLong(6, value.itemType);
        statement.bindLong(7, value.id);
        // A null openAppId is stored as SQL NULL through bindNull rather than passed to
        // bindString.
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
    this.deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM click_video";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ClickVideo clickVideo) {
    // Fails fast if this blocking call is made inside a suspending transaction.
    db.assertNotSuspendingTransaction();
    // Success is flagged only after the insert returns. If it throws, endTransaction in the
    // finally block rolls the write back.
    db.beginTransaction();
    try {
      insertionAdapter.insert(clickVideo);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    db.assertNotSuspendingTransaction();
    // The statement is borrowed before the transaction opens and released only after
    // endTransaction, so another deleteAll can reuse it even after a failure.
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
  public List<ClickVideo> getAll() {
    final String _sql = "SELECT * FROM click_video";
    // Zero arguments are declared because the SELECT has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // All twelve indexes are resolved by name once. Any missing column makes
      // getColumnIndexOrThrow throw before the list is built.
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
      // The initial capacity equals the row count. With no rows the loop never runs and an empty
      // list is returned.
      final List<ClickVideo> _result = new ArrayList<ClickVideo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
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
        // Nullable text columns are checked with isNull so a stored NULL becomes a Java null
        // instead of going through getString.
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
        // The arguments follow the entity constructor: base fields first, then the six click-video
        // fields, ending with mediaId and itemType.
        final ClickVideo _item = new ClickVideo(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpPageNo,_tmpMediaId,_tmpItemType);
        // _id is assigned after construction because the constructor does not accept it. Keeping
        // it lets a later insert of this object overwrite the same row.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The finally block closes the cursor and returns the pooled query whether mapping succeeds
      // or throws.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are required for these column types.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
