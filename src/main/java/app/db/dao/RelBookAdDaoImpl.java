/*
 * Room-backed implementation of RelBookAdDao over the rel_book_ad table, where each row links a
 * bookADId to a bookId and bookCId pair. insertAll writes a list in one transaction.
 * deleteByBookAndBookC removes every row for a pair through a shared compiled statement.
 * getAdIdsByBook returns the bookADId column for a pair as a list.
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

import app.book.model.RelBookAd;
import androidx.room.util.DBUtil;

public final class RelBookAdDaoImpl implements RelBookAdDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<RelBookAd> __insertionAdapterOfRelBookAd;

    private final SharedSQLiteStatement __preparedStmtOfDeleteByBookAndBookC;

    public RelBookAdDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRelBookAd = new EntityInsertionAdapter<RelBookAd>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips an incoming row that clashes with a stored row on a unique or
                // primary key and keeps the stored row, so inserting the same link again raises no
                // error.
                return "INSERT OR IGNORE INTO `rel_book_ad` (`bookADId`,`bookId`,`bookCId`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RelBookAd entity) {
                statement.bindLong(1, entity.getBookADId());
                statement.bindLong(2, entity.getBookId());
                statement.bindLong(3, entity.getBookCId());
            }
        };
        this.__preparedStmtOfDeleteByBookAndBookC = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM rel_book_ad WHERE bookId=? AND bookCId=?";
                return _query;
            }
        };
    }

    /**
     * Empty because all three columns are plain integers.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(final List<RelBookAd> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The batch runs in one transaction, so a failure on any row leaves none of the list
            // stored; rows skipped by OR IGNORE do not count as failures.
            __insertionAdapterOfRelBookAd.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteByBookAndBookC(final int bookId, final int bookCId) {
        __db.assertNotSuspendingTransaction();
        // Acquired from the shared statement, bound with both ids, and released in finally after
        // the transaction ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookAndBookC.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, bookCId);
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteByBookAndBookC.release(_stmt);
        }
    }

    @Override
    public List<Integer> getAdIdsByBook(final int bookId, final int bookCId) {
        // Only bookADId is selected, so it is read at position 0 instead of being looked up by
        // name.
        final String _sql = "SELECT bookADId FROM rel_book_ad WHERE bookId=? AND bookCId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, bookCId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                // A NULL bookADId is added as a null Integer, so the returned list can contain
                // nulls; a pair with no rows gives an empty list.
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
