package app.db.dao;

import android.database.Cursor;

import androidx.room.p0_2;
import androidx.room.p_2;
import androidx.room.s0_2;

import c1.l_2;

import app.data.entity.UserUrlResource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Maps UserUrlResource onto the course_expand_template table; the entity's field names differ from
 * the column names, so the pairing is fixed by bind order and by the cursor lookups below.
 */
public final class CourseExpandTemplateDaoImpl implements HistoryDao {
    private final p0_2 __db;

    private final p_2<UserUrlResource> __insertionAdapterOfUserUrlResource;

    public CourseExpandTemplateDaoImpl(p0_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserUrlResource = new p_2<UserUrlResource>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE lets a row whose key matches an existing one overwrite it
                // instead of failing.
                return "INSERT OR REPLACE INTO `course_expand_template` (`url`,`courseId`,`templateId`,`templateName`,`templateOrder`,`templateDisplay`,`templateType`,`templateContent`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(l_2 statement, UserUrlResource entity) {
                if (entity.url == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.url);
                }
                // Parameter order must follow the column list above: id goes to courseId, type to
                // templateId, parentId to templateDisplay, status to templateType, and path to
                // templateContent.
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

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(final List<UserUrlResource> pUserUrlResource) {
        // Every write below calls d() first, then runs between e() and i(); B() runs only if the
        // insert returns normally, so a failure partway leaves none of the list stored.
        __db.d();
        __db.e();
        try {
            __insertionAdapterOfUserUrlResource.insert(pUserUrlResource);
            __db.B();
        } finally {
            __db.i();
        }
    }

    @Override
    public List<UserUrlResource> findByIds(final List<Integer> ids) {
        // Builds one placeholder per id, so three ids give "in (?,?,?)" and three bound arguments.
        final StringBuilder _stringBuilder = b1.f_2.b();
        _stringBuilder.append("SELECT * FROM course_expand_template WHERE templateId in (");
        // An empty list gives "in ()", which matches no rows.
        final int _inputSize = ids.size();
        b1.f_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final s0_2 _statement = s0_2.f(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : ids) {
            // A null id is bound as SQL NULL, and since NULL never equals anything in an IN list
            // it matches nothing.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.d();
        final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUrl = b1.b_2.e(_cursor, "url");
            final int _cursorIndexOfId = b1.b_2.e(_cursor, "courseId");
            // The templateId column is read back into the field the insert wrote it from (type),
            // keeping a round trip unchanged.
            final int _cursorIndexOfType = b1.b_2.e(_cursor, "templateId");
            final int _cursorIndexOfTitle = b1.b_2.e(_cursor, "templateName");
            final int _cursorIndexOfSortOrder = b1.b_2.e(_cursor, "templateOrder");
            final int _cursorIndexOfParentId = b1.b_2.e(_cursor, "templateDisplay");
            final int _cursorIndexOfStatus = b1.b_2.e(_cursor, "templateType");
            final int _cursorIndexOfPath = b1.b_2.e(_cursor, "templateContent");
            final List<UserUrlResource> _result = new ArrayList<UserUrlResource>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final String _tmpUrl;
                if (_cursor.isNull(_cursorIndexOfUrl)) {
                    _tmpUrl = null;
                } else {
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                }
                final int _tmpId;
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
                // The constructor takes url last, unlike the column order, so this argument order
                // must match UserUrlResource's constructor rather than the table.
                _result.add(new UserUrlResource(_tmpId, _tmpType, _tmpTitle, _tmpSortOrder, _tmpParentId, _tmpStatus, _tmpPath, _tmpUrl));
            }
            return _result;
        } finally {
            // The cursor is closed and the statement released even when reading a row throws.
            _cursor.close();
            _statement.l();
        }
    }
}
