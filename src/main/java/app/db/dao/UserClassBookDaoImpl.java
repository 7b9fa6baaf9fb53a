/*
 * Stores and looks up rows of rel_user_class_book, each tying a userId, bookId and bookCompanyId
 * to a classroomId. The constructor builds one insertion adapter and two shared delete statements,
 * once each. Every write binds its arguments, runs in its own transaction and then returns its
 * statement. The one read uses a pooled query, maps at most one row into a TemplateRelation, and
 * closes the cursor and returns the query in a finally block.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

import app.book.model.TemplateRelation;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserClassBookDaoImpl implements TemplateRelationDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<TemplateRelation> insertAdapter;

  private final SharedSQLiteStatement deleteByUserBookAdapter;

  private final SharedSQLiteStatement deleteByUserAdapter;

  public UserClassBookDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<TemplateRelation>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with an existing one on a unique or primary key
        // overwrite it instead of raising an error.
        return "INSERT OR REPLACE INTO `rel_user_class_book` (`userId`,`bookId`,`bookCompanyId`,`classroomId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TemplateRelation entity) {
        // Indices 1 to 4 must follow the column order in the INSERT text, and all four fields are
        // bound as longs.
        statement.bindLong(1, entity.userId);
        statement.bindLong(2, entity.bookId);
        statement.bindLong(3, entity.bookCompanyId);
        statement.bindLong(4, entity.classroomId);
      }
    };
    // A compiled statement shared across calls: each caller must acquire it, bind, execute and
    // release it so the next call can reuse it.
    this.deleteByUserBookAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rel_user_class_book WHERE userId = ? AND bookId = ? AND bookCompanyId = ?";
        return _query;
      }
    };
    this.deleteByUserAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rel_user_class_book WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final TemplateRelation relation) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      insertAdapter.insert(relation);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public TemplateRelation getRelation(final int userId, final int bookId, final int bookCompany) {
    final String _sql = "SELECT * FROM rel_user_class_book WHERE userId = ? AND bookId = ? AND bookCompanyId = ?";
    // Taken from Room's shared query pool and sized for three bind arguments; the finally block
    // must give it back, or it is lost to reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, bookCompany);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final TemplateRelation _result;
      // Only the first matching row is read. Further matches are ignored, and no match returns
      // null, so callers must handle null.
      if (_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpBookCompanyId;
        _tmpBookCompanyId = _cursor.getInt(_cursorIndexOfBookCompanyId);
        final int _tmpClassroomId;
        _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        _result = new TemplateRelation(_tmpUserId,_tmpBookId,_tmpBookCompanyId,_tmpClassroomId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteById(final int userId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByUserAdapter.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    db.beginTransaction();
    try {
      // The count of deleted rows is discarded, and a userId with no rows simply deletes nothing.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      // Released in finally after endTransaction, so the shared statement comes back even when the
      // delete throws.
      deleteByUserAdapter.release(_stmt);
    }
  }

  @Override
  public void deleteRelation(final int userId, final int bookId, final int bookCompany) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByUserBookAdapter.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, bookId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, bookCompany);
    db.beginTransaction();
    try {
      // Removes only rows that match all three ids, whereas deleteById drops every row of the
      // user.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteByUserBookAdapter.release(_stmt);
    }
  }

  /**
   * Empty, because every column is bound and read as a plain integer and needs no type converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
