/*
 * Stores and reads AdItem rows in the book_ad table through a Room database. Inserts go through
 * one reusable insertion adapter inside a transaction. Lookups build an IN query sized to the id
 * list, bind each id, and map every returned row back to an AdItem.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.book.model.AdItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BookAdDaoImpl implements BookAdDao {
  private final RoomDatabase __db;

  // Writes adId, adIntro and adTime into the id, url and duration columns; OR REPLACE means a row
  // that conflicts with a stored one overwrites it instead of failing.
  private final EntityInsertionAdapter<AdItem> __insertionAdapterOfAdItem;

  public BookAdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdItem = new EntityInsertionAdapter<AdItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `book_ad` (`id`,`url`,`duration`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AdItem value) {
        stmt.bindLong(1, value.getAdId());
        if (value.getAdIntro() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAdIntro());
        }
        stmt.bindLong(3, value.getAdTime());
      }
    };
  }

  @Override
  public void insertAll(final List<AdItem> adItems) {
    __db.assertNotSuspendingTransaction();
    // The whole batch is one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls everything back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAdItem.insert(adItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<AdItem> queryByIds(final List<Integer> adIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM book_ad WHERE id IN(");
    final int _inputSize = adIds.size();
    // One placeholder per id, so three ids give IN(?,?,?); an empty list writes none.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : adIds) {
      // A null id is bound as SQL NULL, which equals no row, so it adds nothing to the result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAdIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfAdTime = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      // The query has no ORDER BY, so rows need not come back in the order of adIds, and ids with
      // no stored row are simply absent.
      final List<AdItem> _result = new ArrayList<AdItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdItem _item_1;
        final int _tmpAdId;
        _tmpAdId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpAdIntro;
        if (_cursor.isNull(_cursorIndexOfAdIntro)) {
          _tmpAdIntro = null;
        } else {
          _tmpAdIntro = _cursor.getString(_cursorIndexOfAdIntro);
        }
        final long _tmpAdTime;
        _tmpAdTime = _cursor.getLong(_cursorIndexOfAdTime);
        _item_1 = new AdItem(_tmpAdId,_tmpAdIntro,_tmpAdTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
