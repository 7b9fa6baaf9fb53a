/*
 * Stores course card items and reads them back through two join queries. Inserts go through one
 * insertion adapter that binds 16 entity fields to 16 columns by position. findItemsByGroup
 * selects items linked to a group through rel_course_item_group, and findCollectedItems selects
 * items listed in course_card_collect for a book and user, ordered by collect time descending.
 * Both queries resolve column positions once per call and pass them to the shared readItem helper,
 * which turns the current cursor row into one entity. Writes run inside a transaction, and each
 * query releases its pooled statement after closing the cursor.
 */
package app.course;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class CourseCardItemDaoImpl implements CourseCardItemDao {
  /**
   * Database handle shared by the adapter and all methods.
   */
  private final RoomDatabase __db;
  /**
   * Created once and reused for every insertAll call.
   */
  private final EntityInsertionAdapter<CourseCardItem> __insertionAdapterOfCourseCardItem;

  public CourseCardItemDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseCardItem = new EntityInsertionAdapter<CourseCardItem>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a primary key or unique constraint is replaced, so inserting an
        // item again overwrites all its stored fields, including listen status and record times.
        // The column order here fixes bind indices 1 to 16.
        return "INSERT OR REPLACE INTO `course_card_item` (`libraryId`,`itemId`,`itemName`,`itemIdentify`,`signIdf`,`positionStr`,`zipUrl`,`frontListenStatus`,`frontRecordTime`,`frontListenFile`,`backListenStatus`,`backRecordTime`,`backListenFile`,`front`,`back`,`ossPath`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CourseCardItem value) {
        // Index 1 is libraryId and index 2 is itemId, and so on down the column list; the two keys
        // used by both join queries are bound as plain longs and are never null.
        statement.bindLong(1, value.libraryId);
        statement.bindLong(2, value.itemId);
        // A null String becomes SQL NULL through bindNull instead of going to bindString; every
        // String field below follows this pattern.
        if (value.itemName == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.itemName);
        }
        if (value.itemIdentify == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.itemIdentify);
        }
        if (value.signIdf == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.signIdf);
        }
        if (value.positionStr == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.positionStr);
        }
        if (value.zipUrl == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.zipUrl);
        }
        // Front and back listen status and record times are primitives, bound directly at indices
        // 8, 9, 11 and 12.
        statement.bindLong(8, value.frontListenStatus);
        statement.bindLong(9, value.frontRecordTime);
        if (value.frontListenFile == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.frontListenFile);
        }
        statement.bindLong(11, value.backListenStatus);
        statement.bindLong(12, value.backRecordTime);
        if (value.backListenFile == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.backListenFile);
        }
        statement.bindLong(14, value.front);
        statement.bindLong(15, value.back);
        if (value.ossPath == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.ossPath);
        }
      }
    };
  }

  /**
   * This DAO uses no type converters, so the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<CourseCardItem> items) {
    // Throws instead of running this blocking write inside a suspending Room transaction.
    __db.assertNotSuspendingTransaction();
    // The whole list is written in one transaction. An exception from any item skips
    // setTransactionSuccessful, and endTransaction then rolls back every row from this call. An
    // empty list commits with no rows changed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseCardItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CourseCardItem> findItemsByGroup(int libraryId, int groupId) {
    // Selecting only i.* keeps the relation table's columns out of the result, so libraryId and
    // itemId below resolve to the item's own columns and not to the same-named relation columns.
    // Each matching relation row yields one result row, so if the relation table holds the same
    // item twice for this group and library, the item is returned twice. Relation rows whose item
    // is absent from course_card_item are dropped by the inner join.
    final String sql = "SELECT i.* FROM rel_course_item_group AS g  INNER JOIN course_card_item AS i  " +
            "ON g.libraryId = i.libraryId AND g.itemId = i.itemId  WHERE g.groupId = ? AND g.libraryId = ?";
    // Pooled query with two arguments; it is released in the finally block after the cursor
    // closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
    // The method takes libraryId first, but the SQL needs groupId first, so the values are bound
    // in SQL order; findItemsByGroup(3, 7) runs with groupId = 7 and libraryId = 3.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId); // 第一个参数绑定 groupId
    _argIndex++;
    _statement.bindLong(_argIndex, libraryId); // 第二个参数绑定 libraryId
    __db.assertNotSuspendingTransaction();
    // The cursor is used directly, without an in-memory copy, and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Positions are resolved once per query, not once per row, and the same values are passed to
      // readItem for every row.
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndex(_cursor, "libraryId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndex(_cursor, "itemId");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndex(_cursor, "itemName");
      final int _cursorIndexOfItemIdentify = CursorUtil.getColumnIndex(_cursor, "itemIdentify");
      final int _cursorIndexOfSignIdf = CursorUtil.getColumnIndex(_cursor, "signIdf");
      final int _cursorIndexOfPositionStr = CursorUtil.getColumnIndex(_cursor, "positionStr");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndex(_cursor, "zipUrl");
      final int _cursorIndexOfFrontListenStatus = CursorUtil.getColumnIndex(_cursor, "frontListenStatus");
      final int _cursorIndexOfFrontRecordTime = CursorUtil.getColumnIndex(_cursor, "frontRecordTime");
      final int _cursorIndexOfFrontListenFile = CursorUtil.getColumnIndex(_cursor, "frontListenFile");
      final int _cursorIndexOfBackListenStatus = CursorUtil.getColumnIndex(_cursor, "backListenStatus");
      final int _cursorIndexOfBackRecordTime = CursorUtil.getColumnIndex(_cursor, "backRecordTime");
      final int _cursorIndexOfBackListenFile = CursorUtil.getColumnIndex(_cursor, "backListenFile");
      final int _cursorIndexOfFront = CursorUtil.getColumnIndex(_cursor, "front");
      final int _cursorIndexOfBack = CursorUtil.getColumnIndex(_cursor, "back");
      final int _cursorIndexOfOssPath = CursorUtil.getColumnIndex(_cursor, "ossPath");
      // The list is sized from the row count up front. With no matches the loop never runs, and an
      // empty list, not null, is returned.
      final List<CourseCardItem> _result = new ArrayList<CourseCardItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourseCardItem _item;
        _item = readItem(_cursor, _cursorIndexOfLibraryId, _cursorIndexOfItemId, _cursorIndexOfItemName, _cursorIndexOfItemIdentify, _cursorIndexOfSignIdf, _cursorIndexOfPositionStr, _cursorIndexOfZipUrl, _cursorIndexOfFrontListenStatus, _cursorIndexOfFrontRecordTime, _cursorIndexOfFrontListenFile, _cursorIndexOfBackListenStatus, _cursorIndexOfBackRecordTime, _cursorIndexOfBackListenFile, _cursorIndexOfFront, _cursorIndexOfBack, _cursorIndexOfOssPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether or not reading throws: it closes the cursor and then returns the query object
      // to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CourseCardItem> findCollectedItems(int bookId, int userId) {
    // Items come from the collect table's itemId and libraryId pairs, filtered to one book and
    // user, with the largest c.time first. As above, i.* keeps only the item's columns, and a
    // collect row whose item is missing from course_card_item is dropped by the inner join.
    final String sql = "SELECT i.* FROM course_card_collect AS c  INNER JOIN course_card_item AS i  " +
            "ON i.itemId = c.itemId AND i.libraryId = c.libraryId  WHERE c.bookId = ? AND c.userId = ? ORDER BY c.time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
    // Unlike findItemsByGroup, the values are bound in the same order as the method's arguments.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, bookId);  // 第一个参数：bookId
    _argIndex++;
    _statement.bindLong(_argIndex, userId);  // 第二个参数：userId
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndex(_cursor, "libraryId");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndex(_cursor, "itemId");
      final int _cursorIndexOfItemName = CursorUtil.getColumnIndex(_cursor, "itemName");
      final int _cursorIndexOfItemIdentify = CursorUtil.getColumnIndex(_cursor, "itemIdentify");
      final int _cursorIndexOfSignIdf = CursorUtil.getColumnIndex(_cursor, "signIdf");
      final int _cursorIndexOfPositionStr = CursorUtil.getColumnIndex(_cursor, "positionStr");
      final int _cursorIndexOfZipUrl = CursorUtil.getColumnIndex(_cursor, "zipUrl");
      final int _cursorIndexOfFrontListenStatus = CursorUtil.getColumnIndex(_cursor, "frontListenStatus");
      final int _cursorIndexOfFrontRecordTime = CursorUtil.getColumnIndex(_cursor, "frontRecordTime");
      final int _cursorIndexOfFrontListenFile = CursorUtil.getColumnIndex(_cursor, "frontListenFile");
      final int _cursorIndexOfBackListenStatus = CursorUtil.getColumnIndex(_cursor, "backListenStatus");
      final int _cursorIndexOfBackRecordTime = CursorUtil.getColumnIndex(_cursor, "backRecordTime");
      final int _cursorIndexOfBackListenFile = CursorUtil.getColumnIndex(_cursor, "backListenFile");
      final int _cursorIndexOfFront = CursorUtil.getColumnIndex(_cursor, "front");
      final int _cursorIndexOfBack = CursorUtil.getColumnIndex(_cursor, "back");
      final int _cursorIndexOfOssPath = CursorUtil.getColumnIndex(_cursor, "ossPath");
      // When no collect row matches, an empty list is returned.
      final List<CourseCardItem> _result = new ArrayList<CourseCardItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CourseCardItem _item;
        _item = readItem(_cursor, _cursorIndexOfLibraryId, _cursorIndexOfItemId, _cursorIndexOfItemName, _cursorIndexOfItemIdentify, _cursorIndexOfSignIdf, _cursorIndexOfPositionStr, _cursorIndexOfZipUrl, _cursorIndexOfFrontListenStatus, _cursorIndexOfFrontRecordTime, _cursorIndexOfFrontListenFile, _cursorIndexOfBackListenStatus, _cursorIndexOfBackRecordTime, _cursorIndexOfBackListenFile, _cursorIndexOfFront, _cursorIndexOfBack, _cursorIndexOfOssPath);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one entity from the row the cursor currently points at. It never moves the cursor, so
   * the calling loop controls iteration. The index arguments must be positions resolved from this
   * same cursor.
   */
  private static CourseCardItem readItem(final Cursor _cursor,
                                  final int _cursorIndexOfLibraryId, final int _cursorIndexOfItemId,
                                  final int _cursorIndexOfItemName, final int _cursorIndexOfItemIdentify,
                                  final int _cursorIndexOfSignIdf, final int _cursorIndexOfPositionStr,
                                  final int _cursorIndexOfZipUrl, final int _cursorIndexOfFrontListenStatus,
                                  final int _cursorIndexOfFrontRecordTime, final int _cursorIndexOfFrontListenFile,
                                  final int _cursorIndexOfBackListenStatus, final int _cursorIndexOfBackRecordTime,
                                  final int _cursorIndexOfBackListenFile, final int _cursorIndexOfFront,
                                  final int _cursorIndexOfBack, final int _cursorIndexOfOssPath) {
    final CourseCardItem _item;
    final int _tmpLibraryId;
    _tmpLibraryId = _cursor.getInt(_cursorIndexOfLibraryId);
    final int _tmpItemId;
    _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
    final String _tmpItemName;
    // Text columns are checked with isNull, so SQL NULL comes back as a Java null.
    if (_cursor.isNull(_cursorIndexOfItemName)) {
      _tmpItemName = null;
    } else {
      _tmpItemName = _cursor.getString(_cursorIndexOfItemName);
    }
    final String _tmpItemIdentify;
    if (_cursor.isNull(_cursorIndexOfItemIdentify)) {
      _tmpItemIdentify = null;
    } else {
      _tmpItemIdentify = _cursor.getString(_cursorIndexOfItemIdentify);
    }
    final String _tmpSignIdf;
    if (_cursor.isNull(_cursorIndexOfSignIdf)) {
      _tmpSignIdf = null;
    } else {
      _tmpSignIdf = _cursor.getString(_cursorIndexOfSignIdf);
    }
    final String _tmpPositionStr;
    if (_cursor.isNull(_cursorIndexOfPositionStr)) {
      _tmpPositionStr = null;
    } else {
      _tmpPositionStr = _cursor.getString(_cursorIndexOfPositionStr);
    }
    final String _tmpZipUrl;
    if (_cursor.isNull(_cursorIndexOfZipUrl)) {
      _tmpZipUrl = null;
    } else {
      _tmpZipUrl = _cursor.getString(_cursorIndexOfZipUrl);
    }
    // Status and record-time columns map to primitives and are read with getInt without a null
    // check.
    final int _tmpFrontListenStatus;
    _tmpFrontListenStatus = _cursor.getInt(_cursorIndexOfFrontListenStatus);
    final int _tmpFrontRecordTime;
    _tmpFrontRecordTime = _cursor.getInt(_cursorIndexOfFrontRecordTime);
    final String _tmpFrontListenFile;
    if (_cursor.isNull(_cursorIndexOfFrontListenFile)) {
      _tmpFrontListenFile = null;
    } else {
      _tmpFrontListenFile = _cursor.getString(_cursorIndexOfFrontListenFile);
    }
    final int _tmpBackListenStatus;
    _tmpBackListenStatus = _cursor.getInt(_cursorIndexOfBackListenStatus);
    final int _tmpBackRecordTime;
    _tmpBackRecordTime = _cursor.getInt(_cursorIndexOfBackRecordTime);
    final String _tmpBackListenFile;
    if (_cursor.isNull(_cursorIndexOfBackListenFile)) {
      _tmpBackListenFile = null;
    } else {
      _tmpBackListenFile = _cursor.getString(_cursorIndexOfBackListenFile);
    }
    final int _tmpFront;
    _tmpFront = _cursor.getInt(_cursorIndexOfFront);
    final int _tmpBack;
    _tmpBack = _cursor.getInt(_cursorIndexOfBack);
    final String _tmpOssPath;
    if (_cursor.isNull(_cursorIndexOfOssPath)) {
      _tmpOssPath = null;
    } else {
      _tmpOssPath = _cursor.getString(_cursorIndexOfOssPath);
    }
    // The constructor arguments are positional and must follow this exact order; swapping two
    // String arguments would still compile but fill the wrong fields.
    _item = new CourseCardItem(_tmpLibraryId,_tmpItemId,_tmpItemName,_tmpItemIdentify,_tmpSignIdf,_tmpPositionStr,_tmpZipUrl,_tmpFrontListenStatus,_tmpFrontRecordTime,_tmpFrontListenFile,_tmpBackListenStatus,_tmpBackRecordTime,_tmpBackListenFile,_tmpFront,_tmpBack,_tmpOssPath);
    return _item;
  }
}
