/*
 * Stores and reads rows of the api table as ApiStat values through the Room library. insert writes
 * one ApiStat inside a transaction, using a prepared INSERT OR REPLACE whose eight placeholders
 * are filled by the adapter's bind method. findFirst runs SELECT * and maps the first row back
 * into an ApiStat, or returns null when the table is empty. Both methods use the RoomDatabase
 * passed to the constructor and refuse to run on the main thread.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class ApiDaoImpl implements ApiDao {
  /**
   * Every statement and query of this DAO runs against this database, which also owns the
   * transaction opened in insert.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ApiStat> __insertionAdapterOfApiStat;

  public ApiDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfApiStat = new EntityInsertionAdapter<ApiStat>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing one on a unique key replaces it
        // instead of raising a constraint error, so repeating the same id leaves one row with the
        // later values if id is that key.
        return "INSERT OR REPLACE INTO `api` (`id`,`time`,`statDomain`,`statSD`,`insertRecord`,`getRecord`,`marsSend`,`marsPull`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ApiStat value) {
        // Placeholder indexes are 1-based and follow the column list: 1 is id, 2 is time, 3 to 8
        // are the text columns, so changing the column list means renumbering these binds.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.time);
        // Text fields may be null and are bound as SQL NULL, since bindString does not accept a
        // null value.
        if (value.statDomain == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.statDomain);
        }
        if (value.statSD == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.statSD);
        }
        if (value.insertRecord == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.insertRecord);
        }
        if (value.getRecord == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRecord);
        }
        if (value.marsSend == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.marsSend);
        }
        if (value.marsPull == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.marsPull);
        }
      }
    };
    // The delete statement is created but not kept.
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM api";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ApiStat api) {
    // Room throws here when called on the main thread unless the database was built to allow it.
    __db.assertNotMainThread();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfApiStat.insert(api);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ApiStat findFirst() {
    // With no ORDER BY, which row comes first is up to SQLite; only with a single row in the table
    // is the result fixed.
    final String _sql = "SELECT * FROM api";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the order SELECT * returns them in does not matter; a
      // missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfStatDomain = CursorUtil.getColumnIndexOrThrow(_cursor, "statDomain");
      final int _cursorIndexOfStatSD = CursorUtil.getColumnIndexOrThrow(_cursor, "statSD");
      final int _cursorIndexOfInsertRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "insertRecord");
      final int _cursorIndexOfGetRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "getRecord");
      final int _cursorIndexOfMarsSend = CursorUtil.getColumnIndexOrThrow(_cursor, "marsSend");
      final int _cursorIndexOfMarsPull = CursorUtil.getColumnIndexOrThrow(_cursor, "marsPull");
      final ApiStat _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final long _tmpTime;
        _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        final String _tmpStatDomain;
        if (_cursor.isNull(_cursorIndexOfStatDomain)) {
          _tmpStatDomain = null;
        } else {
          _tmpStatDomain = _cursor.getString(_cursorIndexOfStatDomain);
        }
        final String _tmpStatSD;
        if (_cursor.isNull(_cursorIndexOfStatSD)) {
          _tmpStatSD = null;
        } else {
          _tmpStatSD = _cursor.getString(_cursorIndexOfStatSD);
        }
        final String _tmpInsertRecord;
        if (_cursor.isNull(_cursorIndexOfInsertRecord)) {
          _tmpInsertRecord = null;
        } else {
          _tmpInsertRecord = _cursor.getString(_cursorIndexOfInsertRecord);
        }
        final String _tmpGetRecord;
        if (_cursor.isNull(_cursorIndexOfGetRecord)) {
          _tmpGetRecord = null;
        } else {
          _tmpGetRecord = _cursor.getString(_cursorIndexOfGetRecord);
        }
        final String _tmpMarsSend;
        if (_cursor.isNull(_cursorIndexOfMarsSend)) {
          _tmpMarsSend = null;
        } else {
          _tmpMarsSend = _cursor.getString(_cursorIndexOfMarsSend);
        }
        final String _tmpMarsPull;
        if (_cursor.isNull(_cursorIndexOfMarsPull)) {
          _tmpMarsPull = null;
        } else {
          _tmpMarsPull = _cursor.getString(_cursorIndexOfMarsPull);
        }
        _result = new ApiStat(_tmpId,_tmpTime,_tmpStatDomain,_tmpStatSD,_tmpInsertRecord,_tmpGetRecord,_tmpMarsSend,_tmpMarsPull);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws; the query
      // must not be used after release.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed by this DAO.
  public static List<Class<?>> emptyClassList() {
    // Collections.emptyList gives a shared immutable list, so callers cannot add to it.
    return Collections.emptyList();
  }
}
