/*
 * Stores, updates and reads viewer_study rows as ViewerStudy values through the Room library, with
 * one RoomDatabase behind every operation. The constructor prepares three reusable statements: an
 * INSERT OR REPLACE bound field by field from a ViewerStudy, a delete of every row, and an update
 * that sets step1send to 1 on every row. Writes run inside transactions and borrow the shared
 * statements, releasing them afterwards; reads acquire a pooled query, map cursor columns by name,
 * and close the cursor and release the query in finally. findFirstByTid and findLastByTid share
 * the same mapping and differ only in sort direction on actTime.
 */
package app.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ViewerStudyDaoImpl implements ViewerStudyDao {
  /**
   * Every statement and query here runs on this database, and the transactions around all writes
   * are begun on it.
   */
  private final RoomDatabase __db;

  /**
   * Prepared insert for ViewerStudy, built once and reused by each insert call.
   */
  private final EntityInsertionAdapter<ViewerStudy> __insertionAdapterOfViewerStudy;

  /**
   * Shared DELETE statement; acquire in deleteAll hands out the compiled statement and release
   * makes it available to the next caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Shared UPDATE statement for markStep1Sent, with the same acquire and release contract.
   */
  private final SharedSQLiteStatement __preparedStmtOfMarkStep1Sent;

  public ViewerStudyDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfViewerStudy = new EntityInsertionAdapter<ViewerStudy>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 17 is wrapped in nullif(?, 0): a ViewerStudy whose _id is still 0 is written
        // with a NULL _id, leaving the key to the database, while a nonzero _id is written as
        // given and, with OR REPLACE, replaces any row that clashes with it on a unique key.
        return "INSERT OR REPLACE INTO `viewer_study` (`targetCompanyId`,`targetType`,`targetId`,`bookViewNo`,`tid`,`projectId`,`trainingId`,`tct`,`classroomId`,`mediaPosition`,`realTime`,`contentLen`,`lessonType`,`bookType`,`step1send`,`mp`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ViewerStudy value) {
        // Binds follow the column list one to one by 1-based position: 1 to 5 are text, 6 to 16
        // numbers, 17 is _id, and 18 to 22 are openAppId, userId, userType, oldVerName and
        // actTime; adding or moving a column means changing both the SQL and these indexes.
        if (value.targetCompanyId == null) {
          // Nullable text is bound as SQL NULL, since bindString does not accept a null value.
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.targetCompanyId);
        }
        if (value.targetType == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.targetType);
        }
        if (value.targetId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.targetId);
        }
        if (value.bookViewNo == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.bookViewNo);
        }
        if (value.tid == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.tid);
        }
        stmt.bindLong(6, value.projectId);
        stmt.bindLong(7, value.trainingId);
        stmt.bindLong(8, value.tct);
        stmt.bindLong(9, value.classroomId);
        stmt.bindLong(10, value.mediaPosition);
        stmt.bindLong(11, value.realTime);
        stmt.bindLong(12, value.contentLen);
        stmt.bindLong(13, value.lessonType);
        stmt.bindLong(14, value.bookType);
        stmt.bindLong(15, value.step1send);
        stmt.bindLong(16, value.mp);
        // The raw _id, possibly 0, which nullif in the SQL turns into NULL.
        stmt.bindLong(17, value._id);
        if (value.openAppId == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.openAppId);
        }
        stmt.bindLong(19, value.userId);
        stmt.bindLong(20, value.userType);
        if (value.oldVerName == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.oldVerName);
        }
        stmt.bindLong(22, value.actTime);
      }
    };
    // Deletes every row with no filter; deleteAll reports how many were removed.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM viewer_study";
        return _query;
      }
    };
    this.__preparedStmtOfMarkStep1Sent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets step1send on every row, not on one tid, so afterwards every stored record reads as
        // sent.
        final String _query = "UPDATE viewer_study SET step1send=1";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ViewerStudy study) {
    // Room throws when this runs on the main thread unless main-thread queries were allowed when
    // the database was built.
    __db.assertNotMainThread();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfViewerStudy.insert(study);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAll() {
    __db.assertNotMainThread();
    // The statement is acquired before the transaction opens and released in finally after
    // endTransaction, so it is returned to the shared slot even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, for example 3 when the table held
      // three rows and 0 when it was empty.
      final int _result = _stmt.executeUpdateDelete();
      // Without this call endTransaction would roll the delete back, leaving the rows in place
      // despite the count returned.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void markStep1Sent() {
    __db.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkStep1Sent.acquire();
    __db.beginTransaction();
    try {
      // The affected-row count is discarded, so callers cannot tell how many rows changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfMarkStep1Sent.release(_stmt);
    }
  }

  @Override
  public List<String> listTids() {
    // GROUP BY yields one row per distinct tid, so three records with tid "a" and one with tid "b"
    // give ["a", "b"]; all rows with a NULL tid collapse into a single null entry, and the SQL
    // fixes no order for the groups.
    final String _sql = "SELECT tid FROM viewer_study GROUP BY tid";
    // No bind arguments; the query comes from a pool and is released in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the cursor's row count; an empty table returns an empty list, never null.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Column 0 is tid, the only selected column; a NULL tid is added to the list as null
        // rather than skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ViewerStudy findFirstByTid(final String tid) {
    // Ascending actTime with LIMIT 1 picks the earliest record for the tid; among rows tied on
    // actTime the SQL does not fix which one is returned.
    final String _sql = "SELECT * FROM viewer_study WHERE tid = ? ORDER BY actTime LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null tid is bound as NULL, and since tid = NULL is never true in SQL, no row matches and
    // the method returns null even when rows with a NULL tid exist.
    if (tid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tid);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are found by column name, so the order SELECT * returns columns in does not
      // matter; a missing column throws before any row is read.
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingId");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final int _cursorIndexOfMediaPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPosition");
      final int _cursorIndexOfRealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realTime");
      final int _cursorIndexOfContentLen = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLen");
      final int _cursorIndexOfLessonType = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfStep1send = CursorUtil.getColumnIndexOrThrow(_cursor, "step1send");
      final int _cursorIndexOfMp = CursorUtil.getColumnIndexOrThrow(_cursor, "mp");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final ViewerStudy _result;
      // No matching row yields null, so callers must handle an unknown tid.
      if (_cursor.moveToFirst()) {
        final String _tmpOpenAppId;
        // Each text column is checked for NULL first so that a stored NULL comes back as null;
        // numeric columns are read without a NULL check.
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
        final String _tmpTargetCompanyId;
        if (_cursor.isNull(_cursorIndexOfTargetCompanyId)) {
          _tmpTargetCompanyId = null;
        } else {
          _tmpTargetCompanyId = _cursor.getString(_cursorIndexOfTargetCompanyId);
        }
        final String _tmpTargetType;
        if (_cursor.isNull(_cursorIndexOfTargetType)) {
          _tmpTargetType = null;
        } else {
          _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
        }
        final String _tmpTargetId;
        if (_cursor.isNull(_cursorIndexOfTargetId)) {
          _tmpTargetId = null;
        } else {
          _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        }
        final String _tmpBookViewNo;
        if (_cursor.isNull(_cursorIndexOfBookViewNo)) {
          _tmpBookViewNo = null;
        } else {
          _tmpBookViewNo = _cursor.getString(_cursorIndexOfBookViewNo);
        }
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        final int _tmpProjectId;
        _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
        final int _tmpTrainingId;
        _tmpTrainingId = _cursor.getInt(_cursorIndexOfTrainingId);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        final int _tmpClassroomId;
        _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        final long _tmpMediaPosition;
        _tmpMediaPosition = _cursor.getLong(_cursorIndexOfMediaPosition);
        final long _tmpRealTime;
        _tmpRealTime = _cursor.getLong(_cursorIndexOfRealTime);
        final int _tmpContentLen;
        _tmpContentLen = _cursor.getInt(_cursorIndexOfContentLen);
        final int _tmpLessonType;
        _tmpLessonType = _cursor.getInt(_cursorIndexOfLessonType);
        final int _tmpBookType;
        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
        final int _tmpStep1send;
        _tmpStep1send = _cursor.getInt(_cursorIndexOfStep1send);
        final int _tmpMp;
        _tmpMp = _cursor.getInt(_cursorIndexOfMp);
        // Arguments follow the ViewerStudy constructor's order, which differs from the insert's
        // column order (tct and classroomId come before projectId here); swapping two int
        // arguments would still compile but fill the wrong fields.
        _result = new ViewerStudy(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpTargetType,_tmpTargetId,_tmpBookViewNo,_tmpTid,_tmpTct,_tmpClassroomId,_tmpProjectId,_tmpTrainingId,_tmpMediaPosition,_tmpRealTime,_tmpContentLen,_tmpLessonType,_tmpBookType,_tmpStep1send,_tmpMp);
        // Set after construction because the constructor takes no _id; carrying the stored key
        // lets a later insert of this object, under OR REPLACE, target the same row if _id is the
        // key.
        _result._id = _cursor.getInt(_cursorIndexOf_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws; the query
      // must not be reused after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ViewerStudy findLastByTid(final String tid) {
    // Same as findFirstByTid except for DESC, so this returns the record with the latest actTime
    // for the tid, or null; a null tid likewise matches nothing.
    final String _sql = "SELECT * FROM viewer_study WHERE tid = ? ORDER BY actTime DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (tid == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, tid);
    }
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Index lookup and row mapping repeat findFirstByTid, so a column change must be made in
      // both methods.
      final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
      final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
      final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
      final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
      final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingId");
      final int _cursorIndexOfTct = CursorUtil.getColumnIndexOrThrow(_cursor, "tct");
      final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
      final int _cursorIndexOfMediaPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaPosition");
      final int _cursorIndexOfRealTime = CursorUtil.getColumnIndexOrThrow(_cursor, "realTime");
      final int _cursorIndexOfContentLen = CursorUtil.getColumnIndexOrThrow(_cursor, "contentLen");
      final int _cursorIndexOfLessonType = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonType");
      final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
      final int _cursorIndexOfStep1send = CursorUtil.getColumnIndexOrThrow(_cursor, "step1send");
      final int _cursorIndexOfMp = CursorUtil.getColumnIndexOrThrow(_cursor, "mp");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
      final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
      final ViewerStudy _result;
      if (_cursor.moveToFirst()) {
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
        final String _tmpTargetCompanyId;
        if (_cursor.isNull(_cursorIndexOfTargetCompanyId)) {
          _tmpTargetCompanyId = null;
        } else {
          _tmpTargetCompanyId = _cursor.getString(_cursorIndexOfTargetCompanyId);
        }
        final String _tmpTargetType;
        if (_cursor.isNull(_cursorIndexOfTargetType)) {
          _tmpTargetType = null;
        } else {
          _tmpTargetType = _cursor.getString(_cursorIndexOfTargetType);
        }
        final String _tmpTargetId;
        if (_cursor.isNull(_cursorIndexOfTargetId)) {
          _tmpTargetId = null;
        } else {
          _tmpTargetId = _cursor.getString(_cursorIndexOfTargetId);
        }
        final String _tmpBookViewNo;
        if (_cursor.isNull(_cursorIndexOfBookViewNo)) {
          _tmpBookViewNo = null;
        } else {
          _tmpBookViewNo = _cursor.getString(_cursorIndexOfBookViewNo);
        }
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        final int _tmpProjectId;
        _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
        final int _tmpTrainingId;
        _tmpTrainingId = _cursor.getInt(_cursorIndexOfTrainingId);
        final int _tmpTct;
        _tmpTct = _cursor.getInt(_cursorIndexOfTct);
        final int _tmpClassroomId;
        _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
        final long _tmpMediaPosition;
        _tmpMediaPosition = _cursor.getLong(_cursorIndexOfMediaPosition);
        final long _tmpRealTime;
        _tmpRealTime = _cursor.getLong(_cursorIndexOfRealTime);
        final int _tmpContentLen;
        _tmpContentLen = _cursor.getInt(_cursorIndexOfContentLen);
        final int _tmpLessonType;
        _tmpLessonType = _cursor.getInt(_cursorIndexOfLessonType);
        final int _tmpBookType;
        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
        final int _tmpStep1send;
        _tmpStep1send = _cursor.getInt(_cursorIndexOfStep1send);
        final int _tmpMp;
        _tmpMp = _cursor.getInt(_cursorIndexOfMp);
        // Same argument order as in findFirstByTid, set by the ViewerStudy constructor.
        _result = new ViewerStudy(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpTargetType,_tmpTargetId,_tmpBookViewNo,_tmpTid,_tmpTct,_tmpClassroomId,_tmpProjectId,_tmpTrainingId,_tmpMediaPosition,_tmpRealTime,_tmpContentLen,_tmpLessonType,_tmpBookType,_tmpStep1send,_tmpMp);
        _result._id = _cursor.getInt(_cursorIndexOf_id);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed by this DAO.
  public static List<Class<?>> emptyClassList() {
    // Collections.emptyList gives a shared immutable list, so callers cannot add to it.
    return Collections.emptyList();
  }
}
