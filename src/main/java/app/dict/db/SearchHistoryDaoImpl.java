/*
 * Reads recent searches from the SearchHistory table and returns them as HotWord objects, which
 * carry the five columns the two tables share. getRecentSearches runs one query and maps its
 * columns by position. It always closes the cursor and releases the query before returning.
 */
package app.dict.db;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bravano.vvportal.dict.main.data.bean.HotWord;
import com.bravano.vvportal.dict.main.data.bean.SearchHistory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
  private final RoomDatabase __db;

  public SearchHistoryDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    new EntityInsertionAdapter<SearchHistory>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `SearchHistory` (`indexXId`,`wordValue`,`showWordValue`,`translationValue`,`type`,`offsetXId`,`entryXId`,`refId`,`prtId`,`time`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final SearchHistory value) {
        statement.bindLong(1, value.getIndexXId());
        if (value.getWordValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getWordValue());
        }
        if (value.getShowWordValue() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getShowWordValue());
        }
        if (value.getTranslationValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getTranslationValue());
        }
        statement.bindLong(5, value.getType());
        statement.bindLong(6, value.getOffsetXId());
        statement.bindLong(7, value.getEntryXId());
        if (value.getRefId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getRefId());
        }
        if (value.getPrtId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, value.getPrtId());
        }
        statement.bindLong(10, value.getTime());
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM SearchHistory WHERE 1 = 1";
        return _query;
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM SearchHistory WHERE indexXId = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<HotWord> getRecentSearches() {
    // Only rows with type 0 are read, and at most 30 of them. With no ORDER BY, rows come in
    // whatever order SQLite scans them; the time column is not used here.
    final String _sql = "SELECT indexXId, showWordValue, offsetXId, entryXId, refId FROM SearchHistory WHERE type = 0 LIMIT 30";
    // The query takes no parameters, hence the argument count of 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Pre-sized to the row count; when no type-0 rows exist, the result is an empty list.
      final List<HotWord> _result = new ArrayList<HotWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HotWord _item;
        final int _tmpIndexXId;
        // Columns are read by position, 0 to 4, matching the SELECT list. Reordering that list
        // without changing these indexes would mix up the fields.
        _tmpIndexXId = _cursor.getInt(0);
        final String _tmpShowWordValue;
        // Nullable text columns are checked first, so a NULL becomes a null String.
        if (_cursor.isNull(1)) {
          _tmpShowWordValue = null;
        } else {
          _tmpShowWordValue = _cursor.getString(1);
        }
        final int _tmpOffsetXId;
        _tmpOffsetXId = _cursor.getInt(2);
        final int _tmpEntryXId;
        _tmpEntryXId = _cursor.getInt(3);
        final String _tmpRefId;
        if (_cursor.isNull(4)) {
          _tmpRefId = null;
        } else {
          _tmpRefId = _cursor.getString(4);
        }
        // The result reuses the HotWord type, so callers can treat history entries and hot words
        // alike.
        _item = new HotWord(_tmpIndexXId,_tmpShowWordValue,_tmpOffsetXId,_tmpEntryXId,_tmpRefId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released on every path.
      _cursor.close();
      _statement.release();
    }
  }
}
