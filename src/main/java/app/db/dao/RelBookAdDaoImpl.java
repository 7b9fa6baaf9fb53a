package app.db.dao;

import android.database.Cursor;

import androidx.room.p0_2;
import androidx.room.p_2;
import androidx.room.s0_2;
import androidx.room.v0_2;

import c1.l_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.book.model.RelBookAd;

/**
 * DAO for the rel_book_ad link table between books and ads.
 */
public final class RelBookAdDaoImpl implements RelBookAdDao {
    private final p0_2 __db;

    private final p_2<RelBookAd> __insertionAdapterOfRelBookAd;

    private final v0_2 __preparedStmtOfDeleteByBookAndBookC;

    public RelBookAdDaoImpl(p0_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfRelBookAd = new p_2<RelBookAd>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE keeps the existing row when an insert clashes with a constraint, so
                // the stored link stays and the new one is dropped.
                return "INSERT OR IGNORE INTO `rel_book_ad` (`bookADId`,`bookId`,`bookCId`) VALUES (?,?,?)";
            }

            @Override
            public void bind(l_2 statement, RelBookAd entity) {
                statement.bindLong(1, entity.getBookADId());
                statement.bindLong(2, entity.getBookId());
                statement.bindLong(3, entity.getBookCId());
            }
        };
        this.__preparedStmtOfDeleteByBookAndBookC = new v0_2(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM rel_book_ad WHERE bookId=? AND bookCId=?";
                return _query;
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertAll(final List<RelBookAd> list) {
        __db.d();
        __db.e();
        try {
            // The whole list is inserted in one transaction; skipped duplicates do not cause a
            // rollback.
            __insertionAdapterOfRelBookAd.insert(list);
            __db.B();
        } finally {
            __db.i();
        }
    }

    @Override
    public void deleteByBookAndBookC(final int bookId, final int bookCId) {
        __db.d();
        final l_2 _stmt = __preparedStmtOfDeleteByBookAndBookC.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, bookCId);
        __db.e();
        try {
            _stmt.executeUpdateDelete();
            __db.B();
        } finally {
            __db.i();
            __preparedStmtOfDeleteByBookAndBookC.release(_stmt);
        }
    }

    @Override
    public List<Integer> getAdIdsByBook(final int bookId, final int bookCId) {
        // Selects only bookADId, so the value is read from column index 0.
        final String _sql = "SELECT bookADId FROM rel_book_ad WHERE bookId=? AND bookCId=?";
        final s0_2 _statement = s0_2.f(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bookId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, bookCId);
        __db.d();
        final Cursor _cursor = b1.c_2.b(__db, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                // A NULL bookADId is added to the list as a null Integer, so callers unboxing it
                // must check.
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
            _statement.l();
        }
    }
}
