/*
 * Reads and writes rows of the material_record table through Room, turning each row into a
 * MaterialRecord built from fourteen columns. Writes go through two adapters built once in the
 * constructor. One is an INSERT OR REPLACE adapter shared by both insert methods. The other is an
 * UPDATE OR ABORT adapter that matches on userId, bookId and lessonId. Each write runs inside its
 * own transaction. Each read acquires a pooled RoomSQLiteQuery, binds any arguments, walks a
 * cursor and closes and releases both in finally. sumMaterialDuration also reads
 * previous_material, whose totalMaterial column PreviousMaterialDaoImpl writes, so the two DAOs
 * share that value.
 */
package app.material.store;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MaterialRecordDaoImpl implements MaterialRecordDao {
  /**
   * Supplies transactions and query execution for every method, and the two adapters below are
   * built against this same instance.
   */
  private final RoomDatabase __db;
  /**
   * Room compiles the INSERT statement once for this adapter and rebinds it for each entity it
   * writes.
   */
  private final EntityInsertionAdapter<MaterialRecord> __insertionAdapterOfMaterialRecord;
  /**
   * Room puts the entity's primary key columns in this adapter's WHERE clause, so its key is
   * userId, bookId and lessonId.
   */
  private final EntityDeletionOrUpdateAdapter<MaterialRecord> __updateAdapterOfMaterialRecord;

  public MaterialRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMaterialRecord = new EntityInsertionAdapter<MaterialRecord>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR REPLACE, a record whose key is already stored replaces that row instead
        // of failing. The column order here must match the bind indexes below.
        return "INSERT OR REPLACE INTO `material_record` (`userId`,`bookId`,`bookCompanyId`,`bookType`,`bookSubType`,`lessonId`,`lessonIndex`,`lessonType`,`materialPosition`,`materialSubPosition`,`materialDuration`,`finishStatus`,`sendStatus`,`sysTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MaterialRecord entity) {
        // Indexes 1 to 14 follow the column list in createQuery. The three position and duration
        // fields at 9 to 11 are bound as doubles and all the others as longs, sysTime included.
        statement.bindLong(1, entity.userId);
        statement.bindLong(2, entity.bookId);
        statement.bindLong(3, entity.bookCompanyId);
        statement.bindLong(4, entity.bookType);
        statement.bindLong(5, entity.bookSubType);
        statement.bindLong(6, entity.lessonId);
        statement.bindLong(7, entity.lessonIndex);
        statement.bindLong(8, entity.lessonType);
        statement.bindDouble(9, entity.materialPosition);
        statement.bindDouble(10, entity.materialSubPosition);
        statement.bindDouble(11, entity.materialDuration);
        statement.bindLong(12, entity.finishStatus);
        statement.bindLong(13, entity.sendStatus);
        statement.bindLong(14, entity.sysTime);
      }
    };
    this.__updateAdapterOfMaterialRecord = new EntityDeletionOrUpdateAdapter<MaterialRecord>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT changes only a row that already matches the WHERE key. A record with no
        // stored match changes nothing and raises no error, while a constraint violation aborts
        // the statement with an exception.
        return "UPDATE OR ABORT `material_record` SET `userId` = ?,`bookId` = ?,`bookCompanyId` = ?,`bookType` = ?,`bookSubType` = ?,`lessonId` = ?,`lessonIndex` = ?,`lessonType` = ?,`materialPosition` = ?,`materialSubPosition` = ?,`materialDuration` = ?,`finishStatus` = ?,`sendStatus` = ?,`sysTime` = ? WHERE `userId` = ? AND `bookId` = ? AND `lessonId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, MaterialRecord entity) {
        // Bindings 1 to 14 mirror the insertion adapter's order exactly, so both adapters write
        // each column from the same field.
        statement.bindLong(1, entity.userId);
        statement.bindLong(2, entity.bookId);
        statement.bindLong(3, entity.bookCompanyId);
        statement.bindLong(4, entity.bookType);
        statement.bindLong(5, entity.bookSubType);
        statement.bindLong(6, entity.lessonId);
        statement.bindLong(7, entity.lessonIndex);
        statement.bindLong(8, entity.lessonType);
        statement.bindDouble(9, entity.materialPosition);
        statement.bindDouble(10, entity.materialSubPosition);
        statement.bindDouble(11, entity.materialDuration);
        statement.bindLong(12, entity.finishStatus);
        statement.bindLong(13, entity.sendStatus);
        statement.bindLong(14, entity.sysTime);
        // Bindings 15 to 17 fill the WHERE clause from the same entity whose key was just written
        // into SET, so an update can't move a row to a different key.
        statement.bindLong(15, entity.userId);
        statement.bindLong(16, entity.bookId);
        statement.bindLong(17, entity.lessonId);
      }
    };
  }

  /**
   * Inserts all given records in one transaction. If any insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls back every row written so far. An empty array commits an
   * empty transaction.
   */
  @Override
  public void saveAll(final MaterialRecord... records) {
    // Room throws here when a blocking call comes from a coroutine context that carries a
    // suspending transaction this thread does not hold.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialRecord.insert(records);
      // Must come after the insert and before endTransaction, since only a transaction marked
      // successful is committed rather than rolled back.
      __db.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction opened above is ended on this thread on both success and
      // failure.
      __db.endTransaction();
    }
  }

  /**
   * The List form of saveAll. Records are written in list order, so when two entries share a key,
   * the later one is what stays stored.
   */
  @Override
  public void insert(final List<MaterialRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterialRecord.insert(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Looks up one record by userId, bookId and lessonId and returns null when no row matches. Only
   * the cursor's first row is read.
   */
  @Override
  public MaterialRecord query(final int userId, final int bookId, final int lessonId) {
    final String _sql = "SELECT * FROM material_record WHERE userId=? AND bookId=? AND lessonId=?";
    // Takes a pooled query object sized for three arguments. It must be released in the finally
    // below and not touched afterwards.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Arguments bind by position in the order their placeholders appear in the SQL: userId,
    // bookId, lessonId.
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, lessonId);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as returned, without copying it into memory, and null passes no
    // cancellation signal. The cursor stays tied to the database until it is closed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before any row is read. getColumnIndexOrThrow
      // throws if the result lacks a column, so a schema that drops one fails here instead of
      // reading the wrong field.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfBookSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSubType");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonIndex");
      final int _cursorIndexOfLessonType = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
      final int _cursorIndexOfMaterialPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "materialPosition");
      final int _cursorIndexOfMaterialSubPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "materialSubPosition");
      final int _cursorIndexOfMaterialDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "materialDuration");
      final int _cursorIndexOfFinishStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "finishStatus");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfSysTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sysTime");
      final MaterialRecord _result;
      // moveToFirst returns false on an empty result, which is how a missing record becomes null
      // instead of an exception.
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
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        final int _tmpLessonIndex;
        _tmpLessonIndex = _cursor.getInt(_cursorIndexOfLessonIndex);
        final int _tmpLessonType;
        _tmpLessonType = _cursor.getInt(_cursorIndexOfLessonType);
        final double _tmpMaterialPosition;
        // Position and duration are read as doubles, matching how the adapters bind them. sysTime
        // is read as a long so values beyond the int range survive.
        _tmpMaterialPosition = _cursor.getDouble(_cursorIndexOfMaterialPosition);
        final double _tmpMaterialSubPosition;
        _tmpMaterialSubPosition = _cursor.getDouble(_cursorIndexOfMaterialSubPosition);
        final double _tmpMaterialDuration;
        _tmpMaterialDuration = _cursor.getDouble(_cursorIndexOfMaterialDuration);
        final int _tmpFinishStatus;
        _tmpFinishStatus = _cursor.getInt(_cursorIndexOfFinishStatus);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final long _tmpSysTime;
        _tmpSysTime = _cursor.getLong(_cursorIndexOfSysTime);
        // The constructor takes the fourteen values in table column order. Swapping two adjacent
        // int arguments would still compile but put the data in the wrong fields.
        _result = new MaterialRecord(_tmpUserId,_tmpBookId,_tmpBookCompanyId,_tmpBookType,_tmpBookSubType,_tmpLessonId,_tmpLessonIndex,_tmpLessonType,_tmpMaterialPosition,_tmpMaterialSubPosition,_tmpMaterialDuration,_tmpFinishStatus,_tmpSendStatus,_tmpSysTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first, so the query object goes back to Room's pool only once nothing
      // reads from it.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts a user's records for one book that have the given finishStatus. For example,
   * finishStatus 1 over stored statuses 1, 0, 1 gives 2.
   */
  @Override
  public int countByStatus(final int userId, final int bookId, final int finishStatus) {
    final String _sql = "SELECT count(*) FROM material_record WHERE userId=? AND bookId=? AND finishStatus=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, finishStatus);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) returns exactly one row even when nothing matches, so 0 normally comes from that
      // row. The else branch only covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every record with sendStatus 0 across all users and books, in the order SQLite yields
   * them. An empty result gives an empty list, never null.
   */
  @Override
  public List<MaterialRecord> loadAll() {
    final String _sql = "SELECT * FROM material_record WHERE sendStatus=0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfBookSubType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookSubType");
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonIndex");
      final int _cursorIndexOfLessonType = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
      final int _cursorIndexOfMaterialPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "materialPosition");
      final int _cursorIndexOfMaterialSubPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "materialSubPosition");
      final int _cursorIndexOfMaterialDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "materialDuration");
      final int _cursorIndexOfFinishStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "finishStatus");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfSysTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sysTime");
      // getCount sizes the list up front. The cursor starts before the first row, so the first
      // moveToNext lands on row one.
      final List<MaterialRecord> _result = new ArrayList<MaterialRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialRecord _item;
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
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        final int _tmpLessonIndex;
        _tmpLessonIndex = _cursor.getInt(_cursorIndexOfLessonIndex);
        final int _tmpLessonType;
        _tmpLessonType = _cursor.getInt(_cursorIndexOfLessonType);
        final double _tmpMaterialPosition;
        _tmpMaterialPosition = _cursor.getDouble(_cursorIndexOfMaterialPosition);
        final double _tmpMaterialSubPosition;
        _tmpMaterialSubPosition = _cursor.getDouble(_cursorIndexOfMaterialSubPosition);
        final double _tmpMaterialDuration;
        _tmpMaterialDuration = _cursor.getDouble(_cursorIndexOfMaterialDuration);
        final int _tmpFinishStatus;
        _tmpFinishStatus = _cursor.getInt(_cursorIndexOfFinishStatus);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final long _tmpSysTime;
        _tmpSysTime = _cursor.getLong(_cursorIndexOfSysTime);
        _item = new MaterialRecord(_tmpUserId,_tmpBookId,_tmpBookCompanyId,_tmpBookType,_tmpBookSubType,_tmpLessonId,_tmpLessonIndex,_tmpLessonType,_tmpMaterialPosition,_tmpMaterialSubPosition,_tmpMaterialDuration,_tmpFinishStatus,_tmpSendStatus,_tmpSysTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds the IN list at call time because its length varies. For bookList [3, 7] the SQL ends in
   * bookId IN (?,?) with three arguments: userId, 3 and 7.
   */
  @Override
  public List<MaterialRecord> loadByIds(final int userId, final List<Integer> bookList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM material_record WHERE userId=");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND bookId IN (");
    // bookList must not be null, since its size is read at once. An empty list produces IN (),
    // which SQLite accepts and which matches no row.
    final int _inputSize = bookList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One slot for userId plus one for each list entry. The total must stay within SQLite's limit
    // on bound parameters.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    // List entries start at index 2 because index 1 already holds userId.
    _argIndex = 2;
    for (Integer _item_1 : bookList) {
      if (_item_1 == null) {
        // A null entry is bound as SQL NULL, and since NULL never compares equal under IN, that
        // entry matches no row.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item_1);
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
      final int _cursorIndexOfLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonId");
      final int _cursorIndexOfLessonIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonIndex");
      final int _cursorIndexOfLessonType = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
      final int _cursorIndexOfMaterialPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "materialPosition");
      final int _cursorIndexOfMaterialSubPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "materialSubPosition");
      final int _cursorIndexOfMaterialDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "materialDuration");
      final int _cursorIndexOfFinishStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "finishStatus");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sendStatus");
      final int _cursorIndexOfSysTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sysTime");
      // Rows come back in SQLite's order, not bookList's, and a book with no stored record is
      // simply absent.
      final List<MaterialRecord> _result = new ArrayList<MaterialRecord>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterialRecord _item_2;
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
        final int _tmpLessonId;
        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
        final int _tmpLessonIndex;
        _tmpLessonIndex = _cursor.getInt(_cursorIndexOfLessonIndex);
        final int _tmpLessonType;
        _tmpLessonType = _cursor.getInt(_cursorIndexOfLessonType);
        final double _tmpMaterialPosition;
        _tmpMaterialPosition = _cursor.getDouble(_cursorIndexOfMaterialPosition);
        final double _tmpMaterialSubPosition;
        _tmpMaterialSubPosition = _cursor.getDouble(_cursorIndexOfMaterialSubPosition);
        final double _tmpMaterialDuration;
        _tmpMaterialDuration = _cursor.getDouble(_cursorIndexOfMaterialDuration);
        final int _tmpFinishStatus;
        _tmpFinishStatus = _cursor.getInt(_cursorIndexOfFinishStatus);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final long _tmpSysTime;
        _tmpSysTime = _cursor.getLong(_cursorIndexOfSysTime);
        _item_2 = new MaterialRecord(_tmpUserId,_tmpBookId,_tmpBookCompanyId,_tmpBookType,_tmpBookSubType,_tmpLessonId,_tmpLessonIndex,_tmpLessonType,_tmpMaterialPosition,_tmpMaterialSubPosition,_tmpMaterialDuration,_tmpFinishStatus,_tmpSendStatus,_tmpSysTime);
        _result.add(_item_2);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Updates each record's stored row, matched by userId, bookId and lessonId, inside one
   * transaction. Records with no matching row are skipped, and the updated-row count from
   * handleMultiple is discarded.
   */
  @Override
  public void update(final List<MaterialRecord> records) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A failure on any record rolls back the updates already applied to earlier records in the
      // list.
      __updateAdapterOfMaterialRecord.handleMultiple(records);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Gives progress for one user and book as the sum of per-record fractions mp/md, divided by
   * totalMaterial from previous_material. mp is the full duration when finishStatus is 1. It is
   * materialPosition + 1 for bookType 10, bookSubType 2 and lessonType 18, and materialPosition
   * otherwise. CASE takes the first true branch, so a finished record counts as 1 whatever its
   * type. Example: fractions 1, (3+1)/8 = 0.5 and 2/8 = 0.25 sum to 1.75, and with totalMaterial 5
   * the result is 0.35.
   */
  @Override
  public double sumMaterialDuration(final int userId, final int bookId) {
    final String _sql = "WITH sub_table AS (SELECT materialDuration AS md, CASE  WHEN finishStatus = 1 THEN materialDuration  WHEN bookType = 10 AND bookSubType = 2 AND lessonType = 18 THEN (materialPosition + 1)  ELSE materialPosition END AS mp FROM material_record WHERE bookId = ? AND userId = ?) SELECT SUM(mp/md) / (SELECT totalMaterial FROM previous_material WHERE bookId = ? AND userId = ? ) AS progress FROM sub_table;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // The SQL names bookId before userId in both places, so the bindings go bookId, userId,
    // bookId, userId. Binding in parameter order instead would swap the two filters.
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, bookId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final double _result;
      // The aggregate always yields one row, but its value is SQL NULL in three cases: no record
      // matches, previous_material has no row for the pair, or a divisor is 0. How getDouble
      // treats that NULL is implementation-defined.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getDouble(0);
      } else {
        _result = 0.0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts all of a user's records for one book, whatever their status. countByStatus adds a
   * finishStatus filter to the same query.
   */
  @Override
  public int countByBook(final int userId, final int bookId) {
    final String _sql = "SELECT count(*) FROM material_record WHERE userId=? AND bookId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, bookId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Room asks for the type converters this DAO needs. None are needed, since every column is read
   * and written as a plain int, long or double.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
