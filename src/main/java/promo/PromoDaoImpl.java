/*
 * Room DAO implementation for promo_info. insert writes one purchase row through a prepared INSERT
 * OR REPLACE adapter inside a transaction. query maps the row for an app id and server path into a
 * new PromoInfo, or gives null when there is none. Both methods use the RoomDatabase passed to the
 * constructor and first call assertNotSuspendingTransaction, so they must not run inside a
 * suspending transaction. The insertion adapter is built once and reused, and each query takes a
 * pooled statement that it releases before returning.
 */
package promo;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PromoDaoImpl implements PromoDao {
  private final RoomDatabase __db;

  // Holds the seven-column insert SQL and its binding; created once in the constructor and reused
  // by every insert.
  private final EntityInsertionAdapter<PromoInfo> __insertionAdapterOfPromoInfo;

  public PromoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromoInfo = new EntityInsertionAdapter<PromoInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites any row with the same appId and serverPath, the primary key;
        // storing a new purchase for the same app and server replaces the old one instead of
        // failing on a constraint.
        return "INSERT OR REPLACE INTO `promo_info` (`appId`,`serverPath`,`buyId`,`buyUserId`,`detailId`,`startTime`,`endTime`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromoInfo value) {
        // Placeholders follow the column order of the SQL, 1 to 7. Each String is bound as SQL
        // NULL when null, because bindString does not accept null.
        stmt.bindLong(1, value.appId);
        if (value.serverPath == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverPath);
        }
        if (value.buyId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.buyId);
        }
        if (value.buyUserId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.buyUserId);
        }
        if (value.detailId == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.detailId);
        }
        if (value.startTime == null) {
          stmt.bindNull(6);
        } else {
          // The start and end times are stored as the text they hold; nothing here parses them as
          // dates.
          stmt.bindString(6, value.startTime);
        }
        if (value.endTime == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.endTime);
        }
      }
    };
  }

  @Override
  public void insert(final PromoInfo promoInfo) {
    __db.assertNotSuspendingTransaction();
    // Wrapping the insert makes it all-or-nothing: an exception skips setTransactionSuccessful,
    // and endTransaction then rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromoInfo.insert(promoInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PromoInfo query(final int appId, final String serverPath) {
    final String _sql = "SELECT * FROM promo_info WHERE appId=? AND serverPath=?";
    // Pooled statement sized for the two WHERE arguments; the finally block releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appId);
    _argIndex = 2;
    // A null serverPath binds NULL, which serverPath=? never matches, so the method then returns
    // null.
    if (serverPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverPath);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the database without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is resolved once by name and throws if the column is absent, rather than
      // misreading another field.
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfServerPath = CursorUtil.getColumnIndexOrThrow(_cursor, "serverPath");
      final int _cursorIndexOfBuyId = CursorUtil.getColumnIndexOrThrow(_cursor, "buyId");
      final int _cursorIndexOfBuyUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "buyUserId");
      final int _cursorIndexOfDetailId = CursorUtil.getColumnIndexOrThrow(_cursor, "detailId");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final PromoInfo _result;
      // At most one row can match the primary key, so only the first is read; an empty cursor
      // gives null.
      if(_cursor.moveToFirst()) {
        _result = new PromoInfo();
        _result.appId = _cursor.getInt(_cursorIndexOfAppId);
        _result.serverPath = _cursor.getString(_cursorIndexOfServerPath);
        _result.buyId = _cursor.getString(_cursorIndexOfBuyId);
        _result.buyUserId = _cursor.getString(_cursorIndexOfBuyUserId);
        _result.detailId = _cursor.getString(_cursorIndexOfDetailId);
        _result.startTime = _cursor.getString(_cursorIndexOfStartTime);
        _result.endTime = _cursor.getString(_cursorIndexOfEndTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Runs even when mapping throws, closing the cursor and returning the statement to its pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Every column is an int or a String, so no type converters are listed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
