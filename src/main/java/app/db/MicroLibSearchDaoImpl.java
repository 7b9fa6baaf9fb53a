/*
 * Persists StudyRecord objects in the micro_lib_search table and reads them back, implementing
 * StudyRecordDao. The constructor compiles a 17-column INSERT OR REPLACE adapter and a shared
 * DELETE of every row, and insert and clear each run one in a transaction of its own. getAll
 * selects the whole table, builds each StudyRecord from sixteen column values in constructor
 * order, then sets its id from _id.
 */
package app.db;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MicroLibSearchDaoImpl implements StudyRecordDao {
  /**
   * Database that runs all three queries and owns the transactions they open.
   */
  private final RoomDatabase __db;

  /**
   * Compiled INSERT OR REPLACE for one StudyRecord, reused by every insert call.
   */
  private final EntityInsertionAdapter<StudyRecord> __insertionAdapterOfStudyRecord;

  /**
   * Pooled DELETE statement; clear acquires one instance and releases it when done.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MicroLibSearchDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStudyRecord = new EntityInsertionAdapter<StudyRecord>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) on position 12 sends an id of 0 as NULL, so the table assigns the key. An
        // id such as 7 is stored as 7, and OR REPLACE replaces any conflicting row.
        return "INSERT OR REPLACE INTO `micro_lib_search` (`targetCompanyId`,`bookId`,`bookViewNo`,`isPurchase`,`keyword`,`adv`,`advType`,`searchScope`,`pageNo`,`pageCount`,`componentId`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, StudyRecord value) {
        // Positions follow the column list: 1 to 11 take the record's own fields, 12 the id and 13
        // to 17 the shared fields. Inserting a column in the list shifts every later position, so
        // the list and these indexes must change together.
        statement.bindLong(1, value.type);
        statement.bindLong(2, value.status);
        statement.bindLong(3, value.durationMillis);
        statement.bindLong(4, value.pageNo);
        // Five positions carry strings: 5, 7, 8, 13 and 16. Each routes null through bindNull so
        // the column stores SQL NULL.
        if (value.bookId == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.bookId);
        }
        statement.bindLong(6, value.score);
        if (value.title == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.title);
        }
        if (value.author == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.author);
        }
        statement.bindLong(9, value.totalPages);
        statement.bindLong(10, value.lastPage);
        statement.bindLong(11, value.progressPercent);
        // The id goes to position 12, the nullif slot, so 0 here means a new row.
        statement.bindLong(12, value.id);
        if (value.openAppId == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.openAppId);
        }
        statement.bindLong(14, value.userId);
        statement.bindLong(15, value.userType);
        if (value.oldVerName == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.oldVerName);
        }
        statement.bindLong(17, value.actTime);
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM micro_lib_search";
        return _query;
      }
    };
  }

  /**
   * The record object is left as passed; a key assigned by the table is not copied onto it.
   */
  @Override
  public void insert(final StudyRecord studyRecord) {
    // The insert runs in its own transaction, committed by setTransactionSuccessful() and ended by endTransaction() in every case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfStudyRecord.insert(studyRecord);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every micro_lib_search row in one transaction. The statement is released after
   * endTransaction in finally, so it returns to the pool even if the delete throws.
   */
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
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
  public List<StudyRecord> getAll() {
    final String _sql = "SELECT * FROM micro_lib_search";
    // No bind arguments, because the SELECT has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All seventeen column indexes are resolved once, by name, before the loop.
      // getColumnIndexOrThrow throws on a missing column, so a table lacking, say, componentId
      // fails before any row is read.
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchase");
      final int _cursorIndexOfKeyword = CursorUtil.getColumnIndexOrThrow(_cursor, "keyword");
      final int _cursorIndexOfAdv = CursorUtil.getColumnIndexOrThrow(_cursor, "adv");
      final int _cursorIndexOfAdvType = CursorUtil.getColumnIndexOrThrow(_cursor, "advType");
      final int _cursorIndexOfSearchScope = CursorUtil.getColumnIndexOrThrow(_cursor, "searchScope");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNo");
      final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pageCount");
      final int _cursorIndexOfComponentId = CursorUtil.getColumnIndexOrThrow(_cursor, "componentId");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // Sized from the row count; an empty table returns an empty list, not null.
      final List<StudyRecord> _result = new ArrayList<StudyRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final long _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getLong(_cursorIndexOfBookViewNo);
        final int _tmpIsPurchase;
        _tmpIsPurchase = _cursor.getInt(_cursorIndexOfIsPurchase);
        // keyword, advType, searchScope, openAppId and oldVerName are the string columns. Each is
        // read through an isNull check, so a NULL cell becomes null rather than a string.
        final String _tmpKeyword;
        if (_cursor.isNull(_cursorIndexOfKeyword)) {
          _tmpKeyword = null;
        } else {
          _tmpKeyword = _cursor.getString(_cursorIndexOfKeyword);
        }
        final int _tmpAdv;
        _tmpAdv = _cursor.getInt(_cursorIndexOfAdv);
        final String _tmpAdvType;
        if (_cursor.isNull(_cursorIndexOfAdvType)) {
          _tmpAdvType = null;
        } else {
          _tmpAdvType = _cursor.getString(_cursorIndexOfAdvType);
        }
        final String _tmpSearchScope;
        if (_cursor.isNull(_cursorIndexOfSearchScope)) {
          _tmpSearchScope = null;
        } else {
          _tmpSearchScope = _cursor.getString(_cursorIndexOfSearchScope);
        }
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
        final int _tmpComponentId;
        _tmpComponentId = _cursor.getInt(_cursorIndexOfComponentId);
        final String _tmpOpenAppId;
        if (_cursor.isNull(_cursorIndexOfOpenAppId)) {
          _tmpOpenAppId = null;
        } else {
          _tmpOpenAppId = _cursor.getString(_cursorIndexOfOpenAppId);
        }
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
        final String _tmpOldVerName;
        if (_cursor.isNull(_cursorIndexOfOldVerName)) {
          _tmpOldVerName = null;
        } else {
          _tmpOldVerName = _cursor.getString(_cursorIndexOfOldVerName);
        }
        final long _tmpActTime;
        _tmpActTime = _cursor.getLong(_cursorIndexOfActTime);
        // Arguments go in the constructor's order, which differs from the column order read above.
        final StudyRecord _item = new StudyRecord(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpIsPurchase,_tmpKeyword,_tmpAdv,_tmpAdvType,_tmpSearchScope,_tmpPageNo,_tmpPageCount,_tmpComponentId);
        // _id is not a constructor argument, so it is set afterwards.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released even when a lookup or a read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty, because every column is read as an int, long or String and needs no converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
