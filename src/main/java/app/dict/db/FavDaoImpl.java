/*
 * Keeps the DictFavBean favourites table through Room. insert adds or replaces one favourite,
 * delete removes the rows whose paramEId matches, deleteAll empties the table, and loadAll returns
 * every row, newest favTime first. The statements are built once in the constructor and shared
 * across calls. Each write runs in its own transaction that commits only after its statement has
 * run without throwing.
 */
package app.dict.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravano.vvportal.dict.main.data.bean.DictFavBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FavDaoImpl implements FavDao {
  private final RoomDatabase __db;

  // Reusable insert for all 13 DictFavBean columns; insert uses it.
  private final EntityInsertionAdapter<DictFavBean> __insertionAdapterOfDictFavBean;

  // Shared delete-by-paramEId statement; it is rebound on each call to delete.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FavDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDictFavBean = new EntityInsertionAdapter<DictFavBean>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DictFavBean` (`XId`,`modeName`,`paramEId`,`paramType`,`paramHwArr`,`paramNameArr`,`paramXmlPath`,`paramTxt1`,`paramTxt2`,`paramTxt3`,`prmCollectionId`,`prmCollectionXmlTree`,`favTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final DictFavBean value) {
        // XId is bound as a plain long; the nullif in the query handles the 0 case.
        statement.bindLong(1, value.getXId());
        if (value.getModeName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getModeName());
        }
        if (value.getParamEId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getParamEId());
        }
        if (value.getParamType() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getParamType());
        }
        if (value.getParamHwArr() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getParamHwArr());
        }
        if (value.getParamNameArr() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getParamNameArr());
        }
        if (value.getParamXmlPath() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getParamXmlPath());
        }
        if (value.getParamTxt1() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getParamTxt1());
        }
        if (value.getParamTxt2() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getParamTxt2());
        }
        if (value.getParamTxt3() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getParamTxt3());
        }
        if (value.getPrmCollectionId() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getPrmCollectionId());
        }
        if (value.getPrmCollectionXmlTree() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.getPrmCollectionXmlTree());
        }
        // favTime is the ordering key that loadAll sorts on, newest first.
        statement.bindLong(13, value.getFavTime());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The parameter is bound in delete; every row sharing that paramEId is removed, not just
        // one.
        final String _query = "DELETE FROM DictFavBean WHERE paramEId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM DictFavBean";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released in finally after
    // endTransaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insert(final DictFavBean bean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failed insert skips setTransactionSuccessful, so endTransaction rolls it back.
      __insertionAdapterOfDictFavBean.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final String paramEId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    // A null paramEId is bound as NULL. In SQL, paramEId=NULL is never true, so this call deletes
    // nothing.
    if (paramEId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, paramEId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public List<DictFavBean> loadAll() {
    // Sorted by favTime descending, so the most recently saved favourite comes first. Rows with
    // equal favTime have no fixed order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM DictFavBean ORDER BY favTime DESC", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is pre-sized to the row count; an empty table yields an empty list, not null.
      final List<DictFavBean> _result = new ArrayList<>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Unlike the other DAOs here, column indexes are looked up again for every row, and
        // strings are read without isNull checks.
        _result.add(new DictFavBean(_cursor.getInt(_cursor.getColumnIndexOrThrow("XId")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("modeName")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("paramEId")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("paramType")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("paramHwArr")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("paramNameArr")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("paramXmlPath")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("paramTxt1")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("paramTxt2")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("paramTxt3")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("prmCollectionId")),
            _cursor.getString(_cursor.getColumnIndexOrThrow("prmCollectionXmlTree")),
            _cursor.getLong(_cursor.getColumnIndexOrThrow("favTime"))));
      }
      // The list holds one bean per row, in the query's order.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
