/*
 * Stores PPTPageDrawing rows, each keyed by book, lesson and page position, in the PPTPageDrawing
 * table through Room. Writes go through an insertion adapter and a reusable delete statement, and
 * each write runs inside its own transaction. findByPosition reads back at most one row.
 * drawingItemJson is the only nullable column, and both the bind and the read keep a null as null
 * rather than turning it into text.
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

import com.bravano.vvportal.course.datasource.local.PPTPageDrawing;

import java.util.Collections;
import java.util.List;

public final class PPTPageDrawingDaoImpl implements PPTPageDrawingDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PPTPageDrawing> __insertionAdapterOfPPTPageDrawing;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByBookAndLesson;

  public PPTPageDrawingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Values here are read through getters rather than fields. Positions are bookId 1, lessonId 2,
    // position 3, drawingItemJson 4.
    this.__insertionAdapterOfPPTPageDrawing = new EntityInsertionAdapter<PPTPageDrawing>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PPTPageDrawing` (`bookId`,`lessonId`,`position`,`drawingItemJson`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PPTPageDrawing value) {
        stmt.bindLong(1, value.getBookId());
        stmt.bindLong(2, value.getLessonId());
        stmt.bindLong(3, value.getPosition());
        // A null JSON is bound as SQL NULL through bindNull rather than passed to bindString.
        if (value.getDrawingItemJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDrawingItemJson());
        }
      }
    };
    // Removes every page drawing of one lesson in one book, whatever the position.
    this.__preparedStmtOfDeleteByBookAndLesson = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PPTPageDrawing WHERE bookId = ? AND lessonId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(List<PPTPageDrawing> drawingList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A batch is stored entirely, or it is rolled back together if any row fails.
      __insertionAdapterOfPPTPageDrawing.insert(drawingList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByBookAndLesson(int bookId, int lessonId) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound outside the transaction. It is released in the finally
    // block after endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookAndLesson.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, lessonId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByBookAndLesson.release(_stmt);
    }
  }

  @Override
  public PPTPageDrawing findByPosition(int bookId, int lessonId, int position) {
    // Book, lesson and position together select one page. Only the first matching row is used, and
    // no match returns null.
    final String _sql = "SELECT * FROM PPTPageDrawing WHERE bookId = ? AND lessonId = ? AND position = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lessonId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, position);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfDrawingItemJson = CursorUtil.getColumnIndexOrThrow(_cursor, "drawingItemJson");
      final PPTPageDrawing _result;
      if (_cursor.moveToFirst()) {
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final String _tmpDrawingItemJson;
        // Checking isNull first keeps a stored NULL as a Java null instead of reading it as a
        // string.
        if (_cursor.isNull(_cursorIndexOfDrawingItemJson)) {
          _tmpDrawingItemJson = null;
        } else {
          _tmpDrawingItemJson = _cursor.getString(_cursorIndexOfDrawingItemJson);
        }
        _result = new PPTPageDrawing(_tmpBookId,_tmpLessonId,_tmpPosition,_tmpDrawingItemJson);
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
   * The list is empty because no column needs conversion beyond int and String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
