/*
 * Looks up a single LessonCate row through Room by course, category, type and group. It binds the
 * four values into a pooled query and maps the first matching row's columns into a LessonCate. It
 * returns null when nothing matches. The cursor and the pooled statement are always released in
 * the finally block, even if a column lookup throws.
 */
package com.bravano.vvportal.course.datasource.local;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

public final class LessonCateDaoImpl implements LessonCateDao {
    private final RoomDatabase __db;

    public LessonCateDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public LessonCate findCate(final int courseId, final int lessonCategoryId, final int type, final int groupId) {
        final String _sql = "SELECT * FROM LessonCate WHERE courseId=? AND lessonCategoryId=? AND type=? AND groupId=?";
        // A pooled statement for four arguments. It must be released, which the finally block
        // does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
        // Bind positions are 1-based and follow the placeholder order, so groupId is fourth here
        // though it is third in the LessonCate constructor.
        _statement.bindLong(1, courseId);
        _statement.bindLong(2, lessonCategoryId);
        _statement.bindLong(3, type);
        _statement.bindLong(4, groupId);
        // Room rejects this blocking call inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each lookup throws if the result lacks the column.
            final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
            final int _cursorIndexOfLessonCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "lessonCategoryId");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "startTime");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfLockType = CursorUtil.getColumnIndexOrThrow(_cursor, "lockType");
            final int _cursorIndexOfTemplateId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
            final LessonCate _result;
            // Only the first row is read when several match.
            if (_cursor.moveToFirst()) {
                final String _tmpLockType;
                // lockType is the only column read as nullable. The int and long columns are read
                // directly.
                if (_cursor.isNull(_cursorIndexOfLockType)) {
                    _tmpLockType = null;
                } else {
                    _tmpLockType = _cursor.getString(_cursorIndexOfLockType);
                }
                _result = new LessonCate(_cursor.getInt(_cursorIndexOfCourseId), _cursor.getInt(_cursorIndexOfLessonCategoryId),
                        _cursor.getInt(_cursorIndexOfGroupId), _cursor.getInt(_cursorIndexOfStatus), _cursor.getLong(_cursorIndexOfStartTime),
                        _cursor.getInt(_cursorIndexOfType), _tmpLockType, _cursor.getInt(_cursorIndexOfTemplateId));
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
     * These queries need no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
