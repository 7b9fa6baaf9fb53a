/*
 * Room-backed implementation of CourseTemplateRefreshTimeDao over the course_template_refresh_time
 * table. The constructor builds an insertion adapter and two reusable DELETE statements on the
 * given RoomDatabase. insert and both deletes each run in their own transaction, while
 * getByBookAndClassroom runs a plain query and maps at most one row. Each call acquires, binds and
 * then releases a shared delete statement, and the release in each finally block is what frees it
 * for the next caller.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.CourseTemplateRefreshTime;

import java.util.Collections;
import java.util.List;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

public final class CourseTemplateRefreshTimeDaoImpl implements CourseTemplateRefreshTimeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<CourseTemplateRefreshTime> __insertionAdapterOfCourseTemplateRefreshTime;

    /**
     * Compiled once and reused across calls; acquire and release bracket each use in clearAll.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearAll;

    /**
     * Follows the same reuse pattern, with one placeholder for bookId.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByBookId;

    public CourseTemplateRefreshTimeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCourseTemplateRefreshTime = new EntityInsertionAdapter<CourseTemplateRefreshTime>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a row that clashes on a unique or primary key overwrite the
                // stored time instead of raising a conflict.
                return "INSERT OR REPLACE INTO `course_template_refresh_time` (`bookId`,`classroomId`,`time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CourseTemplateRefreshTime entity) {
                statement.bindLong(1, entity.bookId);
                statement.bindLong(2, entity.classroomId);
                // time is bound as a long and read back with getLong, so it is never narrowed to
                // int the way the two ids are.
                statement.bindLong(3, entity.time);
            }
        };
        this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM course_template_refresh_time";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByBookId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM course_template_refresh_time WHERE bookId = ?";
                return _query;
            }
        };
    }

    /**
     * Empty because the three columns are plain integers that need no type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final CourseTemplateRefreshTime refreshTime) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfCourseTemplateRefreshTime.insert(refreshTime);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the row that matches both ids, or null when none exists.
     */
    @Override
    public CourseTemplateRefreshTime getByBookAndClassroom(final int bookId, final int classroomId) {
        final String _sql = "SELECT * FROM course_template_refresh_time WHERE bookId = ? AND classroomId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, classroomId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
            final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
            final CourseTemplateRefreshTime _result;
            // Only the first row is mapped. If several rows match, the rest are ignored, and with
            // no ORDER BY the order SQLite returns them in is not fixed.
            if (_cursor.moveToFirst()) {
                final int _tmpBookId;
                _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
                final int _tmpClassroomId;
                _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _result = new CourseTemplateRefreshTime(_tmpBookId, _tmpClassroomId, _tmpTime);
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
    public void deleteByBookId(final int bookId) {
        __db.assertNotSuspendingTransaction();
        // The bookId is bound before the transaction opens; binding needs only the acquired
        // statement, not a transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bookId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Runs after endTransaction, so the shared statement is handed back for reuse even
            // when executeUpdateDelete throws.
            __preparedStmtOfDeleteByBookId.release(_stmt);
        }
    }

    @Override
    public void clearAll() {
        __db.assertNotSuspendingTransaction();
        // Nothing is bound: the DELETE has no WHERE clause and removes every row in the table.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }
}
