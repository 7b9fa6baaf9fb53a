/*
 * Implements CourseFinishStatusDao on a Room database. insert writes a list through one reusable
 * INSERT OR REPLACE statement inside a transaction. query binds five ids into a pooled SELECT,
 * builds a CourseFinishStatus from the first matching row, and returns null when no row matches.
 * Both methods work only through the RoomDatabase and the insertion adapter set up in the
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
public final class CourseFinishStatusDaoImpl implements CourseFinishStatusDao {
  private final RoomDatabase __db;

  // Built once in the constructor; its prepared statement is reused for every item of every insert
  // call.
  private final EntityInsertionAdapter<CourseFinishStatus> __insertionAdapterOfCourseFinishStatus;

  public CourseFinishStatusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseFinishStatus = new EntityInsertionAdapter<CourseFinishStatus>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that collides with an existing one on a primary-key or unique
        // constraint deletes the old row, so saving the same key again overwrites finishStatus
        // instead of failing.
        return "INSERT OR REPLACE INTO `CourseFinishStatus` (`userId`,`classId`,`trainId`,`projectId`,`courseId`,`finishStatus`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseFinishStatus value) {
        // Indexes are 1-based and follow the column list in createQuery; changing one side without
        // the other writes values into the wrong columns.
        stmt.bindLong(1, value.getUserId());
        stmt.bindLong(2, value.getClassId());
        stmt.bindLong(3, value.getTrainId());
        stmt.bindLong(4, value.getProjectId());
        stmt.bindLong(5, value.getCourseId());
        stmt.bindLong(6, value.getFinishStatus());
      }
    };
  }

  // No type converters are needed, as every column is bound and read as an integer.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final List<CourseFinishStatus> items) {
    // setTransactionSuccessful() is reached only after every row is inserted; endTransaction() runs in finally either way, including
    // when insert throws.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in list order; an empty list inserts nothing and
      // commits an empty transaction.
      __insertionAdapterOfCourseFinishStatus.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public CourseFinishStatus query(int userId, int classId, int trainId, int projectId,
      int courseId) {
    final String _sql = "SELECT * FROM CourseFinishStatus WHERE userId=? AND classId=? AND trainId=? AND projectId=? AND courseId=?";
    // Takes a query object with five argument slots from Room's pool; release() hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the order in which SELECT * returns them does not matter; a
      // missing column throws before any row is read.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfTrainId = CursorUtil.getColumnIndexOrThrow(_cursor, "trainId");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfFinishStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "finishStatus");
      final CourseFinishStatus _result;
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
        final int _tmpFinishStatus;
        _tmpFinishStatus = _cursor.getInt(_cursorIndexOfFinishStatus);
        _result = new CourseFinishStatus(_tmpUserId,_tmpClassId,_tmpTrainId,_tmpProjectId,_tmpCourseId,_tmpFinishStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and calling release() sit in finally so they run even if reading a column
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
