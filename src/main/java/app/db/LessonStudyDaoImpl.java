/*
 * Persists LessonStudyRecord rows in the lesson_study table and queries them by tid, implementing
 * LessonStudyDao over a RoomDatabase. The constructor prepares one insertion adapter and two
 * reusable write statements: a delete of every row, and an update that sets step1send to 1 on
 * every row. Each write runs in its own transaction. The two lookups share the same
 * column-to-field mapping and differ only in the sort direction on actTime, returning the earliest
 * or the latest row for a tid, while listTids returns the distinct tid values. Several fields use
 * short column names, so the bind order in insert and the reads in the lookups must stay in step.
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

public final class LessonStudyDaoImpl implements LessonStudyDao {
    /**
     * Single database used by every statement and query in this class.
     */
    private final RoomDatabase __db;

    /**
     * Compiled once; each insert binds one record's 26 values to it.
     */
    private final EntityInsertionAdapter<LessonStudyRecord> __insertionAdapterOfLessonStudyRecord;

    /**
     * Reused by deleteAll so the DELETE is compiled only once.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Reused by markStep1Sent. Its UPDATE has no WHERE clause, so it touches every row in the
     * table.
     */
    private final SharedSQLiteStatement __preparedStmtOfMarkStep1Sent;

    public LessonStudyDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfLessonStudyRecord = new EntityInsertionAdapter<LessonStudyRecord>(__db) {
            // An id of 0 is stored as NULL so that SQLite assigns a new one
            @Override
            public String createQuery() {
                // The column order fixes the bind indexes: 1 to 20 are the lesson fields, 21 is
                // _id, and 22 to 26 are the common fields. OR REPLACE lets a record carrying an
                // existing nonzero id overwrite that row.
                return "INSERT OR REPLACE INTO `lesson_study` (`targetCompanyId`,`targetType`,`targetId`,`bookViewNo`,`ct`,`ci`,`st`,`sci`,`tid`,`projectId`,`trainingId`,`tct`,`classroomId`,`mediaPosition`,`realTime`,`contentLen`,`lessonType`,`bookType`,`step1send`,`maximumPosition`,`_id`,`openAppId`,`userId`,`userType`,`oldVerName`,`actTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, LessonStudyRecord entity) {
                // Each nullable string is bound as SQL NULL when null, so the lookups read it back
                // as null rather than as an empty string.
                if (entity.targetCompanyId == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.targetCompanyId);
                }
                if (entity.targetType == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.targetType);
                }
                if (entity.targetId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.targetId);
                }
                if (entity.bookViewNo == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.bookViewNo);
                }
                // courseType, courseId, studyType and studyId are kept in the short columns ct,
                // ci, st and sci. Both lookups read those same columns back into the same fields.
                if (entity.courseType == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.courseType);
                }
                if (entity.courseId == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.courseId);
                }
                if (entity.studyType == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, entity.studyType);
                }
                if (entity.studyId == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.studyId);
                }
                if (entity.tid == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.tid);
                }
                // Numeric fields are all bound with bindLong whatever their Java width. The order
                // here is projectId, trainingId, tct, classroomId, which differs from the
                // constructor's order of tct, classroomId, projectId, trainingId.
                statement.bindLong(10, entity.projectId);
                statement.bindLong(11, entity.trainingId);
                statement.bindLong(12, entity.tct);
                statement.bindLong(13, entity.classroomId);
                statement.bindLong(14, entity.mediaPosition);
                statement.bindLong(15, entity.realTime);
                statement.bindLong(16, entity.contentLen);
                statement.bindLong(17, entity.lessonType);
                statement.bindLong(18, entity.bookType);
                statement.bindLong(19, entity.step1send);
                // The mp field is stored in the maximumPosition column.
                statement.bindLong(20, entity.mp);
                // Any nonzero id targets that exact row, which OR REPLACE then overwrites. For
                // example, id 7 replaces row 7, while id 0 adds a new row.
                statement.bindLong(21, entity.id);
                if (entity.openAppId == null) {
                    statement.bindNull(22);
                } else {
                    statement.bindString(22, entity.openAppId);
                }
                statement.bindLong(23, entity.userId);
                statement.bindLong(24, entity.userType);
                if (entity.oldVerName == null) {
                    statement.bindNull(25);
                } else {
                    statement.bindString(25, entity.oldVerName);
                }
                statement.bindLong(26, entity.actTime);
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM lesson_study";
                return _query;
            }
        };
        this.__preparedStmtOfMarkStep1Sent = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE lesson_study SET step1send=1";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every column maps to a String or a primitive without a
     * converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final LessonStudyRecord entry) {
        // Fails fast when called inside a suspending transaction, which this blocking call cannot
        // join.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If binding or the insert throws, the transaction is never marked successful, and
            // endTransaction rolls it back.
            __insertionAdapterOfLessonStudyRecord.insert(entry);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquired before the transaction and released in finally after it ends, so the shared
        // statement returns for reuse even when the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // executeUpdateDelete reports how many rows were removed, which is 0 for an empty
            // table.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            // The count is returned from inside try, but the finally block still runs. It ends the
            // transaction, committing because it was marked successful, and then releases the
            // statement.
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public void markStep1Sent() {
        __db.assertNotSuspendingTransaction();
        // Follows the same acquire, transaction and release pattern as deleteAll.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkStep1Sent.acquire();
        __db.beginTransaction();
        try {
            // Sets step1send to 1 on every row, including rows that are already 1; the
            // affected-row count is ignored.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfMarkStep1Sent.release(_stmt);
        }
    }

    @Override
    public LessonStudyRecord findFirstByTid(final String tid) {
        // The row with the earliest actTime wins. When several rows share an actTime, SQLite picks
        // among them in no fixed order.
        final String _sql = "SELECT * FROM lesson_study WHERE tid = ? ORDER BY actTime LIMIT 1";
        // Pooled query with room for one argument, released in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null tid is bound as NULL. Because tid = NULL is never true in SQL, no row matches and
        // the method returns null.
        if (tid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tid);
        }
        __db.assertNotSuspendingTransaction();
        // The false and null arguments ask for no cursor copy and no cancellation signal. The
        // cursor is closed in finally on every path.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Every column is looked up by name up front, so a renamed or missing column throws
            // instead of reading a wrong value.
            final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
            final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
            final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
            // Column names and local names differ from here on: ct is read as the course type, ci
            // as the course id, st as the study type and sci as the study id, matching the binding
            // in insert.
            final int _cursorIndexOfCourseType = CursorUtil.getColumnIndexOrThrow(_cursor, "ct");
            final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "ci");
            final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "st");
            final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sci");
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
            // maximumPosition is passed as the last constructor argument.
            final int _cursorIndexOfMaximumPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumPosition");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
            final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
            final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
            final LessonStudyRecord _result;
            // moveToFirst is false when no row matched, which yields a null result rather than an
            // exception.
            if (_cursor.moveToFirst()) {
                final String _tmpTargetCompanyId;
                // NULL strings stay null, mirroring how insert stored null fields.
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
                final String _tmpCourseType;
                if (_cursor.isNull(_cursorIndexOfCourseType)) {
                    _tmpCourseType = null;
                } else {
                    _tmpCourseType = _cursor.getString(_cursorIndexOfCourseType);
                }
                final String _tmpCourseId;
                if (_cursor.isNull(_cursorIndexOfCourseId)) {
                    _tmpCourseId = null;
                } else {
                    _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
                }
                final String _tmpStudyType;
                if (_cursor.isNull(_cursorIndexOfStudyType)) {
                    _tmpStudyType = null;
                } else {
                    _tmpStudyType = _cursor.getString(_cursorIndexOfStudyType);
                }
                final String _tmpStudyId;
                if (_cursor.isNull(_cursorIndexOfStudyId)) {
                    _tmpStudyId = null;
                } else {
                    _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
                }
                final String _tmpTid;
                if (_cursor.isNull(_cursorIndexOfTid)) {
                    _tmpTid = null;
                } else {
                    _tmpTid = _cursor.getString(_cursorIndexOfTid);
                }
                // getInt and getLong return 0 for NULL numeric columns, so missing numbers read as
                // 0.
                final int _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
                final int _tmpTrainingId = _cursor.getInt(_cursorIndexOfTrainingId);
                final int _tmpTct = _cursor.getInt(_cursorIndexOfTct);
                final int _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
                // mediaPosition and realTime are read as long; the other numeric columns are read
                // as int.
                final long _tmpMediaPosition = _cursor.getLong(_cursorIndexOfMediaPosition);
                final long _tmpRealTime = _cursor.getLong(_cursorIndexOfRealTime);
                final int _tmpContentLen = _cursor.getInt(_cursorIndexOfContentLen);
                final int _tmpLessonType = _cursor.getInt(_cursorIndexOfLessonType);
                final int _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
                final int _tmpStep1send = _cursor.getInt(_cursorIndexOfStep1send);
                final int _tmpMaximumPosition = _cursor.getInt(_cursorIndexOfMaximumPosition);
                final String _tmpOpenAppId;
                if (_cursor.isNull(_cursorIndexOfOpenAppId)) {
                    _tmpOpenAppId = null;
                } else {
                    _tmpOpenAppId = _cursor.getString(_cursorIndexOfOpenAppId);
                }
                final int _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final int _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
                final String _tmpOldVerName;
                if (_cursor.isNull(_cursorIndexOfOldVerName)) {
                    _tmpOldVerName = null;
                } else {
                    _tmpOldVerName = _cursor.getString(_cursorIndexOfOldVerName);
                }
                final long _tmpActTime = _cursor.getLong(_cursorIndexOfActTime);
                // The constructor order differs from the column order: the common fields come
                // first, then the strings, then tct and classroomId before projectId and
                // trainingId.
                _result = new LessonStudyRecord(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpTargetType,_tmpTargetId,_tmpBookViewNo,_tmpCourseType,_tmpCourseId,_tmpStudyType,_tmpStudyId,_tmpTid,_tmpTct,_tmpClassroomId,_tmpProjectId,_tmpTrainingId,_tmpMediaPosition,_tmpRealTime,_tmpContentLen,_tmpLessonType,_tmpBookType,_tmpStep1send,_tmpMaximumPosition);
                // The row id is set after construction because the constructor takes none. Keeping
                // it lets a later insert of this record replace the same row.
                _result.id = _cursor.getInt(_cursorIndexOfId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LessonStudyRecord findLastByTid(final String tid) {
        // Same lookup as findFirstByTid, but sorted descending, so the latest actTime for the tid
        // wins. For example, with rows at actTime 100 and 250, this method returns the 250 row and
        // findFirstByTid returns the 100 row.
        final String _sql = "SELECT * FROM lesson_study WHERE tid = ? ORDER BY actTime DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null tid matches nothing here either, so the method returns null.
        if (tid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Uses the same name-based index lookup as findFirstByTid, so any change to the
            // columns has to be made in both methods.
            final int _cursorIndexOfTargetCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCompanyId");
            final int _cursorIndexOfTargetType = CursorUtil.getColumnIndexOrThrow(_cursor, "targetType");
            final int _cursorIndexOfTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetId");
            final int _cursorIndexOfBookViewNo = CursorUtil.getColumnIndexOrThrow(_cursor, "bookViewNo");
            final int _cursorIndexOfCourseType = CursorUtil.getColumnIndexOrThrow(_cursor, "ct");
            final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "ci");
            final int _cursorIndexOfStudyType = CursorUtil.getColumnIndexOrThrow(_cursor, "st");
            final int _cursorIndexOfStudyId = CursorUtil.getColumnIndexOrThrow(_cursor, "sci");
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
            final int _cursorIndexOfMaximumPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "maximumPosition");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfOpenAppId = CursorUtil.getColumnIndexOrThrow(_cursor, "openAppId");
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
            final int _cursorIndexOfOldVerName = CursorUtil.getColumnIndexOrThrow(_cursor, "oldVerName");
            final int _cursorIndexOfActTime = CursorUtil.getColumnIndexOrThrow(_cursor, "actTime");
            final LessonStudyRecord _result;
            // When no row exists for the tid, the result is null.
            if (_cursor.moveToFirst()) {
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
                final String _tmpCourseType;
                if (_cursor.isNull(_cursorIndexOfCourseType)) {
                    _tmpCourseType = null;
                } else {
                    _tmpCourseType = _cursor.getString(_cursorIndexOfCourseType);
                }
                final String _tmpCourseId;
                if (_cursor.isNull(_cursorIndexOfCourseId)) {
                    _tmpCourseId = null;
                } else {
                    _tmpCourseId = _cursor.getString(_cursorIndexOfCourseId);
                }
                final String _tmpStudyType;
                if (_cursor.isNull(_cursorIndexOfStudyType)) {
                    _tmpStudyType = null;
                } else {
                    _tmpStudyType = _cursor.getString(_cursorIndexOfStudyType);
                }
                final String _tmpStudyId;
                if (_cursor.isNull(_cursorIndexOfStudyId)) {
                    _tmpStudyId = null;
                } else {
                    _tmpStudyId = _cursor.getString(_cursorIndexOfStudyId);
                }
                final String _tmpTid;
                if (_cursor.isNull(_cursorIndexOfTid)) {
                    _tmpTid = null;
                } else {
                    _tmpTid = _cursor.getString(_cursorIndexOfTid);
                }
                final int _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
                final int _tmpTrainingId = _cursor.getInt(_cursorIndexOfTrainingId);
                final int _tmpTct = _cursor.getInt(_cursorIndexOfTct);
                final int _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
                final long _tmpMediaPosition = _cursor.getLong(_cursorIndexOfMediaPosition);
                final long _tmpRealTime = _cursor.getLong(_cursorIndexOfRealTime);
                final int _tmpContentLen = _cursor.getInt(_cursorIndexOfContentLen);
                final int _tmpLessonType = _cursor.getInt(_cursorIndexOfLessonType);
                final int _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
                final int _tmpStep1send = _cursor.getInt(_cursorIndexOfStep1send);
                final int _tmpMaximumPosition = _cursor.getInt(_cursorIndexOfMaximumPosition);
                final String _tmpOpenAppId;
                if (_cursor.isNull(_cursorIndexOfOpenAppId)) {
                    _tmpOpenAppId = null;
                } else {
                    _tmpOpenAppId = _cursor.getString(_cursorIndexOfOpenAppId);
                }
                final int _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final int _tmpUserType = _cursor.getInt(_cursorIndexOfUserType);
                final String _tmpOldVerName;
                if (_cursor.isNull(_cursorIndexOfOldVerName)) {
                    _tmpOldVerName = null;
                } else {
                    _tmpOldVerName = _cursor.getString(_cursorIndexOfOldVerName);
                }
                final long _tmpActTime = _cursor.getLong(_cursorIndexOfActTime);
                // The argument order must match the construction in findFirstByTid exactly, or
                // fields would swap silently between the two lookups.
                _result = new LessonStudyRecord(_tmpOpenAppId,_tmpUserId,_tmpUserType,_tmpOldVerName,_tmpActTime,_tmpTargetCompanyId,_tmpTargetType,_tmpTargetId,_tmpBookViewNo,_tmpCourseType,_tmpCourseId,_tmpStudyType,_tmpStudyId,_tmpTid,_tmpTct,_tmpClassroomId,_tmpProjectId,_tmpTrainingId,_tmpMediaPosition,_tmpRealTime,_tmpContentLen,_tmpLessonType,_tmpBookType,_tmpStep1send,_tmpMaximumPosition);
                // Carries the row id back so that a later insert of this record replaces the same
                // row.
                _result.id = _cursor.getInt(_cursorIndexOfId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<String> listTids() {
        // GROUP BY tid yields one row per distinct tid, with all NULL tids folded into a single
        // row. There is no ORDER BY, so the order of the list is not fixed.
        final String _sql = "SELECT tid FROM lesson_study GROUP BY tid";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The list is presized to the number of groups, so an empty table gives an empty list.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _item;
                // Column 0 is the only selected column; a NULL group becomes a null entry in the
                // list.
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
}
