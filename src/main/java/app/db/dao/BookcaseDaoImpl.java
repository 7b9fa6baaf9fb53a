/*
 * Keeps per-user BookcaseItem rows in the BookcaseRecord table. Writes use either the insertion
 * adapter or one of two shared delete statements, which are acquired, bound and then run inside a
 * transaction. Reads sort by addTime descending, so the most recently added record comes first.
 * The row-to-BookcaseItem mapping is repeated in both list queries, so a column change must be
 * made in both.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.book.model.BookcaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookcaseDaoImpl implements BookcaseDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BookcaseItem> __insertionAdapterOfBookcaseItem;

  // Shared statements are compiled once and reused; each acquire() must be matched by release() in
  // a finally block, as the delete methods do.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOne;

  public BookcaseDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookcaseItem = new EntityInsertionAdapter<BookcaseItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: an insert that conflicts with a stored record overwrites it, including its
        // addTime, instead of throwing.
        return "INSERT OR REPLACE INTO `BookcaseRecord` (`userId`,`bookId`,`bookCompanyId`,`addTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookcaseItem value) {
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getBookId());
        stmt.bindLong(3, value.getBookCompanyId());
        stmt.bindLong(4, value.getAddTime());
      }
    };
    this.__preparedStmtOfDeleteByUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookcaseRecord WHERE userId=? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOne = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookcaseRecord WHERE userId=? AND bookId=? AND bookCompanyId=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BookcaseItem bookcaseItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookcaseItem.insert(bookcaseItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BookcaseItem> findByUser(final int userId, final int limit) {
    final String _sql = "SELECT * FROM BookcaseRecord WHERE userId=? ORDER BY addTime DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    // The limit is a bound parameter: 0 yields an empty list and, in SQLite, a negative value
    // removes the cap. Example: limit 3 over five records returns the three with the largest
    // addTime.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name once, before the loop; a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      // Capacity is taken from the row count, so the list does not grow while it fills.
      final List<BookcaseItem> _result = new ArrayList<BookcaseItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookcaseItem _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpBookCompanyId;
        _tmpBookCompanyId = _cursor.getInt(_cursorIndexOfBookCompanyId);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _item = new BookcaseItem(_tmpUserId,_tmpBookId,_tmpBookCompanyId,_tmpAddTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByUser(final int userId) {
    __db.assertNotSuspendingTransaction();
    // Removes every record of the user in one statement; a user with no records leaves the table
    // unchanged and does not throw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the shared statement is returned even when the delete
      // throws.
      __preparedStmtOfDeleteByUser.release(_stmt);
    }
  }

  @Override
  public void deleteOne(final int userId, final int bookId, final int bookCompanyId) {
    __db.assertNotSuspendingTransaction();
    // All three values must match for a row to be removed; a mismatch in any of them deletes
    // nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOne.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, bookId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, bookCompanyId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOne.release(_stmt);
    }
  }

  @Override
  public List<BookcaseItem> findAllByUser(final int userId) {
    // Same query as findByUser without the LIMIT: every record of the user, newest first, or an
    // empty list if there are none.
    final String _sql = "SELECT * FROM BookcaseRecord WHERE userId=? ORDER BY addTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final List<BookcaseItem> _result = new ArrayList<BookcaseItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookcaseItem _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpBookCompanyId;
        _tmpBookCompanyId = _cursor.getInt(_cursorIndexOfBookCompanyId);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        _item = new BookcaseItem(_tmpUserId,_tmpBookId,_tmpBookCompanyId,_tmpAddTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns no converter classes, since every column here is read and bound as a plain int or
  // long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
