/*
 * Room data-access code for the flow_download table: it inserts FlowDownload rows, deletes them
 * all, and reads per-group size totals for rows older than a cutoff. getOlderThan groups rows by
 * book, user and log type, and the summed bookFileSize of each group becomes one
 * FlowDownloadSummary. Writes open their own transaction and commit only after the statement
 * succeeds. The read binds the cutoff into a pooled query, then closes the cursor and releases the
 * query in finally. deleteAll clears the whole table, not only the rows that a getOlderThan call
 * covered.
 */
package app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class FlowDownloadDaoImpl implements FlowDownloadDao {
  private final androidx.room.RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement; insert() runs it inside its own transaction.
   */
  private final androidx.room.EntityInsertionAdapter<FlowDownload> __insertionAdapterOfFlowDownload;

  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FlowDownloadDaoImpl(final androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFlowDownload = new androidx.room.EntityInsertionAdapter<FlowDownload>(__db) {
      @Override
      public String createQuery() {
        // The eighth placeholder, _id, is wrapped in nullif, so an id of 0 is stored as NULL
        // instead of 0, while a nonzero id is written as given.
        return "INSERT OR REPLACE INTO `flow_download` (`targetCompanyId`,`bookId`,`bookFileType`,`bookFileSize`,`bookMediaId`,`bookItemType`,`flowLogType`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final FlowDownload value) {
        // Positions 1 to 7 carry the FlowDownload fields and 8 to 13 the shared record fields,
        // matching the column list order above.
        stmt.bindLong(1, value.targetCompanyId);
        stmt.bindLong(2, value.bookId);
        stmt.bindLong(3, value.bookFileType);
        // bookFileSize is a long and is bound as one, so sizes beyond the int range are stored
        // intact.
        stmt.bindLong(4, value.bookFileSize);
        stmt.bindLong(5, value.bookMediaId);
        stmt.bindLong(6, value.bookItemType);
        stmt.bindLong(7, value.flowLogType);
        stmt.bindLong(8, value.id);
        if (value.openAppId == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.openAppId);
        }
        stmt.bindLong(10, value.userId);
        stmt.bindLong(11, value.userType);
        if (value.oldVerName == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.oldVerName);
        }
        stmt.bindLong(13, value.actTime);
      }
    };
    this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM flow_download";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final FlowDownload flowDownload) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the adapter throws, setTransactionSuccessful is skipped and endTransaction ends the
      // transaction without committing.
      __insertionAdapterOfFlowDownload.insert(flowDownload);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the delete fails.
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
  public List<FlowDownloadSummary> getOlderThan(final long actTime) {
    // Rows for bookId 7, userId 3 and flowLogType 1 with sizes 100 and 250, both before the
    // cutoff, collapse into one row with size 350. In SQLite, the other selected columns of a
    // group come from one of its rows.
    final String _sql = "SELECT *, SUM(bookFileSize) AS size FROM flow_download WHERE actTime < ? GROUP BY bookId, userId, flowLogType";
    // One bind argument, filled with the cutoff at position 1.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The comparison is strict, so a row whose actTime equals the cutoff is left out.
    _statement.bindLong(_argIndex, actTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name, including the size alias; any missing name throws before any
      // row is read.
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookFileType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookFileType");
      final int _cursorIndexOfBookFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "bookFileSize");
      final int _cursorIndexOfBookMediaId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookMediaId");
      final int _cursorIndexOfBookItemType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookItemType");
      final int _cursorIndexOfFlowLogType = CursorUtil.getColumnIndexOrThrow(_cursor, "flowLogType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // size is the SUM alias from the query, not a stored column.
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final List<FlowDownloadSummary> _result = new ArrayList<FlowDownloadSummary>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final int _tmpBookFileType;
        _tmpBookFileType = _cursor.getInt(_cursorIndexOfBookFileType);
        final long _tmpBookFileSize;
        // This is one row's size within the group, not the total.
        _tmpBookFileSize = _cursor.getLong(_cursorIndexOfBookFileSize);
        final int _tmpBookMediaId;
        _tmpBookMediaId = _cursor.getInt(_cursorIndexOfBookMediaId);
        final int _tmpBookItemType;
        _tmpBookItemType = _cursor.getInt(_cursorIndexOfBookItemType);
        final int _tmpFlowLogType;
        _tmpFlowLogType = _cursor.getInt(_cursorIndexOfFlowLogType);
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
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        // size, the summed total, is kept as the summary's bookFileSize.
        final FlowDownloadSummary _item = new FlowDownloadSummary(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookFileType,_tmpBookFileSize,_tmpBookMediaId,_tmpBookItemType,_tmpFlowLogType,_tmpSize);
        // Like the other ungrouped columns, _id comes from a single row of the group, so it names
        // one source row and not the group.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      // Empty when no row is older than the cutoff.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
