/*
 * Room DAO implementation for distributor_info. insert writes one entity through a prepared INSERT
 * OR REPLACE adapter inside a transaction. query reads the row for an app id and server path back
 * into a new DistributorInfo, or gives null when there is none. Both methods work on the
 * RoomDatabase passed to the constructor and first call assertNotSuspendingTransaction, so neither
 * may run inside a suspending transaction. The adapter is built once in the constructor and reused
 * for every insert.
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
public final class DistributorDaoImpl implements DistributorDao {
  private final RoomDatabase __db;

  // Holds the insert SQL and its binding logic; created once and reused by every insert call.
  private final EntityInsertionAdapter<DistributorInfo> __insertionAdapterOfDistributorInfo;

  public DistributorDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDistributorInfo = new EntityInsertionAdapter<DistributorInfo>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets a second insert with the same appId and serverPath overwrite the earlier
        // row, because those two columns form the primary key; inserting (1, p, d1, q1) and then
        // (1, p, d2, q2) leaves only the second row.
        return "INSERT OR REPLACE INTO `distributor_info` (`appId`,`serverPath`,`distributorId`,`promotionId`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DistributorInfo value) {
        // Placeholders are numbered from 1 in column order. Each String is bound as SQL NULL when
        // it is null, because bindString does not accept null.
        stmt.bindLong(1, value.appId);
        if (value.serverPath == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.serverPath);
        }
        if (value.distributorId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.distributorId);
        }
        if (value.promotionId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.promotionId);
        }
      }
    };
  }

  @Override
  public void insert(final DistributorInfo distributorInfo) {
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert all-or-nothing: if insert throws, setTransactionSuccessful
    // is skipped and endTransaction in the finally block rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDistributorInfo.insert(distributorInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DistributorInfo query(final int appId, final String serverPath) {
    final String _sql = "SELECT * FROM distributor_info WHERE appId=? AND serverPath=?";
    // Takes a pooled query object sized for two arguments; the finally block below must release it
    // so it goes back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, appId);
    _argIndex = 2;
    // A null serverPath binds NULL, and since serverPath=NULL is never true in SQL, such a query
    // matches no row and returns null.
    if (serverPath == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serverPath);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query on the database without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once by name; a missing column throws here instead of reading
      // a wrong field later.
      final int _cursorIndexOfAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "appId");
      final int _cursorIndexOfServerPath = CursorUtil.getColumnIndexOrThrow(_cursor, "serverPath");
      final int _cursorIndexOfDistributorId = CursorUtil.getColumnIndexOrThrow(_cursor, "distributorId");
      final int _cursorIndexOfPromotionId = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionId");
      final DistributorInfo _result;
      // Only the first row is read; the primary key on appId and serverPath allows at most one
      // match.
      if(_cursor.moveToFirst()) {
        _result = new DistributorInfo();
        _result.appId = _cursor.getInt(_cursorIndexOfAppId);
        _result.serverPath = _cursor.getString(_cursorIndexOfServerPath);
        _result.distributorId = _cursor.getString(_cursorIndexOfDistributorId);
        _result.promotionId = _cursor.getString(_cursorIndexOfPromotionId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both run even when reading a column throws, so neither the cursor nor the pooled statement
      // is left open.
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed, because every column is an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
