/*
 * Stores and reads UserUrlResource rows in the course_expand_template table through Room. The
 * constructor prepares one insertion adapter on the given RoomDatabase. insert hands a whole list
 * to that adapter inside a single transaction. findByIds builds a SELECT with one placeholder per
 * id, binds the ids and turns each cursor row back into a UserUrlResource. Entity fields go to
 * columns with other names, so the adapter's bind order and findByIds' column lookups must stay in
 * step: url to url, id to courseId, type to templateId, title to templateName, sortOrder to
 * templateOrder, parentId to templateDisplay, status to templateType, path to templateContent.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;

import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.entity.UserUrlResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

public final class CourseExpandTemplateDaoImpl implements HistoryDao {
    /**
     * Database handle used by both the insertion adapter and findByIds; every read and write here
     * goes through it.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by each insert call; it supplies the INSERT
     * statement and binds one entity per row.
     */
    private final EntityInsertionAdapter<UserUrlResource> __insertionAdapterOfUserUrlResource;

    public CourseExpandTemplateDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserUrlResource = new EntityInsertionAdapter<UserUrlResource>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that an incoming row that clashes with a stored row on a unique
                // or primary key replaces the stored row instead of failing the batch.
                return "INSERT OR REPLACE INTO `course_expand_template` (`url`,`courseId`,`templateId`,`templateName`,`templateOrder`,`templateDisplay`,`templateType`,`templateContent`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, UserUrlResource entity) {
                // The three string fields (url, title, path) are bound as SQL NULL when null; the
                // remaining fields go through bindLong with no null check.
                if (entity.url == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.url);
                }
                // Positions 2 to 7 follow the column list in createQuery, so entity.id lands in
                // courseId and entity.type in templateId; reordering either side without the other
                // shifts every later value into the wrong column.
                statement.bindLong(2, entity.id);
                statement.bindLong(3, entity.type);
                if (entity.title == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.title);
                }
                statement.bindLong(5, entity.sortOrder);
                statement.bindLong(6, entity.parentId);
                statement.bindLong(7, entity.status);
                if (entity.path == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.path);
                }
            }
        };
    }

    /**
     * Empty because every column here is an int or a string, so no type converter is needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final List<UserUrlResource> pUserUrlResource) {
        // Every write below calls assertNotSuspendingTransaction() first, then runs between beginTransaction() and endTransaction(); setTransactionSuccessful() runs only if the
        // insert returns normally, so a failure partway leaves none of the list stored.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserUrlResource.insert(pUserUrlResource);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<UserUrlResource> findByIds(final List<Integer> ids) {
        // Builds the IN list at run time. For ids [3, 7] the SQL becomes "SELECT * FROM
        // course_expand_template WHERE templateId in (?,?)" and _argCount is 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM course_expand_template WHERE templateId in (");
        // A null list throws NullPointerException here, before any query is made.
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        // acquire takes a pooled query object sized for _argCount arguments; the release call in
        // the finally block returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : ids) {
            // A null id binds SQL NULL. NULL never compares equal under IN, so that id adds no
            // rows.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if the result lacks any of these columns.
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "templateId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "templateName");
            final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "templateOrder");
            final int _cursorIndexOfParentId = CursorUtil.getColumnIndexOrThrow(_cursor, "templateDisplay");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "templateType");
            final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "templateContent");
            // Presized to the row count. No matching ids give an empty list, never null.
            final List<UserUrlResource> _result = new ArrayList<UserUrlResource>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final int _tmpId;
                // Int columns are read without an isNull check, unlike the three string columns
                // around them.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final int _tmpSortOrder;
                _tmpSortOrder = _cursor.getInt(_cursorIndexOfSortOrder);
                final int _tmpParentId;
                _tmpParentId = _cursor.getInt(_cursorIndexOfParentId);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                final String _tmpPath;
                if (_cursor.isNull(_cursorIndexOfPath)) {
                    _tmpPath = null;
                } else {
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                }
                // UserUrlResource's constructor takes url last, after path, although url is the
                // first column; the arguments must follow the constructor's order, not the
                // table's.
                _result.add(new UserUrlResource(_tmpId, _tmpType, _tmpTitle, _tmpSortOrder, _tmpParentId, _tmpStatus, _tmpPath, _tmpUrl));
            }
            return _result;
        } finally {
            // Runs on success and on exception, closing the cursor before the pooled query is
            // released.
            _cursor.close();
            _statement.release();
        }
    }
}
