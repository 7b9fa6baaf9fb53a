/*
 * Persists AdSkipStatus rules in book_ad_rule and finds the rule for a bookId and bookCId pair.
 * Each insert runs in its own transaction through a reusable adapter. The lookup binds both ids,
 * reads at most the first matching row, and returns null when none matches.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.book.model.AdSkipStatus;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookRuleDaoImpl implements BookRuleDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AdSkipStatus> __insertionAdapterOfAdSkipStatus;

  public BookRuleDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdSkipStatus = new EntityInsertionAdapter<AdSkipStatus>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets an insert that conflicts with a stored rule overwrite it rather than
        // throw.
        return "INSERT OR REPLACE INTO `book_ad_rule` (`skipStatus`,`bookId`,`bookCId`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdSkipStatus value) {
        stmt.bindLong(1, value.getSkipStatus());
        stmt.bindLong(2, value.getBookId());
        stmt.bindLong(3, value.getBookCId());
      }
    };
  }

  @Override
  public void insert(final AdSkipStatus adSkipStatus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, the transaction ends without being marked successful, so nothing is
      // written.
      __insertionAdapterOfAdSkipStatus.insert(adSkipStatus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public AdSkipStatus findRule(final int bookId, final int bookCId) {
    final String _sql = "SELECT * FROM book_ad_rule WHERE bookId=? AND bookCId=?";
    // The pooled statement is sized for exactly two arguments, bound at positions 1 and 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bookCId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSkipStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "skipStatus");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookCId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCId");
      final AdSkipStatus _result;
      // Only the first row is read; if several rows share the pair, the query does not fix which
      // one comes first. No row gives null, so callers must check the result.
      if(_cursor.moveToFirst()) {
        final int _tmpSkipStatus;
        _tmpSkipStatus = _cursor.getInt(_cursorIndexOfSkipStatus);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpBookCId;
        _tmpBookCId = _cursor.getInt(_cursorIndexOfBookCId);
        _result = new AdSkipStatus(_tmpSkipStatus,_tmpBookId,_tmpBookCId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and statement are freed in finally, even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
