/*
 * Implements DictTimesDao on a RoomDatabase. insertAll writes a whole list inside one transaction
 * through a prepared INSERT OR REPLACE adapter. queryLatest reads the newest row for a given
 * dayNight value and rebuilds a DictTimesContent from its columns. Both methods call
 * assertNotSuspendingTransaction before touching the database. Columns map one to one onto the
 * entity's getters and constructor, except dayNight, which is restored afterwards through
 * setDayNight because the constructor derives it from the title.
 */
package app.dict.model;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class DictTimesDao_Impl implements DictTimesDao {
  private final RoomDatabase __db;

  /**
   * Built once per DAO in the constructor and reused for every insertAll call; it pairs the
   * statement text with the per-entity binding below.
   */
  private final EntityInsertionAdapter<DictTimesContent> __insertionAdapterOfDictTimesContent;

  public DictTimesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDictTimesContent = new EntityInsertionAdapter<DictTimesContent>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes with the table's key replace the existing row
        // instead of failing the batch.
        return "INSERT OR REPLACE INTO `DictTimesContent` (`seriesId`,`seriesIdentifier`,`serviceId`,`serviceType`,`title`,`content`,`createTime`,`dayNight`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DictTimesContent value) {
        if (value.getSeriesId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSeriesId());
        }
        if (value.getSeriesIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSeriesIdentifier());
        }
        stmt.bindLong(3, value.getServiceId());
        stmt.bindLong(4, value.getServiceType());
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getContent());
        }
        stmt.bindLong(7, value.getCreateTime());
        // Stores the entity's current flag: the title-derived value unless setDayNight changed it.
        stmt.bindLong(8, value.getDayNight());
      }
    };
  }

  /**
   * Returns an empty list because every column is a String, int or long and needs no type
   * converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(List<DictTimesContent> contentList) {
    __db.assertNotSuspendingTransaction();
    // All inserts share one transaction. setTransactionSuccessful is reached only if every insert
    // succeeds, and endTransaction in the finally block then commits or rolls back, so a failure
    // part-way leaves no rows from this call.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDictTimesContent.insert(contentList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DictTimesContent queryLatest(int dayNight) {
    // Sorting newest first by createTime with LIMIT 1 returns the single latest entry for the
    // given flag. For example, rows with createTime 100 and 200 and dayNight 1 yield the 200 row
    // for queryLatest(1).
    final String _sql = "SELECT * FROM DICTTIMESCONTENT WHERE dayNight=? ORDER BY createTime DESC LIMIT 1";
    // Acquires a query object with one bind slot; release in the finally block hands it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, dayNight);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once per call. getColumnIndexOrThrow throws if the
      // result lacks the column, for example when the table schema no longer matches the entity.
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesId");
      final int _cursorIndexOfSeriesIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "seriesIdentifier");
      final int _cursorIndexOfServiceId = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceId");
      final int _cursorIndexOfServiceType = CursorUtil.getColumnIndexOrThrow(_cursor, "serviceType");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfDayNight = CursorUtil.getColumnIndexOrThrow(_cursor, "dayNight");
      final DictTimesContent _result;
      // When no row has the requested flag, including on an empty table, the method returns null
      // instead of an object, so callers must check for null.
      if (_cursor.moveToFirst()) {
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
        final int _tmpServiceId;
        _tmpServiceId = _cursor.getInt(_cursorIndexOfServiceId);
        final int _tmpServiceType;
        _tmpServiceType = _cursor.getInt(_cursorIndexOfServiceType);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        _result = new DictTimesContent(_tmpSeriesId,_tmpSeriesIdentifier,_tmpServiceId,_tmpServiceType,_tmpTitle,_tmpContent,_tmpCreateTime);
        // Replaces the title-derived flag with the stored column, so the object matches the row
        // even when title and flag disagree.
        _result.setDayNight(_cursor.getInt(_cursorIndexOfDayNight));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in finally, so both are freed even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
