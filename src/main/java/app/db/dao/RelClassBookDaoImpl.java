/*
 * Room-backed implementation of RelClassBookDao over the rel_class_book table. insertAll writes a
 * list through one insertion adapter inside a transaction. getByClassroomId maps each row for a
 * classroom back into a RelClassBook. deleteByClassroomIds builds a DELETE with one placeholder
 * per id. Its SQL text depends on how many ids are given, so the statement is compiled anew on
 * each call instead of being shared.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.book.model.RelClassBook;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RelClassBookDaoImpl implements RelClassBookDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RelClassBook> __insertionAdapterOfRelClassBook;

    public RelClassBookDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRelClassBook = new EntityInsertionAdapter<RelClassBook>(__db) {
            @Override
            public String createQuery() {
                // With OR IGNORE, a row that clashes on a unique or primary key is skipped.
                // nullif(?, 0) sends an id of 0 as NULL. For example, an entity with id 0 is
                // written with _id NULL, while one with id 12 is written with _id 12.
                return "INSERT OR IGNORE INTO `rel_class_book` (`_id`,`classroomId`,`bookId`,`bookCompanyId`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RelClassBook entity) {
                statement.bindLong(1, entity.id);
                statement.bindLong(2, entity.classroomId);
                statement.bindLong(3, entity.bookId);
                statement.bindLong(4, entity.bookCompanyId);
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
    public void insertAll(final List<RelClassBook> list) {
        // Wraps the whole batch in one transaction, so a failing row leaves none of the list
        // stored.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfRelClassBook.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns every row for the classroom, or an empty list when there are none.
     */
    @Override
    public List<RelClassBook> getByClassroomId(final int classroomId) {
        final String _sql = "SELECT * FROM rel_class_book WHERE classroomId  = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, classroomId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
            final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
            final List<RelClassBook> _result = new ArrayList<RelClassBook>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RelClassBook _item;
                final int _tmpClassroomId;
                _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
                final int _tmpBookId;
                _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
                final int _tmpBookCompanyId;
                _tmpBookCompanyId = _cursor.getInt(_cursorIndexOfBookCompanyId);
                // The constructor takes only the three relation ids; _id is read separately and
                // written to the public id field after construction.
                _item = new RelClassBook(_tmpClassroomId,_tmpBookId,_tmpBookCompanyId);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByClassroomIds(final List<Integer> classroomIds) {
        __db.assertNotSuspendingTransaction();
        // For classroomIds [4, 9] the SQL becomes "DELETE FROM rel_class_book WHERE classroomId in
        // (?,?)", with 4 bound at position 1 and 9 at position 2.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM rel_class_book WHERE classroomId in (");
        final int _inputSize = classroomIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly on the database rather than through a SharedSQLiteStatement, because
        // the number of placeholders changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : classroomIds) {
            // A null entry binds SQL NULL, which matches no classroomId under IN.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding happens before the transaction, and only the execute runs inside it. If the
        // execute throws, setTransactionSuccessful is skipped and nothing is deleted.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
