/*
 * Room-backed implementation of RelCourseExpandTemplateDao over the rel_course_expand_template
 * table, whose rows link a bookId and classroomId pair to a templateId. insertAll writes a list in
 * one transaction. deleteByBookAndClassroom clears a pair's rows through a shared compiled DELETE.
 * getTemplateIds lists the templateId values for a pair.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.data.entity.RelCourseExpandTemplate;
import androidx.room.util.DBUtil;

public final class RelCourseExpandTemplateDaoImpl implements RelCourseExpandTemplateDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RelCourseExpandTemplate> __insertionAdapterOfRelCourseExpandTemplate;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByBookAndClassroom;

    public RelCourseExpandTemplateDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRelCourseExpandTemplate = new EntityInsertionAdapter<RelCourseExpandTemplate>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL and keeps any other id. OR REPLACE makes a
                // row that clashes on a unique or primary key overwrite the stored one, unlike the
                // OR IGNORE used for rel_book_ad and rel_class_book.
                return "INSERT OR REPLACE INTO `rel_course_expand_template` (`_id`,`bookId`,`classroomId`,`templateId`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RelCourseExpandTemplate entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.bookId);
                statement.bindLong(3, entity.classroomId);
                statement.bindLong(4, entity.templateId);
            }
        };
        this.__preparedStmtOfDeleteByBookAndClassroom = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM rel_course_expand_template WHERE bookId = ? AND classroomId = ?";
                return _query;
            }
        };
    }

    /**
     * Empty because the four columns are plain integers.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(final List<RelCourseExpandTemplate> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // All rows go in under one transaction, so a failure partway through stores none of
            // them.
            __insertionAdapterOfRelCourseExpandTemplate.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByBookAndClassroom(final int bookId, final int classroomId) {
        __db.assertNotSuspendingTransaction();
        // Shared statement: acquired and bound here, and released in finally once the transaction
        // has ended.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookAndClassroom.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, classroomId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByBookAndClassroom.release(_stmt);
        }
    }

    @Override
    public List<Integer> getTemplateIds(final int bookId, final int classroomId) {
        // Single-column query read at position 0. With no ORDER BY, ids come back in whatever
        // order SQLite returns them.
        final String _sql = "SELECT templateId FROM rel_course_expand_template WHERE bookId = ? AND classroomId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, classroomId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                // A NULL templateId becomes a null Integer in the list; a pair with no rows gives
                // an empty list.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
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
