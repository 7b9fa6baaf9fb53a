/*
 * Saves and lists LessonStar rows in the lesson_star table through Room. One insertion adapter,
 * built over the shared RoomDatabase, serves both the varargs insert and the list-based insertAll,
 * and each call is wrapped in its own transaction. findByBookAndUser binds two ids into a pooled
 * query and rebuilds a LessonStar from each row.
 */
package app.course;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LessonStarDaoImpl implements LessonStarDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LessonStar> __insertionAdapterOfLessonStar;

  public LessonStarDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions follow the column list: bookId 1, userId 2, examId 3, libId 4, lessonId 5,
    // starCount 6. OR REPLACE lets a row that clashes on a unique key replace the stored one
    // rather than fail.
    this.__insertionAdapterOfLessonStar = new EntityInsertionAdapter<LessonStar>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `lesson_star` (`bookId`,`userId`,`examId`,`libId`,`lessonId`,`starCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LessonStar value) {
        stmt.bindLong(1, value.bookId);
        stmt.bindLong(2, value.userId);
        stmt.bindLong(3, value.examId);
        stmt.bindLong(4, value.libId);
        stmt.bindLong(5, value.lessonId);
        stmt.bindLong(6, value.starCount);
      }
    };
  }

  @Override
  public void insert(LessonStar... lessonStars) {
    // Calling with no arguments runs an empty transaction and writes nothing. A failure on any
    // element rolls back all of them.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLessonStar.insert(lessonStars);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<LessonStar> lessonStars) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This uses the same adapter as insert, so array callers and list callers get the same
      // replace-on-conflict behaviour.
      __insertionAdapterOfLessonStar.insert(lessonStars);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<LessonStar> findByBookAndUser(int bookId, int userId) {
    // There is no ORDER BY, so row order is whatever SQLite returns and callers should not depend
    // on it.
    final String _sql = "SELECT * FROM lesson_star WHERE bookId = ? AND userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfExamId = CursorUtil.getColumnIndexOrThrow(_cursor, "examId");
      final int _cursorIndexOfLibId = CursorUtil.getColumnIndexOrThrow(_cursor, "libId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfStarCount = CursorUtil.getColumnIndexOrThrow(_cursor, "starCount");
      // A book and user with no rows give an empty list, never null.
      final List<LessonStar> _result = new ArrayList<LessonStar>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LessonStar _item;
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpExamId;
        _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
        final int _tmpLibId;
        _tmpLibId = _cursor.getInt(_cursorIndexOfLibId);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        final int _tmpStarCount;
        _tmpStarCount = _cursor.getInt(_cursorIndexOfStarCount);
        _item = new LessonStar(_tmpBookId,_tmpUserId,_tmpExamId,_tmpLibId,_tmpLessonId,_tmpStarCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on both the normal path and
      // the exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The list is empty because every column maps to an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
