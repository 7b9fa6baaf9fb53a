/*
 * Implements the alpha-section lookup with Room's cursor helpers. It acquires a pooled statement
 * for a fixed select over tAlphaSectionIndex, runs it on the database given to the constructor,
 * and copies each row into an AlphaBean. Column positions are looked up by name once, before the
 * loop, so a missing column throws before any row is read. The cursor and the statement are
 * released in a finally block, whether mapping succeeds or throws.
 */
package app.dictionary.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.bravano.vvportal.dict.content.bean.AlphaBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlphaSectionDaoImpl implements AlphaSectionDao {
    // Database that every query runs against. It is set once by the constructor and never
    // replaced.
    private final RoomDatabase __db;

    public AlphaSectionDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    // Reports no type converters, since every column maps directly to a String or int.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public List<AlphaBean> getAlphaSections() {
        final String _sql = "SELECT * FROM tAlphaSectionIndex";
        // The argument count is zero because the query has no ? placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Room check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // false asks for no copied cursor, and null supplies no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfXId = CursorUtil.getColumnIndexOrThrow(_cursor, "XId");
            final int _cursorIndexOfAlpha = CursorUtil.getColumnIndexOrThrow(_cursor, "alpha");
            final int _cursorIndexOfIndexOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "indexOffset");
            final int _cursorIndexOfIndexSize = CursorUtil.getColumnIndexOrThrow(_cursor, "indexSize");
            final int _cursorIndexOfExampleOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleOffset");
            final int _cursorIndexOfExampleSize = CursorUtil.getColumnIndexOrThrow(_cursor, "exampleSize");
            final int _cursorIndexOfPhraseOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "phraseOffset");
            final int _cursorIndexOfPhraseSize = CursorUtil.getColumnIndexOrThrow(_cursor, "phraseSize");
            // Presized to the row count. An empty table yields an empty list, never null.
            final List<AlphaBean> _result = new ArrayList<AlphaBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AlphaBean _item;
                final String _tmpAlpha;
                // Only alpha gets a null check. The integer columns below are read directly with
                // getInt.
                if (_cursor.isNull(_cursorIndexOfAlpha)) {
                    _tmpAlpha = null;
                } else {
                    _tmpAlpha = _cursor.getString(_cursorIndexOfAlpha);
                }
                final int _tmpIndexOffset;
                _tmpIndexOffset = _cursor.getInt(_cursorIndexOfIndexOffset);
                final int _tmpIndexSize;
                _tmpIndexSize = _cursor.getInt(_cursorIndexOfIndexSize);
                final int _tmpExampleOffset;
                _tmpExampleOffset = _cursor.getInt(_cursorIndexOfExampleOffset);
                final int _tmpExampleSize;
                _tmpExampleSize = _cursor.getInt(_cursorIndexOfExampleSize);
                final int _tmpPhraseOffset;
                _tmpPhraseOffset = _cursor.getInt(_cursorIndexOfPhraseOffset);
                final int _tmpPhraseSize;
                _tmpPhraseSize = _cursor.getInt(_cursorIndexOfPhraseSize);
                _item = new AlphaBean(_tmpAlpha,_tmpIndexOffset,_tmpIndexSize,_tmpExampleOffset,_tmpExampleSize,_tmpPhraseOffset,_tmpPhraseSize);
                // XId is not a constructor argument, so it is assigned through the setter after
                // construction.
                _item.setXId(_cursor.getInt(_cursorIndexOfXId));
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even when mapping throws, so neither the cursor nor the pooled statement is
            // leaked.
            _cursor.close();
            _statement.release();
        }
    }
}
