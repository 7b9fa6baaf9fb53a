/*
 * Stores, deletes and lists rows of rel_course_lesson_group, each of which links a book and lesson
 * to a group and library. Inserts pass through a reused insertion adapter, deletes through a
 * reused shared statement, and the lookup through a pooled query; each write runs in its own
 * transaction. findByBookAndLesson and deleteByBookAndLesson filter on the same bookId and
 * lessonId clause, so a delete removes exactly the rows the lookup would return at that moment.
 */
package app.course;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class RelCourseLessonGroupDaoImpl implements RelCourseLessonGroupDao {
  private final RoomDatabase __db;

  /**
   * Reused for every insertLessonGroups call.
   */
  private final EntityInsertionAdapter<RelCourseLessonGroup> __insertionAdapterOfRelCourseLessonGroup;

  /**
   * Compiled DELETE reused across calls; each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByBookAndLesson;

  public RelCourseLessonGroupDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRelCourseLessonGroup = new EntityInsertionAdapter<RelCourseLessonGroup>(__db) {
      @Override
      public String createQuery() {
        // nullif makes a bound id of 0 go in as NULL rather than 0, and clashing rows are replaced
        // instead of rejected. Bind index 1 is the id, and indices 2 to 5 follow the column list.
        return "INSERT OR REPLACE INTO `rel_course_lesson_group` (`_id`,`bookId`,`lessonId`,`groupId`,`libraryId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final RelCourseLessonGroup value) {
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.bookId);
        statement.bindLong(3, value.lessonId);
        statement.bindLong(4, value.groupId);
        statement.bindLong(5, value.libraryId);
      }
    };
    this.__preparedStmtOfDeleteByBookAndLesson = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rel_course_lesson_group WHERE bookId = ? AND lessonId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertLessonGroups(final RelCourseLessonGroup... items) {
    __db.assertNotSuspendingTransaction();
    // All varargs rows commit together or roll back together if one throws; an empty call writes
    // nothing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRelCourseLessonGroup.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByBookAndLesson(final int bookId, final int lessonId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before binding and released in the finally block after the
    // transaction ends, so it is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookAndLesson.acquire();
    int _argIndex = 1;
    // bookId fills placeholder 1 and lessonId placeholder 2, matching the WHERE order.
    // deleteByBookAndLesson(4, 9) removes every row with bookId 4 and lessonId 9; matching none is
    // not an error.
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
  public List<RelCourseLessonGroup> findByBookAndLesson(final int bookId, final int lessonId) {
    // Uses the same filter as the delete and returns every matching relation row; with no ORDER
    // BY, the row order is not specified.
    final String _sql = "SELECT * FROM rel_course_lesson_group WHERE bookId = ? AND lessonId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "_id");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndex(_cursor, "bookId");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndex(_cursor, "lessonId");
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndex(_cursor, "groupId");
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndex(_cursor, "libraryId");
      // The list is sized from the row count; no matches give an empty list, not null.
      final List<RelCourseLessonGroup> _result = new ArrayList<RelCourseLessonGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RelCourseLessonGroup _item;
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final int _tmpLibraryId;
        _tmpLibraryId = _cursor.getInt(_cursorIndexOfLibraryId);
        // The constructor takes only the four key columns, so the row's _id is assigned to the id
        // field afterwards; without that step, the returned entities would not carry their stored
        // id.
        _item = new RelCourseLessonGroup(_tmpBookId,_tmpLessonId,_tmpGroupId,_tmpLibraryId);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and releases the pooled query whether or not reading threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * This DAO needs no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
