/*
 * Implements LessonFinishStatusDao on a Room database. insert pushes a whole list through one
 * reusable INSERT OR REPLACE statement inside a single transaction. query binds six ids into a
 * pooled SELECT, builds a LessonFinishStatus from the first matching row, and returns null when
 * none matches. The two methods share only the RoomDatabase and the insertion adapter built in the
 * constructor.
 */
package app.material.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LessonFinishStatusDaoImpl implements LessonFinishStatusDao {
  private final RoomDatabase __db;

  // Built once per DAO; its statement is reused across rows and across calls.
  private final EntityInsertionAdapter<LessonFinishStatus> __insertionAdapterOfLessonFinishStatus;

  public LessonFinishStatusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLessonFinishStatus = new EntityInsertionAdapter<LessonFinishStatus>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, inserting a row whose primary-key or unique columns match an existing
        // row removes the old row first, so a repeated save keeps only the latest status.
        return "INSERT OR REPLACE INTO `LessonFinishStatus` (`userId`,`classId`,`trainId`,`projectId`,`courseId`,`lessonId`,`status`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonFinishStatus value) {
        // There are seven placeholders, bound 1 to 7 in the column order of createQuery; the two
        // lists must stay aligned or values land in the wrong columns.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getClassId());
        stmt.bindLong(3, value.getTrainId());
        stmt.bindLong(4, value.getProjectId());
        stmt.bindLong(5, value.getCourseId());
        stmt.bindLong(6, value.getLessonId());
        stmt.bindLong(7, value.getStatus());
      }
    };
  }

  // The list is empty because every field maps to an integer column without conversion.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<LessonFinishStatus> list) {
    // The whole list goes through one setTransactionSuccessful()/endTransaction() bracket; if any row throws, setTransactionSuccessful() is skipped and endTransaction()
    // still runs from finally.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Elements are bound and executed one by one in list order; if two elements collide on a
      // key, the later one replaces the earlier.
      __insertionAdapterOfLessonFinishStatus.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LessonFinishStatus query(int userId, int classId, int trainId, int projectId, int courseId,
      int lessonId) {
    final String _sql = "SELECT * FROM LessonFinishStatus WHERE userId=? AND classId=? AND trainId=? AND projectId=? AND courseId=? AND lessonId=?";
    // The 6 sizes the pooled query's argument slots to the six placeholders; release() in finally
    // returns the query to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, classId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, trainId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, projectId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, courseId);
    _argIndex = 6;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name rather than position, so the column order of SELECT * is
      // irrelevant; an absent column throws IllegalArgumentException.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfTrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "trainId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final LessonFinishStatus _result;
      // If more than one row matches, only the first is turned into an object.
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpClassId;
        _tmpClassId = _cursor.getInt(_cursorIndexOfClassId);
        final int _tmpTrainId;
        _tmpTrainId = _cursor.getInt(_cursorIndexOfTrainId);
        final int _tmpProjectId;
        _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result = new LessonFinishStatus(_tmpUserId,_tmpClassId,_tmpTrainId,_tmpProjectId,_tmpCourseId,_tmpLessonId,_tmpStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every exit, so the cursor is closed and release() called even when a getInt throws.
      _cursor.close();
      _statement.release();
    }
  }
}
