/*
 * Stores and reads DictBook records through Room. saveBook writes one record, clear deletes every
 * row, and getFirstBook reads one row back, or null when the table is empty. The insert and delete
 * statements are built once in the constructor and reused on every call. Each method first asserts
 * that the caller is not inside a suspending transaction. Each write then runs in its own
 * transaction that commits only if the statement finished without throwing.
 */
package app.dict.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravano.vvportal.dict.main.data.bean.DictBook;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DictBookDaoImpl implements DictBookDao {
  // The database every statement and query here runs against; it is passed in by the caller.
  private final RoomDatabase __db;

  // Reusable insert statement for saveBook; it maps all 13 DictBook columns in a fixed order.
  private final EntityInsertionAdapter<DictBook> __insertionAdapterOfDictBook;

  // Shared delete-all statement; clear acquires it and releases it on each call.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public DictBookDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDictBook = new EntityInsertionAdapter<DictBook>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE makes a row that clashes with an existing key replace that row instead
        // of failing. Saving the same book twice leaves one row.
        return "INSERT OR REPLACE INTO `DictBook` (`companyId`,`companyIdentifier`,`bookId`,`bookIdentifier`,`seriesId`,`seriesIdentifier`,`categoryId`,`appId`,`base`,`dictSeriesId`,`dictSeriesIdf`,`searchLimit`,`periodAuthorized`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final DictBook value) {
        // Bind positions 1 to 13 must follow the column list in createQuery exactly; a shifted
        // index would store a value in the wrong column.
        statement.bindLong(1, value.getCompanyId());
        // Each nullable string is bound as SQL NULL explicitly, rather than passed to bindString.
        if (value.getCompanyIdentifier() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCompanyIdentifier());
        }
        statement.bindLong(3, value.getBookId());
        if (value.getBookIdentifier() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getBookIdentifier());
        }
        if (value.getSeriesId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getSeriesId());
        }
        if (value.getSeriesIdentifier() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getSeriesIdentifier());
        }
        if (value.getCategoryId() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getCategoryId());
        }
        statement.bindLong(8, value.getAppId());
        if (value.getBase() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getBase());
        }
        statement.bindLong(10, value.getDictSeriesId());
        if (value.getDictSeriesIdf() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getDictSeriesIdf());
        }
        statement.bindLong(12, value.getSearchLimit());
        // SQLite has no boolean type, so periodAuthorized is stored as 1 for true and 0 for false;
        // getFirstBook reverses this.
        final int _tmp;
        _tmp = value.isPeriodAuthorized() ? 1 : 0;
        statement.bindLong(13, _tmp);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The always-true WHERE clause matches every row, so the whole table is emptied.
        final String _query = "DELETE FROM DictBook WHERE 1 = 1";
        return _query;
      }
    };
  }

  // The DictBook columns need no type converters, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void saveBook(final DictBook dictBook) {
    // Throws if called from a suspending transaction, where this blocking call must not run.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally rolls
      // the insert back.
      __insertionAdapterOfDictBook.insert(dictBook);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared statement before the transaction starts; it is released only after
    // endTransaction, so it is never handed back while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public DictBook getFirstBook() {
    // With LIMIT 1 and no ORDER BY, the row returned is whichever one SQLite yields first.
    final String _sql = "SELECT * FROM DictBook LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without a cancellation signal; the false argument also leaves the cursor
    // unwrapped.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so a reordered table still maps correctly; a missing
      // column throws instead of reading garbage.
      final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
      final int _cursorIndexOfCompanyIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "companyIdentifier");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "bookIdentifier");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfSeriesIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesIdentifier");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfBase = CursorUtil.getColumnIndexOrThrow(_cursor, "base");
      final int _cursorIndexOfDictSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "dictSeriesId");
      final int _cursorIndexOfDictSeriesIdf = CursorUtil.getColumnIndexOrThrow(_cursor, "dictSeriesIdf");
      final int _cursorIndexOfSearchLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "searchLimit");
      final int _cursorIndexOfPeriodAuthorized = CursorUtil.getColumnIndexOrThrow(_cursor, "periodAuthorized");
      final DictBook _result;
      // moveToFirst returns false on an empty table, which makes the method return null.
      if (_cursor.moveToFirst()) {
        final int _tmpCompanyId;
        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
        final String _tmpCompanyIdentifier;
        if (_cursor.isNull(_cursorIndexOfCompanyIdentifier)) {
          _tmpCompanyIdentifier = null;
        } else {
          _tmpCompanyIdentifier = _cursor.getString(_cursorIndexOfCompanyIdentifier);
        }
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final String _tmpBookIdentifier;
        if (_cursor.isNull(_cursorIndexOfBookIdentifier)) {
          _tmpBookIdentifier = null;
        } else {
          _tmpBookIdentifier = _cursor.getString(_cursorIndexOfBookIdentifier);
        }
        final String _tmpSeriesId;
        if (_cursor.isNull(_cursorIndexOfSeriesId)) {
          _tmpSeriesId = null;
        } else {
          _tmpSeriesId = _cursor.getString(_cursorIndexOfSeriesId);
        }
        final String _tmpSeriesIdentifier;
        if (_cursor.isNull(_cursorIndexOfSeriesIdentifier)) {
          _tmpSeriesIdentifier = null;
        } else {
          _tmpSeriesIdentifier = _cursor.getString(_cursorIndexOfSeriesIdentifier);
        }
        final String _tmpCategoryId;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategoryId = null;
        } else {
          _tmpCategoryId = _cursor.getString(_cursorIndexOfCategoryId);
        }
        final int _tmpAppId;
        _tmpAppId = _cursor.getInt(_cursorIndexOfAppId);
        final String _tmpBase;
        if (_cursor.isNull(_cursorIndexOfBase)) {
          _tmpBase = null;
        } else {
          _tmpBase = _cursor.getString(_cursorIndexOfBase);
        }
        final int _tmpSearchLimit;
        _tmpSearchLimit = _cursor.getInt(_cursorIndexOfSearchLimit);
        final boolean _tmpPeriodAuthorized;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPeriodAuthorized);
        // Any nonzero stored value counts as true, not only 1.
        _tmpPeriodAuthorized = _tmp != 0;
        // The constructor takes 11 of the 13 columns; dictSeriesId and dictSeriesIdf are applied
        // through setters just below.
        _result = new DictBook(_tmpCompanyId,_tmpCompanyIdentifier,_tmpBookId,_tmpBookIdentifier,_tmpSeriesId,_tmpSeriesIdentifier,_tmpCategoryId,_tmpAppId,_tmpBase,_tmpSearchLimit,_tmpPeriodAuthorized);
        final int _tmpDictSeriesId;
        _tmpDictSeriesId = _cursor.getInt(_cursorIndexOfDictSeriesId);
        _result.setDictSeriesId(_tmpDictSeriesId);
        final String _tmpDictSeriesIdf;
        if (_cursor.isNull(_cursorIndexOfDictSeriesIdf)) {
          _tmpDictSeriesIdf = null;
        } else {
          _tmpDictSeriesIdf = _cursor.getString(_cursorIndexOfDictSeriesIdf);
        }
        _result.setDictSeriesIdf(_tmpDictSeriesIdf);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released on every path, including when a column
      // lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
