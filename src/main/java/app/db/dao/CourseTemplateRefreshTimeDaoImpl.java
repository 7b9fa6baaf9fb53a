package app.db.dao;

import android.database.Cursor;

import androidx.room.p0_2;
import androidx.room.p_2;
import androidx.room.s0_2;
import androidx.room.v0_2;

import c1.l_2;

import app.data.entity.CourseTemplateRefreshTime;

import java.util.Collections;
import java.util.List;

/**
 * DAO for course_template_refresh_time, keyed by book and classroom.
 */
public final class CourseTemplateRefreshTimeDaoImpl implements CourseTemplateRefreshTimeDao {
    private final p0_2 __db;

    private final p_2<CourseTemplateRefreshTime> __insertionAdapterOfCourseTemplateRefreshTime;

    private final v0_2 __preparedStmtOfClearAll;

    private final v0_2 __preparedStmtOfDeleteByBookId;

    public CourseTemplateRefreshTimeDaoImpl(p0_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfCourseTemplateRefreshTime = new p_2<CourseTemplateRefreshTime>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, inserting the same book and classroom again replaces the stored
                // time if those columns form the key.
                return "INSERT OR REPLACE INTO `course_template_refresh_time` (`bookId`,`classroomId`,`time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(l_2 statement, CourseTemplateRefreshTime entity) {
                statement.bindLong(1, entity.bookId);
                statement.bindLong(2, entity.classroomId);
                // The time is bound and read as a long, so values beyond int range are kept whole.
                statement.bindLong(3, entity.time);
            }
        };
        this.__preparedStmtOfClearAll = new v0_2(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM course_template_refresh_time";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteByBookId = new v0_2(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM course_template_refresh_time WHERE bookId = ?";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final CourseTemplateRefreshTime refreshTime) {
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfCourseTemplateRefreshTime.insert(refreshTime);
            __db.B();
        } finally {
            __db.i();
        }
    }

    @Override
    public CourseTemplateRefreshTime getByBookAndClassroom(final int bookId, final int classroomId) {
        final String _sql = "SELECT * FROM course_template_refresh_time WHERE bookId = ? AND classroomId = ?";
        final s0_2 _statement = s0_2.f(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, classroomId);
        __db.d();
        final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfBookId = b1.b_2.e(_cursor, "bookId");
            final int _cursorIndexOfClassroomId = b1.b_2.e(_cursor, "classroomId");
            final int _cursorIndexOfTime = b1.b_2.e(_cursor, "time");
            final CourseTemplateRefreshTime _result;
            // Only the first row is used; if several rows match, the rest are ignored. With no row
            // the result is null.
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
            _statement.l();
        }
    }

    @Override
    public void deleteByBookId(final int bookId) {
        __db.d();
        // The prepared statement is shared, so it is released in finally after every call,
        // including a failed one.
        final l_2 _stmt = __preparedStmtOfDeleteByBookId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bookId);
        __db.e();
        try {
            _stmt.executeUpdateDelete();
            __db.B();
        } finally {
            __db.i();
            __preparedStmtOfDeleteByBookId.release(_stmt);
        }
    }

    @Override
    public void clearAll() {
        // Deletes every row in one statement inside a transaction.
        __db.d();
        final l_2 _stmt = __preparedStmtOfClearAll.acquire();
        __db.e();
        try {
            _stmt.executeUpdateDelete();
            __db.B();
        } finally {
            __db.i();
            __preparedStmtOfClearAll.release(_stmt);
        }
    }
}
