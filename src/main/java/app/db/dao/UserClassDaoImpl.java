/*
 * Keeps rel_user_class rows that link a userId to a classroomId, each row with its own _id. A
 * prebuilt insertion adapter and a shared delete statement do the writes, each in its own
 * transaction. findByUserId maps every matching row into a list.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.book.model.UserClass;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class UserClassDaoImpl implements UserClassDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<UserClass> insertAdapter;

  private final SharedSQLiteStatement deleteAdapter;

  public UserClassDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertAdapter = new EntityInsertionAdapter<UserClass>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips a conflicting row silently instead of replacing it. nullif binds an id
        // of 0 as NULL so the database picks the key: an entity with id 0 gets a new key, while
        // one with id 7 keeps 7.
        return "INSERT OR IGNORE INTO `rel_user_class` (`_id`,`userId`,`classroomId`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserClass entity) {
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.userId);
        statement.bindLong(3, entity.classroomId);
      }
    };
    this.deleteAdapter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rel_user_class WHERE userId = ?";
        return _query;
      }
    };
  }

  @Override
  public List<UserClass> findByUserId(final int userId) {
    final String _sql = "SELECT * FROM rel_user_class WHERE userId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      // Sized from the row count up front; no matches yield an empty list, never null.
      final List<UserClass> _result = new ArrayList<UserClass>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UserClass _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpClassroomId;
        _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        // The constructor takes only userId and classroomId, so the stored _id is set on the field
        // afterwards.
        _item = new UserClass(_tmpUserId,_tmpClassroomId);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.id = _tmpId;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByUserId(final int userId) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAdapter.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    db.beginTransaction();
    try {
      // Removes every row of the user; a user with no rows deletes nothing.
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteAdapter.release(_stmt);
    }
  }

  @Override
  public void insertAll(final List<UserClass> classes) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // The whole list is written in one transaction. If any row throws, endTransaction runs
      // without setTransactionSuccessful and none of the list is kept. Rows skipped by OR IGNORE
      // do not count as failures.
      insertAdapter.insert(classes);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
