/*
 * Looks up one word entry by reference id by joining four tables. The index row supplies the
 * offset and entry ids, the entry row supplies its value and id, the XML content row is matched on
 * that entry id, and the offset row supplies the data offset, size and file name. Only index rows
 * with type 0 match. The first matching row becomes a WordEntry, and no match returns null. The
 * cursor and the pooled statement are released in a finally block.
 */
package app.dictionary.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.Collections;
import java.util.List;

import entry.WordEntry;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WordEntryDaoImpl implements WordEntryDao {
    private final RoomDatabase __db;

    public WordEntryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public WordEntry findByRefid(String refid) {
        // The joins are written as WHERE conditions, so an index row without a matching entry,
        // content or offset row is dropped rather than returned with nulls.
        final String _sql = "SELECT i.XId AS indexXId, i.offsetXId, i.entryXId, e.value AS entryValue, i.wordValue, h.xmlContent, o.dataOffset, o.dataSize, o.fileName, e.id AS entryId, i.type FROM tIndex AS i, tEntry AS e, tHgXmlContent AS h, tOffset AS o WHERE e.XId = i.entryXId AND h.entryId = e.id AND o.XId = i.offsetXId AND  i.refid = ? AND i.type = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null refid binds SQL NULL. Because i.refid = NULL is never true, the lookup then
        // returns null.
        if (refid == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, refid);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are read by fixed position, which relies on the order of the select list.
            // Reordering the SELECT without changing these constants would read the wrong fields.
            final int _cursorIndexOfIndexXId = 0;
            final int _cursorIndexOfOffsetXId = 1;
            final int _cursorIndexOfEntryXId = 2;
            final int _cursorIndexOfEntryValue = 3;
            final int _cursorIndexOfWordValue = 4;
            final int _cursorIndexOfXmlContent = 5;
            final int _cursorIndexOfDataOffset = 6;
            final int _cursorIndexOfDataSize = 7;
            final int _cursorIndexOfFileName = 8;
            final int _cursorIndexOfEntryId = 9;
            final int _cursorIndexOfType = 10;
            final WordEntry _result;
            // Only the first row is read. If several type-0 index rows share the refid, which one
            // is returned depends on SQLite's row order, because the query has no ORDER BY.
            if (_cursor.moveToFirst()) {
                final int _tmpIndexXId;
                _tmpIndexXId = _cursor.getInt(_cursorIndexOfIndexXId);
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(_cursorIndexOfOffsetXId);
                final int _tmpEntryXId;
                _tmpEntryXId = _cursor.getInt(_cursorIndexOfEntryXId);
                final String _tmpEntryValue;
                if (_cursor.isNull(_cursorIndexOfEntryValue)) {
                    _tmpEntryValue = null;
                } else {
                    _tmpEntryValue = _cursor.getString(_cursorIndexOfEntryValue);
                }
                final String _tmpWordValue;
                if (_cursor.isNull(_cursorIndexOfWordValue)) {
                    _tmpWordValue = null;
                } else {
                    _tmpWordValue = _cursor.getString(_cursorIndexOfWordValue);
                }
                final String _tmpXmlContent;
                if (_cursor.isNull(_cursorIndexOfXmlContent)) {
                    _tmpXmlContent = null;
                } else {
                    _tmpXmlContent = _cursor.getString(_cursorIndexOfXmlContent);
                }
                final int _tmpDataOffset;
                _tmpDataOffset = _cursor.getInt(_cursorIndexOfDataOffset);
                final int _tmpDataSize;
                _tmpDataSize = _cursor.getInt(_cursorIndexOfDataSize);
                final String _tmpFileName;
                if (_cursor.isNull(_cursorIndexOfFileName)) {
                    _tmpFileName = null;
                } else {
                    _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
                }
                // e.id is read as text, unlike the integer XId columns read above.
                final String _tmpEntryId;
                if (_cursor.isNull(_cursorIndexOfEntryId)) {
                    _tmpEntryId = null;
                } else {
                    _tmpEntryId = _cursor.getString(_cursorIndexOfEntryId);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                // The argument order must match the WordEntry constructor. Every int and String
                // value is passed positionally.
                _result = new WordEntry(_tmpIndexXId,_tmpOffsetXId,_tmpEntryXId,_tmpEntryValue,_tmpWordValue,_tmpXmlContent,_tmpDataOffset,_tmpDataSize,_tmpFileName,_tmpEntryId,_tmpType);
            } else {
                _result = null;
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
