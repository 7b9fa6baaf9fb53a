/*
 * Stores and reads CourseApiTime rows in the course_api_time table through Room. The constructor
 * builds one insertion adapter over the shared RoomDatabase. insert runs that adapter inside a
 * transaction. findRecord binds three ids into a pooled query and maps the first matching row back
 * into an object.
 */
package app.course;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class CourseApiTimeDaoImpl implements CourseApiTimeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CourseApiTime> __insertionAdapterOfCourseApiTime;

  public CourseApiTimeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The INSERT column list fixes the 1-based positions that bind must use: apiId 1, reqTime 2,
    // userId 3, bookId 4. OR REPLACE makes a row that clashes on a unique key overwrite the stored
    // one instead of failing.
    this.__insertionAdapterOfCourseApiTime = new EntityInsertionAdapter<CourseApiTime>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `course_api_time` (`apiId`,`reqTime`,`userId`,`bookId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseApiTime value) {
        stmt.bindLong(1, value.apiId);
        stmt.bindLong(2, value.reqTime);
        stmt.bindLong(3, value.userId);
        stmt.bindLong(4, value.bookId);
      }
    };
  }

  @Override
  public void insert(CourseApiTime record) {
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block commits only if setTransactionSuccessful was reached, so
    // an exception from the insert rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseApiTime.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CourseApiTime findRecord(int bookId, int userId, int apiId) {
    final String _sql = "SELECT * FROM course_api_time WHERE bookId=? AND userId=? AND apiId=?";
    // The pooled query takes three arguments, bound in placeholder order: bookId, userId, apiId.
    // It is released only after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, apiId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfApiId = CursorUtil.getColumnIndexOrThrow(_cursor, "apiId");
      final int _cursorIndexOfReqTime = CursorUtil.getColumnIndexOrThrow(_cursor, "reqTime");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final CourseApiTime _result;
      // Only the first row is read, and with no match the method returns null, so callers must
      // check for it.
      if (_cursor.moveToFirst()) {
        final int _tmpApiId;
        _tmpApiId = _cursor.getInt(_cursorIndexOfApiId);
        final long _tmpReqTime;
        _tmpReqTime = _cursor.getLong(_cursorIndexOfReqTime);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        _result = new CourseApiTime(_tmpApiId,_tmpReqTime,_tmpUserId,_tmpBookId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column is a plain number.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
