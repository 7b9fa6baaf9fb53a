/*
 * Stores CourseMenuSelector rows in the previous_material table through Room, keyed by userId and
 * bookId. Whole-entity writes use an INSERT OR REPLACE adapter and an UPDATE OR ABORT adapter that
 * matches on that key. Two single-column updates use SharedSQLiteStatements, compiled on first use
 * and reused. Every write runs in its own transaction. Every read acquires a pooled
 * RoomSQLiteQuery, maps cursor rows to CourseMenuSelector and releases both in finally.
 * MaterialRecordDaoImpl.sumMaterialDuration divides by the totalMaterial column written here.
 */
package app.material.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PreviousMaterialDaoImpl implements PreviousMaterialDao {
  private final RoomDatabase __db;
  /**
   * Compiled once and rebound for each entity in insert and insertAll.
   */
  private final EntityInsertionAdapter<CourseMenuSelector> __insertionAdapterOfCourseMenuSelector;
  /**
   * Room builds this adapter's WHERE clause from the primary key, so userId and bookId identify
   * the row to update.
   */
  private final EntityDeletionOrUpdateAdapter<CourseMenuSelector> __updateAdapterOfCourseMenuSelector;
  /**
   * acquire hands out a compiled statement and release must give it back, so each method that uses
   * one pairs the two in try/finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSysTime;
  private final SharedSQLiteStatement __preparedStmtOfUpdateTotalMaterial;

  public PreviousMaterialDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseMenuSelector = new EntityInsertionAdapter<CourseMenuSelector>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes insertion an upsert on the key. Inserting a selector for a
        // stored user and book replaces the whole row, totalMaterial and sendStatus included.
        return "INSERT OR REPLACE INTO `previous_material` (`userId`,`bookId`,`bookCompanyId`,`bookType`,`bookSubType`,`courseUnitIndex`,`coursePageIndex`,`materialId`,`materialIndex`,`totalMaterial`,`sendStatus`,`sysTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CourseMenuSelector entity) {
        // Indexes 1 to 12 follow the column list above, and all twelve are bound as longs.
        statement.bindLong(1, entity.userId);
        statement.bindLong(2, entity.bookId);
        statement.bindLong(3, entity.bookCompanyId);
        statement.bindLong(4, entity.bookType);
        statement.bindLong(5, entity.bookSubType);
        statement.bindLong(6, entity.courseUnitIndex);
        statement.bindLong(7, entity.coursePageIndex);
        statement.bindLong(8, entity.materialId);
        statement.bindLong(9, entity.materialIndex);
        statement.bindLong(10, entity.totalMaterial);
        statement.bindLong(11, entity.sendStatus);
        statement.bindLong(12, entity.sysTime);
      }
    };
    this.__updateAdapterOfCourseMenuSelector = new EntityDeletionOrUpdateAdapter<CourseMenuSelector>(__db) {
      @Override
      public String createQuery() {
        // Matches on userId and bookId only. A selector with no stored row updates nothing and
        // raises no error.
        return "UPDATE OR ABORT `previous_material` SET `userId` = ?,`bookId` = ?,`bookCompanyId` = ?,`bookType` = ?,`bookSubType` = ?,`courseUnitIndex` = ?,`coursePageIndex` = ?,`materialId` = ?,`materialIndex` = ?,`totalMaterial` = ?,`sendStatus` = ?,`sysTime` = ? WHERE `userId` = ? AND `bookId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, CourseMenuSelector entity) {
        statement.bindLong(1, entity.userId);
        statement.bindLong(2, entity.bookId);
        statement.bindLong(3, entity.bookCompanyId);
        statement.bindLong(4, entity.bookType);
        statement.bindLong(5, entity.bookSubType);
        statement.bindLong(6, entity.courseUnitIndex);
        statement.bindLong(7, entity.coursePageIndex);
        statement.bindLong(8, entity.materialId);
        statement.bindLong(9, entity.materialIndex);
        statement.bindLong(10, entity.totalMaterial);
        statement.bindLong(11, entity.sendStatus);
        statement.bindLong(12, entity.sysTime);
        // Bindings 13 and 14 reuse the entity's own userId and bookId for the WHERE clause, so
        // this update never changes which row a selector occupies.
        statement.bindLong(13, entity.userId);
        statement.bindLong(14, entity.bookId);
      }
    };
    this.__preparedStmtOfUpdateSysTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // userId is absent from the WHERE clause, so this changes sysTime on every row with this
        // bookId and bookCompanyId, across all users.
        final String _query = "UPDATE previous_material SET sysTime = ? WHERE bookId=? AND bookCompanyId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTotalMaterial = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders take total, userId and bookId in that order, the same order as
        // updateTotalMaterial's parameters.
        final String _query = "UPDATE previous_material SET totalMaterial = ? WHERE userId=? AND bookId=?";
        return _query;
      }
    };
    // Created but not kept; no method uses this statement
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE previous_material SET courseUnitIndex = ? ,coursePageIndex = ?  WHERE bookId=? AND userId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts all given selectors in one transaction. If any insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls every row back.
   */
  @Override
  public void insert(final CourseMenuSelector... previousMaterials) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseMenuSelector.insert(previousMaterials);
      // Marks the transaction for commit only after every insert has returned. Without this call,
      // endTransaction would roll the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The List form of insert. Rows are replaced in iteration order, so when two entries name the
   * same user and book, the later one stays stored.
   */
  @Override
  public void insertAll(final List<CourseMenuSelector> previousMaterials) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseMenuSelector.insert(previousMaterials);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the stored selector for one user and book, or null when none exists. Only the cursor's
   * first row is read.
   */
  @Override
  public CourseMenuSelector getRecord(final int userId, final int bookId) {
    final String _sql = "SELECT * FROM previous_material WHERE userId=? AND bookId=?";
    // A pooled query for two arguments. It is released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bookId);
    __db.assertNotSuspendingTransaction();
    // false returns the cursor without copying it into memory, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once. A result missing any of these columns throws here
      // instead of reading the wrong field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfBookSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSubType");
      final int _cursorIndexOfCourseUnitIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "courseUnitIndex");
      final int _cursorIndexOfCoursePageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "coursePageIndex");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfMaterialIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "materialIndex");
      final int _cursorIndexOfTotalMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMaterial");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfSysTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sysTime");
      final CourseMenuSelector _result;
      // An empty cursor makes moveToFirst return false, which produces the null result.
      if(_cursor.moveToFirst()) {
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpBookCompanyId;
        _tmpBookCompanyId = _cursor.getInt(_cursorIndexOfBookCompanyId);
        final int _tmpBookType;
        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
        final int _tmpBookSubType;
        _tmpBookSubType = _cursor.getInt(_cursorIndexOfBookSubType);
        final int _tmpCourseUnitIndex;
        _tmpCourseUnitIndex = _cursor.getInt(_cursorIndexOfCourseUnitIndex);
        final int _tmpCoursePageIndex;
        _tmpCoursePageIndex = _cursor.getInt(_cursorIndexOfCoursePageIndex);
        final int _tmpMaterialId;
        _tmpMaterialId = _cursor.getInt(_cursorIndexOfMaterialId);
        final int _tmpMaterialIndex;
        _tmpMaterialIndex = _cursor.getInt(_cursorIndexOfMaterialIndex);
        final int _tmpTotalMaterial;
        _tmpTotalMaterial = _cursor.getInt(_cursorIndexOfTotalMaterial);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final long _tmpSysTime;
        // sysTime is read as a long, matching its long binding in both adapters.
        _tmpSysTime = _cursor.getLong(_cursorIndexOfSysTime);
        // The constructor takes the twelve values in table column order. Adjacent int arguments in
        // the wrong order would still compile.
        _result = new CourseMenuSelector(_tmpUserId,_tmpBookId,_tmpBookCompanyId,_tmpBookType,_tmpBookSubType,_tmpCourseUnitIndex,_tmpCoursePageIndex,_tmpMaterialId,_tmpMaterialIndex,_tmpTotalMaterial,_tmpSendStatus,_tmpSysTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the selectors with sendStatus 0 for every user and book. When none exist, the list is
   * empty rather than null.
   */
  @Override
  public List<CourseMenuSelector> getUnsentRecords() {
    final String _sql = "SELECT * FROM previous_material WHERE sendStatus=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfBookSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSubType");
      final int _cursorIndexOfCourseUnitIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "courseUnitIndex");
      final int _cursorIndexOfCoursePageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "coursePageIndex");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfMaterialIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "materialIndex");
      final int _cursorIndexOfTotalMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMaterial");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfSysTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sysTime");
      // Pre-sized from getCount. The loop's first moveToNext moves from before the first row onto
      // it.
      final List<CourseMenuSelector> _result = new ArrayList<CourseMenuSelector>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourseMenuSelector _item;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpBookCompanyId;
        _tmpBookCompanyId = _cursor.getInt(_cursorIndexOfBookCompanyId);
        final int _tmpBookType;
        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
        final int _tmpBookSubType;
        _tmpBookSubType = _cursor.getInt(_cursorIndexOfBookSubType);
        final int _tmpCourseUnitIndex;
        _tmpCourseUnitIndex = _cursor.getInt(_cursorIndexOfCourseUnitIndex);
        final int _tmpCoursePageIndex;
        _tmpCoursePageIndex = _cursor.getInt(_cursorIndexOfCoursePageIndex);
        final int _tmpMaterialId;
        _tmpMaterialId = _cursor.getInt(_cursorIndexOfMaterialId);
        final int _tmpMaterialIndex;
        _tmpMaterialIndex = _cursor.getInt(_cursorIndexOfMaterialIndex);
        final int _tmpTotalMaterial;
        _tmpTotalMaterial = _cursor.getInt(_cursorIndexOfTotalMaterial);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final long _tmpSysTime;
        _tmpSysTime = _cursor.getLong(_cursorIndexOfSysTime);
        _item = new CourseMenuSelector(_tmpUserId,_tmpBookId,_tmpBookCompanyId,_tmpBookType,_tmpBookSubType,_tmpCourseUnitIndex,_tmpCoursePageIndex,_tmpMaterialId,_tmpMaterialIndex,_tmpTotalMaterial,_tmpSendStatus,_tmpSysTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Applies every update in one transaction. An exception from any element undoes the updates
   * already made to earlier ones.
   */
  @Override
  public void updateAll(final List<CourseMenuSelector> previousMaterials) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Selectors with no matching row are skipped, and the changed-row count this returns is not
      // used.
      __updateAdapterOfCourseMenuSelector.handleMultiple(previousMaterials);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Binds the shared statement first and executes it inside a transaction. Release happens in
   * finally after endTransaction, so the statement is returned even when the update throws.
   */
  @Override
  public void updateSysTime(final int bookId, final int bookCompanyId, final long time) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSysTime.acquire();
    int _argIndex = 1;
    // time fills the first placeholder because SET comes before the WHERE clause in the SQL.
    // bookId and bookCompanyId follow.
    _stmt.bindLong(_argIndex, time);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, bookId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, bookCompanyId);
    __db.beginTransaction();
    try {
      // Returns the number of changed rows, which is dropped. Zero matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSysTime.release(_stmt);
    }
  }

  /**
   * Builds the IN list at call time. For bookIds [4, 9] the SQL ends in bookId IN (?,?) with
   * arguments userId, 4 and 9. Results follow SQLite's order, not the input's, and books without a
   * row are absent.
   */
  @Override
  public List<CourseMenuSelector> getRecordsByBooks(final int userId, final List<Integer> bookIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM previous_material WHERE userId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND bookId IN (");
    // bookIds must not be null. An empty list yields IN (), which SQLite accepts and which matches
    // no row.
    final int _inputSize = bookIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // userId plus one slot per book id. The total must stay within SQLite's limit on bound
    // parameters.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    for (Integer _item : bookIds) {
      if (_item == null) {
        // A null id is bound as SQL NULL, which never matches under IN.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfBookSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSubType");
      final int _cursorIndexOfCourseUnitIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "courseUnitIndex");
      final int _cursorIndexOfCoursePageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "coursePageIndex");
      final int _cursorIndexOfMaterialId = CursorUtil.getColumnIndexOrThrow(_cursor, "materialId");
      final int _cursorIndexOfMaterialIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "materialIndex");
      final int _cursorIndexOfTotalMaterial = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMaterial");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfSysTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sysTime");
      // Pre-sized from getCount and filled in cursor order.
      final List<CourseMenuSelector> _result = new ArrayList<CourseMenuSelector>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourseMenuSelector _item_1;
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpBookCompanyId;
        _tmpBookCompanyId = _cursor.getInt(_cursorIndexOfBookCompanyId);
        final int _tmpBookType;
        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
        final int _tmpBookSubType;
        _tmpBookSubType = _cursor.getInt(_cursorIndexOfBookSubType);
        final int _tmpCourseUnitIndex;
        _tmpCourseUnitIndex = _cursor.getInt(_cursorIndexOfCourseUnitIndex);
        final int _tmpCoursePageIndex;
        _tmpCoursePageIndex = _cursor.getInt(_cursorIndexOfCoursePageIndex);
        final int _tmpMaterialId;
        _tmpMaterialId = _cursor.getInt(_cursorIndexOfMaterialId);
        final int _tmpMaterialIndex;
        _tmpMaterialIndex = _cursor.getInt(_cursorIndexOfMaterialIndex);
        final int _tmpTotalMaterial;
        _tmpTotalMaterial = _cursor.getInt(_cursorIndexOfTotalMaterial);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final long _tmpSysTime;
        _tmpSysTime = _cursor.getLong(_cursorIndexOfSysTime);
        _item_1 = new CourseMenuSelector(_tmpUserId,_tmpBookId,_tmpBookCompanyId,_tmpBookType,_tmpBookSubType,_tmpCourseUnitIndex,_tmpCoursePageIndex,_tmpMaterialId,_tmpMaterialIndex,_tmpTotalMaterial,_tmpSendStatus,_tmpSysTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets the divisor that MaterialRecordDaoImpl.sumMaterialDuration reads for this user and book.
   * After a total of 4, fractions summing to 2 give progress 0.5. A total of 0 makes that division
   * yield SQL NULL.
   */
  @Override
  public void updateTotalMaterial(final int total, final int userId, final int bookId) {
    __db.assertNotSuspendingTransaction();
    // Acquire comes before binding. The matching release is in the finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTotalMaterial.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, total);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, bookId);
    __db.beginTransaction();
    try {
      // A user and book with no stored row change nothing and raise no error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTotalMaterial.release(_stmt);
    }
  }

  /**
   * Room asks for the type converters this DAO needs. None are needed, since every column is bound
   * and read as a long or an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
