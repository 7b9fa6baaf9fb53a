/*
 * Returns a random sample of rows from the hotword table, mapped to HotWord objects.
 * getRandomWords binds the sample size into a single query. It reads every matching row into a
 * list and always closes the cursor and releases the query before returning.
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

import com.bravano.vvportal.dict.main.data.bean.HotWord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HotWordDaoImpl implements HotWordDao {
  private final RoomDatabase __db;

  public HotWordDaoImpl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    new EntityInsertionAdapter<HotWord>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `HotWord` (`indexXId`,`showWordValue`,`offsetXId`,`entryXId`,`refId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          final HotWord value) {
        statement.bindLong(1, value.getIndexXId());
        if (value.getShowWordValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getShowWordValue());
        }
        statement.bindLong(3, value.getOffsetXId());
        statement.bindLong(4, value.getEntryXId());
        if (value.getRefId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getRefId());
        }
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM hotword";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public List<HotWord> getRandomWords(final int max) {
    // The subquery picks up to max random indexXId values, and the outer query loads the full rows
    // with those ids. For example, max 5 on a 3-row table returns all 3 rows. A negative max means
    // no limit in SQLite, so it returns the whole table.
    final String _sql = "SELECT * FROM hotword WHERE indexXId IN  (SELECT indexXId FROM hotword ORDER BY RANDOM() LIMIT ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // max fills the single placeholder, the LIMIT in the subquery.
    _statement.bindLong(_argIndex, max);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name before the loop, not per row.
      final int _cursorIndexOfIndexXId = CursorUtil.getColumnIndexOrThrow(_cursor, "indexXId");
      final int _cursorIndexOfShowWordValue = CursorUtil.getColumnIndexOrThrow(_cursor, "showWordValue");
      final int _cursorIndexOfOffsetXId = CursorUtil.getColumnIndexOrThrow(_cursor, "offsetXId");
      final int _cursorIndexOfEntryXId = CursorUtil.getColumnIndexOrThrow(_cursor, "entryXId");
      final int _cursorIndexOfRefId = CursorUtil.getColumnIndexOrThrow(_cursor, "refId");
      // Pre-sized to the row count; when nothing matches, the caller gets an empty list.
      final List<HotWord> _result = new ArrayList<HotWord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HotWord _item;
        final int _tmpIndexXId;
        _tmpIndexXId = _cursor.getInt(_cursorIndexOfIndexXId);
        final String _tmpShowWordValue;
        // A NULL showWordValue stays null in the HotWord instead of being read as a string.
        if (_cursor.isNull(_cursorIndexOfShowWordValue)) {
          _tmpShowWordValue = null;
        } else {
          _tmpShowWordValue = _cursor.getString(_cursorIndexOfShowWordValue);
        }
        final int _tmpOffsetXId;
        _tmpOffsetXId = _cursor.getInt(_cursorIndexOfOffsetXId);
        final int _tmpEntryXId;
        _tmpEntryXId = _cursor.getInt(_cursorIndexOfEntryXId);
        final String _tmpRefId;
        if (_cursor.isNull(_cursorIndexOfRefId)) {
          _tmpRefId = null;
        } else {
          _tmpRefId = _cursor.getString(_cursorIndexOfRefId);
        }
        // The HotWord constructor takes the five columns in table order.
        _item = new HotWord(_tmpIndexXId,_tmpShowWordValue,_tmpOffsetXId,_tmpEntryXId,_tmpRefId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if building a HotWord throws.
      _cursor.close();
      _statement.release();
    }
  }
}
