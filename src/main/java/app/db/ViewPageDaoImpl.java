/*
 * Room data-access code for the view_page table: it inserts ViewPage rows, reads them all back,
 * deletes them all, and reads grouped summaries that count rows per page percentage. getAll
 * resolves each column by name and rebuilds full ViewPage objects. getSummaries selects a fixed
 * column list and reads it by position into ViewPageSummary objects. Writes run in their own
 * transaction and commit only when the statement finishes. Reads take a pooled query, then close
 * the cursor and release the query in finally.
 */
package app.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ViewPageDaoImpl implements ViewPageDao {
  private final androidx.room.RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement; insert() runs it inside its own transaction.
   */
  private final androidx.room.EntityInsertionAdapter<ViewPage> __insertionAdapterOfViewPage;

  /**
   * Reusable DELETE statement; each acquire() must be matched by release().
   */
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ViewPageDaoImpl(final androidx.room.RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfViewPage = new androidx.room.EntityInsertionAdapter<ViewPage>(__db) {
      @Override
      public String createQuery() {
        // nullif on the tenth placeholder stores an id of 0 as NULL in _id, so new rows are not
        // written with a literal 0 key.
        return "INSERT OR REPLACE INTO `view_page` (`targetCompanyId`,`bookId`,`bookViewNo`,`pageNo`,`pagePercent`,`isPurchase`,`bookType`,`tct`,`sectionName`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final ViewPage value) {
        // Positions 1 to 9 carry the ViewPage fields and 10 to 15 the shared record fields, in the
        // same order as the column list.
        stmt.bindLong(1, value.targetCompanyId);
        stmt.bindLong(2, value.bookId);
        stmt.bindLong(3, value.bookViewNo);
        stmt.bindLong(4, value.pageNo);
        stmt.bindDouble(5, value.pagePercent);
        stmt.bindLong(6, value.isPurchase);
        stmt.bindLong(7, value.bookType);
        stmt.bindLong(8, value.tct);
        // sectionName may be null; it is written as SQL NULL through bindNull.
        if (value.sectionName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.sectionName);
        }
        stmt.bindLong(10, value.id);
        if (value.openAppId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.openAppId);
        }
        stmt.bindLong(12, value.userId);
        stmt.bindLong(13, value.userType);
        if (value.oldVerName == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.oldVerName);
        }
        stmt.bindLong(15, value.actTime);
      }
    };
    this.__preparedStmtOfDeleteAll = new androidx.room.SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM view_page";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final ViewPage viewPage) {
    // assertNotSuspendingTransaction() must come before the transaction opens, as in every method of this class.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfViewPage.insert(viewPage);
      // The write only commits if setTransactionSuccessful() is reached before endTransaction() ends the transaction.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row; the affected-row count is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<ViewPage> getAll() {
    final String _sql = "SELECT * FROM view_page";
    // Pooled query with no bind arguments, released in finally.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once; a missing column throws before any row is
      // built.
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfPageNo = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNo");
      final int _cursorIndexOfPagePercent = CursorUtil.getColumnIndexOrThrow(_cursor, "pagePercent");
      final int _cursorIndexOfIsPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "isPurchase");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "sectionName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      // Presized to the row count; an empty table gives an empty list.
      final List<ViewPage> _result = new ArrayList<ViewPage>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(_cursorIndexOfTargetCompanyId);
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
        final long _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getLong(_cursorIndexOfBookViewNo);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        final double _tmpPagePercent;
        _tmpPagePercent = _cursor.getDouble(_cursorIndexOfPagePercent);
        final int _tmpIsPurchase;
        _tmpIsPurchase = _cursor.getInt(_cursorIndexOfIsPurchase);
        final int _tmpBookType;
        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        final String _tmpSectionName;
        if (_cursor.isNull(_cursorIndexOfSectionName)) {
          _tmpSectionName = null;
        } else {
          _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
        }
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
        // The shared record fields come first in the constructor, then the ViewPage fields. The id
        // is not a parameter and is set on the next line.
        final ViewPage _item = new ViewPage(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpPageNo,_tmpPagePercent,_tmpIsPurchase,_tmpBookType,_tmpTct,_tmpSectionName);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ViewPageSummary> getSummaries() {
    // One result row per distinct book, company and pagePercent. Three rows for book 5, company 2
    // at 0.5 plus one at 0.75 give two summaries, with ppc 3 and 1. The other columns come from
    // one row of each group, and sectionName is not selected.
    final String _sql = "SELECT bookId, targetCompanyId, pagePercent, count(pagePercent) as ppc, bookType, bookViewNo, isPurchase, tct, _id, userId, userType, actTime, pageNo, openAppId, oldVerName FROM view_page GROUP BY bookId, targetCompanyId, pagePercent";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are read by position 0 to 14 in select-list order, so adding or reordering a
      // column in the SQL means shifting every index below.
      final List<ViewPageSummary> _result = new ArrayList<ViewPageSummary>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpBookId;
        _tmpBookId = _cursor.getInt(0);
        final int _tmpTargetCompanyId;
        _tmpTargetCompanyId = _cursor.getInt(1);
        final float _tmpPagePercent;
        // Read as a float to match ViewPageSummary, which narrows the REAL stored by insert.
        _tmpPagePercent = _cursor.getFloat(2);
        final int _tmpPpc;
        // count skips NULLs, but insert always binds a double here, so for rows written by this
        // class ppc equals the group's size.
        _tmpPpc = _cursor.getInt(3);
        final int _tmpBookType;
        _tmpBookType = _cursor.getInt(4);
        final long _tmpBookViewNo;
        _tmpBookViewNo = _cursor.getLong(5);
        final int _tmpIsPurchase;
        _tmpIsPurchase = _cursor.getInt(6);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(7);
        final int _tmpUserId;
        // Position 8, _id, is skipped here and assigned after construction.
        _tmpUserId = _cursor.getInt(9);
        final int _tmpUserType;
        _tmpUserType = _cursor.getInt(10);
        final long _tmpActTime;
        _tmpActTime = _cursor.getLong(11);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(12);
        final String _tmpOpenAppId;
        if (_cursor.isNull(13)) {
          _tmpOpenAppId = null;
        } else {
          _tmpOpenAppId = _cursor.getString(13);
        }
        final String _tmpOldVerName;
        if (_cursor.isNull(14)) {
          _tmpOldVerName = null;
        } else {
          _tmpOldVerName = _cursor.getString(14);
        }
        // _tmpPpc fills the pageCount slot. _tmpPageNo is passed but not kept by ViewPageSummary.
        final ViewPageSummary _item = new ViewPageSummary(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpBookId,_tmpBookViewNo,_tmpPageNo,_tmpPagePercent,_tmpIsPurchase,_tmpPpc,_tmpBookType,_tmpTct);
        // _id comes from one row of the group, not from a key of the group.
        _item.id = _cursor.getInt(8);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
