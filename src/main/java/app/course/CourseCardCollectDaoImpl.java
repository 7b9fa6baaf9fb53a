/*
 * Keeps CourseCardCollect rows in the course_card_collect table using Room. The constructor
 * prepares three reusable objects over the shared RoomDatabase: an insertion adapter and two
 * delete statements. The write methods acquire and bind these, then run them inside a transaction.
 * The read methods build pooled queries, walk the cursor and rebuild CourseCardCollect objects
 * from seven numeric columns, then close the cursor and release the query in a finally block.
 * Every public method first asserts it is not running inside a suspending transaction.
 */
package app.course;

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

public final class CourseCardCollectDaoImpl implements CourseCardCollectDao {
  private final RoomDatabase __db;

  /**
   * insertAll uses this adapter, which compiles its statement once and binds each list element in
   * turn.
   */
  private final EntityInsertionAdapter<CourseCardCollect> __insertionAdapterOfCourseCardCollect;

  /**
   * Reused across calls: acquire hands back the cached compiled statement when it is free, and
   * every acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCollectAndUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByBookAndUser;

  public CourseCardCollectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions follow the INSERT column list: bookId 1, libraryId 2, groupId 3, itemId 4,
    // collectId 5, userId 6, time 7. Reordering one side without the other writes values into the
    // wrong columns.
    this.__insertionAdapterOfCourseCardCollect = new EntityInsertionAdapter<CourseCardCollect>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `course_card_collect` (`bookId`,`libraryId`,`groupId`,`itemId`,`collectId`,`userId`,`time`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseCardCollect value) {
        stmt.bindLong(1, value.bookId);
        stmt.bindLong(2, value.libraryId);
        stmt.bindLong(3, value.groupId);
        stmt.bindLong(4, value.itemId);
        stmt.bindLong(5, value.collectId);
        stmt.bindLong(6, value.userId);
        stmt.bindLong(7, value.time);
      }
    };
    // Removes the rows of one collect id for one user. The SQL is compiled once and reused by
    // deleteByCollectAndUser.
    this.__preparedStmtOfDeleteByCollectAndUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM course_card_collect WHERE collectId = ? AND userId = ?";
        return _query;
      }
    };
    // Removes every collection row of one user in one book, regardless of item or collect id.
    this.__preparedStmtOfDeleteByBookAndUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM course_card_collect WHERE bookId=? AND userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<CourseCardCollect> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so a failure on any element rolls back the
      // batch, and an empty list commits nothing.
      __insertionAdapterOfCourseCardCollect.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByCollectAndUser(int collectId, int userId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction begins, with collectId at
    // position 1 and userId at position 2.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCollectAndUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, collectId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // The count of deleted rows is discarded, and deleting where nothing matches is not an
      // error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The shared statement is released after endTransaction, inside finally, so it goes back for
      // reuse even when the delete throws.
      __preparedStmtOfDeleteByCollectAndUser.release(_stmt);
    }
  }

  @Override
  public void deleteByBookAndUser(int bookId, int userId) {
    __db.assertNotSuspendingTransaction();
    // This follows the same pattern as deleteByCollectAndUser, with bookId at position 1 and
    // userId at position 2.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookAndUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByBookAndUser.release(_stmt);
    }
  }

  @Override
  public List<CourseCardCollect> findByBookAndUser(int bookId, int userId) {
    // Rows come back newest first because they are ordered by time descending.
    final String _sql = "SELECT * FROM course_card_collect WHERE bookId = ? AND userId = ? ORDER BY time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "libraryId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfCollectId = CursorUtil.getColumnIndexOrThrow(_cursor, "collectId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      // The list is presized to the cursor's row count, and no match yields an empty list, never
      // null.
      final List<CourseCardCollect> _result = new ArrayList<CourseCardCollect>(_cursor.getCount());
      // The cursor starts before the first row, so this loop visits each row once, in query order.
      while (_cursor.moveToNext()) {
        final CourseCardCollect _item;
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpLibraryId;
        _tmpLibraryId = _cursor.getInt(_cursorIndexOfLibraryId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        final int _tmpCollectId;
        _tmpCollectId = _cursor.getInt(_cursorIndexOfCollectId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _item = new CourseCardCollect(_tmpBookId,_tmpLibraryId,_tmpGroupId,_tmpItemId,_tmpCollectId,_tmpUserId,_tmpTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CourseCardCollect findByItem(int bookId, int userId, int libraryId, int itemId) {
    // All four keys must match. If several rows do, only the first the cursor returns is mapped.
    final String _sql = "SELECT * FROM course_card_collect WHERE bookId = ? AND userId = ? AND libraryId = ? AND itemId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, libraryId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, itemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndexOrThrow(_cursor, "libraryId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "itemId");
      final int _cursorIndexOfCollectId = CursorUtil.getColumnIndexOrThrow(_cursor, "collectId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final CourseCardCollect _result;
      if (_cursor.moveToFirst()) {
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpLibraryId;
        _tmpLibraryId = _cursor.getInt(_cursorIndexOfLibraryId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        final int _tmpCollectId;
        _tmpCollectId = _cursor.getInt(_cursorIndexOfCollectId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        _result = new CourseCardCollect(_tmpBookId,_tmpLibraryId,_tmpGroupId,_tmpItemId,_tmpCollectId,_tmpUserId,_tmpTime);
      } else {
        // With no matching row the method returns null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int countByBookAndUser(int bookId, int userId) {
    // count(*) always yields exactly one row, so the else branch with zero only guards an
    // unexpected empty cursor. For example, three rows for book 5 and user 9 return 3.
    final String _sql = "SELECT count(*) FROM course_card_collect WHERE bookId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The list is empty because all seven columns map to primitive types.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
