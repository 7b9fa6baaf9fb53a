/*
 * Runs read-only SQL lookups through Room against the index, translation, entry, inflection,
 * phrase and example tables, and turns each result row into a model object. Each query method
 * builds or picks its SQL text and acquires a pooled RoomSQLiteQuery. It then binds an XId range
 * and a search word or id list in placeholder order, runs the statement with DBUtil.query and
 * copies every row into a new list. Finally it closes the cursor and releases the statement in a
 * finally block. Most queries alias their columns into one nine-column layout (XId, wordValue,
 * translationValue, value, type, offsetXId, entryXId, refId, prtId), so rows from different tables
 * share DictWordResult, and phrase queries add phraseXId for DictPhraseResult. The later methods
 * share bindRange and queryRows, which expect SQL whose first two placeholders are the range and
 * whose third is the search text.
 */
package app.dictionary.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteQuery;

import model.BookmarkItem;
import model.DictPhraseResult;
import model.DictWordResult;
import model.ExampleItem;
import model.IndexRef;
import model.OffsetPos;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ContentDao with blocking queries; each public method is self-contained and returns a
 * new list, which is empty rather than null when nothing matches.
 */
public final class IndexDaoImpl implements ContentDao {
    /**
     * The database every query runs on; it is set once in the constructor and is the only state
     * the class holds, so the query methods do not depend on the order in which they are called.
     */
    private final RoomDatabase db;

    public IndexDaoImpl(final RoomDatabase database) {
        db = database;
    }

    /**
     * Returns the shared immutable empty list from Collections, so a caller that tries to add to
     * it gets UnsupportedOperationException.
     */
    public static List<Class<?>> noClasses() {
        return Collections.emptyList();
    }

    @Override
    public List<String> loadWordValues(final int fromXId, final int untilXId,
            final List<Integer> offsetXIds) {
        // The SQL is built at call time because the IN list needs one placeholder per id: for
        // three ids the text ends with "offsetXId IN(?,?,?)".
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Only type 1 rows are read, and both range bounds are inclusive, so a range of 10 to 20
        // covers XId 10 and XId 20.
        _stringBuilder.append("SELECT wordValue FROM tIndex WHERE type = 1 AND XId >= ");
        _stringBuilder.append("?");
        // SQLite column names ignore case, so XID here names the same column as XId.
        _stringBuilder.append(" AND XID <= ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND offsetXId IN(");
        // An empty list writes "IN()", which SQLite accepts and which matches no row, so the
        // method then returns an empty list.
        final int _inputSize = offsetXIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The count must equal the placeholders written: two for the range plus one per id, so
        // three ids give 5.
        final int _argCount = 2 + _inputSize;
        // Statements come from a pool kept by Room, so this one must be released in the finally
        // block below and must not be used after that.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        // Placeholders are numbered from 1 in the order they appear in the SQL, so the range takes
        // 1 and 2 and the ids start at 3.
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, untilXId);
        _argIndex = 3;
        for (Integer _p : offsetXIds) {
            // A null id binds SQL NULL, which never equals any offsetXId, so it adds no rows but
            // still uses up one placeholder.
            if (_p == null) {
                _statement.bindNull(_argIndex);
            } else {
                // intValue unboxes the id, and bindLong widens it to long without loss.
                _statement.bindLong(_argIndex, _p.intValue());
            }
            _argIndex++;
        }
        // Room checks that no suspending transaction is open on this thread before running this
        // blocking read.
        db.assertNotSuspendingTransaction();
        // Passing false returns the cursor without copying it into memory, and null gives no
        // cancellation signal, so the cursor stays open until it is closed below.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // getCount sizes the list to the row count, so the list does not regrow while rows are
            // added.
            final List<String> _result = new ArrayList<String>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final String _item;
                // A NULL wordValue is kept as a null element, so the list has one entry per
                // matching row, including repeated words.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getString(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DictWordResult> searchEntries(final int fromXId, final int untilXId,
            final String word) {
        // Joins type 1 index rows to tInflection through entryXId and aliases the columns into the
        // nine-column layout read below by position. word is a LIKE pattern, so any wildcards must
        // come from the caller.
        final String _sql = "SELECT i.XId AS XId, i.wordValue, f.infgName AS translationValue, f.inflection AS value, i.type, i.offsetXId, i.entryXId, i.refId, i.prtId FROM tIndex AS i, tInflection as f WHERE i.wordValue LIKE ? AND i.XId >= ? AND i.XId <= ? AND i.entryXId = f.XId AND i.type = 1";
        // Three placeholders, bound in SQL order: the word first, then the lower and upper bound.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // A null word binds NULL; LIKE NULL is never true, so no rows come back.
        if (word == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, word);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, untilXId);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<DictWordResult> _result = new ArrayList<DictWordResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpXId;
                // Integer columns are read without a null check, and an Android SQLite cursor
                // returns 0 for NULL there.
                _tmpXId = _cursor.getInt(0);
                final String _tmpWordValue;
                if (_cursor.isNull(1)) {
                    _tmpWordValue = null;
                } else {
                    _tmpWordValue = _cursor.getString(1);
                }
                final String _tmpTranslationValue;
                if (_cursor.isNull(2)) {
                    _tmpTranslationValue = null;
                } else {
                    _tmpTranslationValue = _cursor.getString(2);
                }
                final String _tmpValue;
                if (_cursor.isNull(3)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(3);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(4);
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(5);
                final int _tmpEntryXId;
                _tmpEntryXId = _cursor.getInt(6);
                final String _tmpRefId;
                if (_cursor.isNull(7)) {
                    _tmpRefId = null;
                } else {
                    _tmpRefId = _cursor.getString(7);
                }
                final String _tmpPrtId;
                if (_cursor.isNull(8)) {
                    _tmpPrtId = null;
                } else {
                    _tmpPrtId = _cursor.getString(8);
                }
                // The constructor arguments follow the SELECT column order 0 to 8, so reordering
                // the SQL columns means reordering these reads.
                final DictWordResult _item = new DictWordResult(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DictWordResult> findEntriesByIds(final List<Integer> indexXIds,
            final List<Integer> inflectionXIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // First half: index rows joined to their translation and entry, picked by XId from
        // indexXIds.
        _stringBuilder.append("SELECT i.XId AS XId, i.wordValue , t.translation AS translationValue, e.value AS value, i.type, i.offsetXId, i.entryXId, i.refId, i.prtId FROM tIndex AS i, tTranslation AS t, tEntry AS e WHERE i.translationXId = t.XId AND i.entryXId = e.XId AND i.XId IN(");
        final int _inputSize = indexXIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        // Second half: index rows joined to tInflection, picked by XId from inflectionXIds. UNION
        // drops rows that are equal in all nine columns, and without ORDER BY the row order is not
        // fixed.
        _stringBuilder.append(") UNION SELECT i.XId AS XId, i.wordValue, f.infgName AS translationValue, f.inflection AS value, i.type, i.offsetXId, i.entryXId, i.refId, i.prtId FROM tIndex AS i, tInflection AS f WHERE i.entryXId = f.XId AND i.XId IN(");
        final int _inputSize_1 = inflectionXIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize_1);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The total is the two list sizes added together; for two index ids and one inflection id
        // that is 3, and the inflection id lands at placeholder 3.
        final int _argCount = 0 + _inputSize + _inputSize_1;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _p : indexXIds) {
            if (_p == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _p.intValue());
            }
            _argIndex++;
        }
        // This sets the first placeholder of the second IN list, which comes after all indexXIds;
        // the loop above already leaves _argIndex there, so the value does not change.
        _argIndex = 1 + _inputSize;
        for (Integer _p_1 : inflectionXIds) {
            if (_p_1 == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _p_1.intValue());
            }
            _argIndex++;
        }
        // Room checks for an open suspending transaction before this blocking read, as in the
        // other query methods.
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Both halves select the same nine aliased columns, so one positional reader serves
            // rows from either half.
            final List<DictWordResult> _result = new ArrayList<DictWordResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpXId;
                _tmpXId = _cursor.getInt(0);
                final String _tmpWordValue;
                if (_cursor.isNull(1)) {
                    _tmpWordValue = null;
                } else {
                    _tmpWordValue = _cursor.getString(1);
                }
                final String _tmpTranslationValue;
                if (_cursor.isNull(2)) {
                    _tmpTranslationValue = null;
                } else {
                    _tmpTranslationValue = _cursor.getString(2);
                }
                final String _tmpValue;
                if (_cursor.isNull(3)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(3);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(4);
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(5);
                final int _tmpEntryXId;
                _tmpEntryXId = _cursor.getInt(6);
                final String _tmpRefId;
                if (_cursor.isNull(7)) {
                    _tmpRefId = null;
                } else {
                    _tmpRefId = _cursor.getString(7);
                }
                final String _tmpPrtId;
                if (_cursor.isNull(8)) {
                    _tmpPrtId = null;
                } else {
                    _tmpPrtId = _cursor.getString(8);
                }
                final DictWordResult _item = new DictWordResult(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Runs a query built by the caller, so the column set and order come from that SQL and not
     * from this class.
     */
    @Override
    public List<DictWordResult> loadSuggestions(final SupportSQLiteQuery _query) {
        // The same suspending-transaction check as the fixed queries runs before this caller-built
        // query.
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _query, false, null);
        try {
            final List<DictWordResult> _result = new ArrayList<DictWordResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DictWordResult _item;
                // Columns are mapped by name through readEntry, because a caller-built query may
                // list them in any order.
                _item = readEntry(_cursor);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Only the cursor is closed here; _query was not acquired from Room's pool by this
            // method, so nothing is released.
            _cursor.close();
        }
    }

    // Columns absent from the query result fall back to 0 or null.
    private DictWordResult readEntry(final Cursor _cursor) {
        // Column positions are looked up by their alias names on each call, so a caller's query
        // must use these names; getColumnIndex returns -1 for a name the result lacks.
        final int _cursorIndexOfXId = _cursor.getColumnIndex("XId");
        final int _cursorIndexOfWordValue = _cursor.getColumnIndex("wordValue");
        final int _cursorIndexOfTranslationValue = _cursor.getColumnIndex("translationValue");
        final int _cursorIndexOfValue = _cursor.getColumnIndex("value");
        final int _cursorIndexOfType = _cursor.getColumnIndex("type");
        final int _cursorIndexOfOffsetXId = _cursor.getColumnIndex("offsetXId");
        final int _cursorIndexOfEntryXId = _cursor.getColumnIndex("entryXId");
        final int _cursorIndexOfRefId = _cursor.getColumnIndex("refId");
        final int _cursorIndexOfPrtId = _cursor.getColumnIndex("prtId");
        final int _tmpXId;
        // For XId, type, offsetXId and entryXId a 0 can mean either that the column is absent or,
        // through getInt, that it holds NULL; the two cases cannot be told apart.
        if (_cursorIndexOfXId == -1) {
            _tmpXId = 0;
        } else {
            _tmpXId = _cursor.getInt(_cursorIndexOfXId);
        }
        final String _tmpWordValue;
        // The -1 test comes first and || short-circuits, so isNull is never called with the -1 of
        // a missing column.
        if (_cursorIndexOfWordValue == -1 || _cursor.isNull(_cursorIndexOfWordValue)) {
            _tmpWordValue = null;
        } else {
            _tmpWordValue = _cursor.getString(_cursorIndexOfWordValue);
        }
        final String _tmpTranslationValue;
        if (_cursorIndexOfTranslationValue == -1 || _cursor.isNull(_cursorIndexOfTranslationValue)) {
            _tmpTranslationValue = null;
        } else {
            _tmpTranslationValue = _cursor.getString(_cursorIndexOfTranslationValue);
        }
        final String _tmpValue;
        if (_cursorIndexOfValue == -1 || _cursor.isNull(_cursorIndexOfValue)) {
            _tmpValue = null;
        } else {
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final int _tmpType;
        if (_cursorIndexOfType == -1) {
            _tmpType = 0;
        } else {
            _tmpType = _cursor.getInt(_cursorIndexOfType);
        }
        final int _tmpOffsetXId;
        if (_cursorIndexOfOffsetXId == -1) {
            _tmpOffsetXId = 0;
        } else {
            _tmpOffsetXId = _cursor.getInt(_cursorIndexOfOffsetXId);
        }
        final int _tmpEntryXId;
        if (_cursorIndexOfEntryXId == -1) {
            _tmpEntryXId = 0;
        } else {
            _tmpEntryXId = _cursor.getInt(_cursorIndexOfEntryXId);
        }
        final String _tmpRefId;
        if (_cursorIndexOfRefId == -1 || _cursor.isNull(_cursorIndexOfRefId)) {
            _tmpRefId = null;
        } else {
            _tmpRefId = _cursor.getString(_cursorIndexOfRefId);
        }
        final String _tmpPrtId;
        if (_cursorIndexOfPrtId == -1 || _cursor.isNull(_cursorIndexOfPrtId)) {
            _tmpPrtId = null;
        } else {
            _tmpPrtId = _cursor.getString(_cursorIndexOfPrtId);
        }
        final DictWordResult _item;
        // The object is built from the nine values in the same argument order the positional
        // readers use.
        _item = new DictWordResult(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId);
        return _item;
    }

    @Override
    public List<DictWordResult> searchByPrefix(final int fromXId, final int untilXId,
            final String prefix) {
        // Selects type 0 rows whose joined translation text matches the LIKE pattern, so the
        // search runs over translations and not over index words; both bounds are inclusive.
        final String _sql = "SELECT i.XId AS XId, i.wordValue AS wordValue, t.translation AS translationValue, e.value AS value, i.type AS type, i.offsetXId, i.entryXId, i.refId, i.prtId FROM tTranslation AS t, tIndex AS i, tEntry AS e WHERE i.translationXId = t.XId AND i.entryXId = e.XId AND i.type = 0 AND i.XId >= ? AND i.XId <= ? AND t.translation LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // The range is bound first and the pattern last here, the reverse of searchEntries, to
        // follow this SQL's placeholder order.
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, untilXId);
        _argIndex = 3;
        // A null prefix binds NULL, which makes the LIKE test fail for every row.
        if (prefix == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, prefix);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<DictWordResult> _result = new ArrayList<DictWordResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpXId;
                _tmpXId = _cursor.getInt(0);
                final String _tmpWordValue;
                if (_cursor.isNull(1)) {
                    _tmpWordValue = null;
                } else {
                    _tmpWordValue = _cursor.getString(1);
                }
                final String _tmpTranslationValue;
                if (_cursor.isNull(2)) {
                    _tmpTranslationValue = null;
                } else {
                    _tmpTranslationValue = _cursor.getString(2);
                }
                final String _tmpValue;
                if (_cursor.isNull(3)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(3);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(4);
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(5);
                final int _tmpEntryXId;
                _tmpEntryXId = _cursor.getInt(6);
                final String _tmpRefId;
                if (_cursor.isNull(7)) {
                    _tmpRefId = null;
                } else {
                    _tmpRefId = _cursor.getString(7);
                }
                final String _tmpPrtId;
                if (_cursor.isNull(8)) {
                    _tmpPrtId = null;
                } else {
                    _tmpPrtId = _cursor.getString(8);
                }
                final DictWordResult _item = new DictWordResult(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DictPhraseResult> findPhrasesForWord(final int fromXId, final int untilXId,
            final String word) {
        // The subquery collects offsetXId values of type 0 index rows whose wordValue equals word
        // exactly within the range. The outer query then returns each phrase index row that shares
        // one of those offsetXIds. Only the subquery is limited by the range, so pi.XId itself can
        // lie outside it.
        final String _sql = "SELECT pi.XId AS XId, pi.wordValue AS wordValue, t.translation AS translationValue, p.phrase AS value, pi.type, pi.offsetXId, pi.phraseXId AS entryXId, pi.refId, '' AS prtId, pi.phraseXId FROM tPhraseIndex AS pi, tTranslation AS t, tPhrase AS p WHERE pi.translationXId = t.XId AND pi.phraseXId = p.XId AND pi.offsetXId IN ( SELECT offsetXId FROM tIndex WHERE wordValue = ?  AND type = 0 AND XId >= ? AND XId <= ? )";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // word is compared with =, not LIKE, so wildcard characters in it match only themselves; a
        // null word matches nothing.
        if (word == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, word);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, untilXId);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // DictPhraseResult is used because column 9, phraseXId, extends the shared nine-column
            // layout.
            final List<DictPhraseResult> _result = new ArrayList<DictPhraseResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpXId;
                _tmpXId = _cursor.getInt(0);
                final String _tmpWordValue;
                if (_cursor.isNull(1)) {
                    _tmpWordValue = null;
                } else {
                    _tmpWordValue = _cursor.getString(1);
                }
                final String _tmpTranslationValue;
                if (_cursor.isNull(2)) {
                    _tmpTranslationValue = null;
                } else {
                    _tmpTranslationValue = _cursor.getString(2);
                }
                final String _tmpValue;
                if (_cursor.isNull(3)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(3);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(4);
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(5);
                final int _tmpEntryXId;
                _tmpEntryXId = _cursor.getInt(6);
                final String _tmpRefId;
                if (_cursor.isNull(7)) {
                    _tmpRefId = null;
                } else {
                    _tmpRefId = _cursor.getString(7);
                }
                final String _tmpPrtId;
                // prtId is the constant empty string in this SQL, so it reads as "" and never as
                // null here.
                if (_cursor.isNull(8)) {
                    _tmpPrtId = null;
                } else {
                    _tmpPrtId = _cursor.getString(8);
                }
                final int _tmpPhraseXId;
                // phraseXId is selected twice, once under the entryXId alias and once as column 9,
                // so these two values are always equal.
                _tmpPhraseXId = _cursor.getInt(9);
                // DictPhraseResult takes the nine shared values plus phraseXId as its tenth
                // argument.
                final DictPhraseResult _item = new DictPhraseResult(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId, _tmpPhraseXId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<OffsetPos> loadPhrases(final String word, final int fromXId,
            final int untilXId) {
        // Exact match on wordValue among type 0 rows in the inclusive range; only offsetXId and
        // posg are returned.
        final String _sql = "SELECT offsetXId, posg FROM tIndex WHERE wordValue = ? AND type = 0 AND XId >= ? AND XID <= ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (word == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, word);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, untilXId);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<OffsetPos> _result = new ArrayList<OffsetPos>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(0);
                final String _tmpPosg;
                if (_cursor.isNull(1)) {
                    _tmpPosg = null;
                } else {
                    _tmpPosg = _cursor.getString(1);
                }
                // posg may be null, while offsetXId reads as 0 when the column holds NULL.
                final OffsetPos _item = new OffsetPos(_tmpOffsetXId, _tmpPosg);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DictPhraseResult> searchPhrases(final int fromXId, final int untilXId,
            final String word) {
        // Same columns as findPhrasesForWord, but rows are chosen by the range on pi.XId and a
        // LIKE pattern on the phrase index's own wordValue.
        final String _sql = "SELECT pi.XId AS XId, pi.wordValue AS wordValue, t.translation AS translationValue, p.phrase AS value, pi.type, pi.offsetXId, pi.phraseXId AS entryXId, pi.refId, '' AS prtId, pi.phraseXId FROM tPhraseIndex AS pi, tTranslation AS t, tPhrase AS p WHERE pi.translationXId = t.XId AND pi.phraseXId = p.XId AND pi.XId >= ? AND pi.XId <= ? AND pi.wordValue LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // The range is bound before the pattern, following the placeholder order of this SQL.
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, untilXId);
        _argIndex = 3;
        if (word == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, word);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<DictPhraseResult> _result = new ArrayList<DictPhraseResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpXId;
                _tmpXId = _cursor.getInt(0);
                final String _tmpWordValue;
                if (_cursor.isNull(1)) {
                    _tmpWordValue = null;
                } else {
                    _tmpWordValue = _cursor.getString(1);
                }
                final String _tmpTranslationValue;
                if (_cursor.isNull(2)) {
                    _tmpTranslationValue = null;
                } else {
                    _tmpTranslationValue = _cursor.getString(2);
                }
                final String _tmpValue;
                if (_cursor.isNull(3)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(3);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(4);
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(5);
                final int _tmpEntryXId;
                _tmpEntryXId = _cursor.getInt(6);
                final String _tmpRefId;
                if (_cursor.isNull(7)) {
                    _tmpRefId = null;
                } else {
                    _tmpRefId = _cursor.getString(7);
                }
                final String _tmpPrtId;
                if (_cursor.isNull(8)) {
                    _tmpPrtId = null;
                } else {
                    _tmpPrtId = _cursor.getString(8);
                }
                final int _tmpPhraseXId;
                // As in findPhrasesForWord, column 9 repeats phraseXId, so it equals the entryXId
                // read at column 6.
                _tmpPhraseXId = _cursor.getInt(9);
                final DictPhraseResult _item = new DictPhraseResult(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId, _tmpPhraseXId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DictWordResult> findEntriesByWord(final int fromXId, final int untilXId,
            final String word) {
        // Two SELECTs joined with UNION ALL, which keeps duplicate rows. The first takes index
        // rows of type 0, 2, 3 or 5 with their translation and entry, and the second takes type 1
        // rows with their inflection. Both halves use an exact wordValue match and the same
        // inclusive range.
        final String _sql = "SELECT i.XId AS XId, i.wordValue , t.translation AS translationValue, e.value AS value, i.type, i.offsetXId, i.entryXId, i.refId, i.prtId FROM tIndex AS i, tTranslation AS t, tEntry AS e WHERE i.translationXId = t.XId AND i.entryXId = e.XId AND i.type IN (0,2,3,5) AND i.XId >= ? AND i.XId <= ? AND i.wordValue = ? UNION ALL SELECT i.XId AS XId, i.wordValue, f.infgName AS translationValue, f.inflection AS value, i.type, i.offsetXId, i.entryXId, i.refId, i.prtId FROM tIndex AS i, tInflection AS f WHERE i.entryXId = f.XId AND i.type = 1 AND i.XId >= ? AND i.XId <= ? AND i.wordValue = ?";
        // Six placeholders, because each half repeats the range and the word: for word "run" and
        // range 10 to 20 they are bound as 10, 20, "run", 10, 20, "run".
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, untilXId);
        _argIndex = 3;
        if (word == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, word);
        }
        _argIndex = 4;
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, untilXId);
        _argIndex = 6;
        if (word == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, word);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Rows from both halves share the nine-column layout, so they are read by the same
            // positions.
            final List<DictWordResult> _result = new ArrayList<DictWordResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpXId;
                _tmpXId = _cursor.getInt(0);
                final String _tmpWordValue;
                if (_cursor.isNull(1)) {
                    _tmpWordValue = null;
                } else {
                    _tmpWordValue = _cursor.getString(1);
                }
                final String _tmpTranslationValue;
                if (_cursor.isNull(2)) {
                    _tmpTranslationValue = null;
                } else {
                    _tmpTranslationValue = _cursor.getString(2);
                }
                final String _tmpValue;
                if (_cursor.isNull(3)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(3);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(4);
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(5);
                final int _tmpEntryXId;
                _tmpEntryXId = _cursor.getInt(6);
                final String _tmpRefId;
                if (_cursor.isNull(7)) {
                    _tmpRefId = null;
                } else {
                    _tmpRefId = _cursor.getString(7);
                }
                final String _tmpPrtId;
                if (_cursor.isNull(8)) {
                    _tmpPrtId = null;
                } else {
                    _tmpPrtId = _cursor.getString(8);
                }
                final DictWordResult _item = new DictWordResult(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DictPhraseResult> searchPhrasesByTranslation(final int fromXId, final int untilXId,
            final String translation) {
        // Finds phrase rows through their translation text with a LIKE pattern; the range on
        // pi.XId is inclusive at both ends.
        final String _sql = "SELECT pi.XId AS XId, pi.wordValue AS wordValue, t.translation AS translationValue, p.phrase AS value, pi.type, pi.offsetXId, pi.phraseXId AS entryXId, pi.refId, '' AS prtId, pi.phraseXId FROM tTranslation AS t, tPhraseIndex AS pi, tPhrase AS p WHERE pi.translationXId = t.XId AND pi.phraseXId = p.XId AND pi.XId >= ? AND pi.XId <= ? AND t.translation LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, untilXId);
        _argIndex = 3;
        if (translation == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, translation);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            // Each row carries phraseXId at column 9, so the result type is DictPhraseResult.
            final List<DictPhraseResult> _result = new ArrayList<DictPhraseResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpXId;
                _tmpXId = _cursor.getInt(0);
                final String _tmpWordValue;
                if (_cursor.isNull(1)) {
                    _tmpWordValue = null;
                } else {
                    _tmpWordValue = _cursor.getString(1);
                }
                final String _tmpTranslationValue;
                if (_cursor.isNull(2)) {
                    _tmpTranslationValue = null;
                } else {
                    _tmpTranslationValue = _cursor.getString(2);
                }
                final String _tmpValue;
                if (_cursor.isNull(3)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(3);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(4);
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(5);
                final int _tmpEntryXId;
                _tmpEntryXId = _cursor.getInt(6);
                final String _tmpRefId;
                if (_cursor.isNull(7)) {
                    _tmpRefId = null;
                } else {
                    _tmpRefId = _cursor.getString(7);
                }
                final String _tmpPrtId;
                if (_cursor.isNull(8)) {
                    _tmpPrtId = null;
                } else {
                    _tmpPrtId = _cursor.getString(8);
                }
                final int _tmpPhraseXId;
                _tmpPhraseXId = _cursor.getInt(9);
                final DictPhraseResult _item = new DictPhraseResult(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId, _tmpPhraseXId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DictWordResult> searchExamples(final int fromXId, final int untilXId,
            final String translation) {
        // Reads tExample rows into the shared layout, with showWordValue as value and the constant
        // 4 as type. The upper bound uses <, so untilXId itself is left out, unlike the other
        // range queries here: a range of 10 to 20 reads XId 10 through 19.
        final String _sql = "SELECT XId, wordValue, translationValue, showWordValue AS value, 4 AS type, offsetXId, entryXId, refId, '' AS prtId FROM tExample WHERE translationValue LIKE ? AND XId >= ? AND XId < ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        // The pattern is the first placeholder in this SQL, before the range.
        if (translation == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, translation);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 3;
        _statement.bindLong(_argIndex, untilXId);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<DictWordResult> _result = new ArrayList<DictWordResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpXId;
                _tmpXId = _cursor.getInt(0);
                final String _tmpWordValue;
                if (_cursor.isNull(1)) {
                    _tmpWordValue = null;
                } else {
                    _tmpWordValue = _cursor.getString(1);
                }
                final String _tmpTranslationValue;
                if (_cursor.isNull(2)) {
                    _tmpTranslationValue = null;
                } else {
                    _tmpTranslationValue = _cursor.getString(2);
                }
                final String _tmpValue;
                if (_cursor.isNull(3)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(3);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(4);
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(5);
                final int _tmpEntryXId;
                _tmpEntryXId = _cursor.getInt(6);
                final String _tmpRefId;
                if (_cursor.isNull(7)) {
                    _tmpRefId = null;
                } else {
                    _tmpRefId = _cursor.getString(7);
                }
                final String _tmpPrtId;
                if (_cursor.isNull(8)) {
                    _tmpPrtId = null;
                } else {
                    _tmpPrtId = _cursor.getString(8);
                }
                final DictWordResult _item = new DictWordResult(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DictWordResult> findInflectionsForWord(final int fromXId, final int untilXId,
            final String word) {
        // The subquery finds the offsetXIds of type 0 rows equal to word, and the outer query
        // returns the type 1 rows with those offsetXIds, joined to tInflection. Both steps use the
        // same range, so it is bound twice, at placeholders 1 and 2 and again at 4 and 5, around
        // the word at 3.
        final String _sql = "SELECT i.XId AS XId, i.wordValue, f.infgName AS translationValue, f.inflection AS value, i.type, i.offsetXId, i.entryXId, i.refId, i.prtId FROM tIndex AS i, tInflection as f WHERE i.XId >= ? AND i.XId <= ? AND i.entryXId = f.XId AND i.type = 1 AND i.offsetXId IN ( SELECT offsetXId FROM tIndex WHERE wordValue = ? AND type = 0 AND XId >= ? AND XId <= ?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, untilXId);
        _argIndex = 3;
        // A null word binds NULL in the subquery's = test, so the subquery yields nothing and the
        // result is empty.
        if (word == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, word);
        }
        _argIndex = 4;
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 5;
        _statement.bindLong(_argIndex, untilXId);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<DictWordResult> _result = new ArrayList<DictWordResult>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpXId;
                _tmpXId = _cursor.getInt(0);
                final String _tmpWordValue;
                if (_cursor.isNull(1)) {
                    _tmpWordValue = null;
                } else {
                    _tmpWordValue = _cursor.getString(1);
                }
                final String _tmpTranslationValue;
                if (_cursor.isNull(2)) {
                    _tmpTranslationValue = null;
                } else {
                    _tmpTranslationValue = _cursor.getString(2);
                }
                final String _tmpValue;
                if (_cursor.isNull(3)) {
                    _tmpValue = null;
                } else {
                    _tmpValue = _cursor.getString(3);
                }
                final int _tmpType;
                _tmpType = _cursor.getInt(4);
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(5);
                final int _tmpEntryXId;
                _tmpEntryXId = _cursor.getInt(6);
                final String _tmpRefId;
                if (_cursor.isNull(7)) {
                    _tmpRefId = null;
                } else {
                    _tmpRefId = _cursor.getString(7);
                }
                final String _tmpPrtId;
                if (_cursor.isNull(8)) {
                    _tmpPrtId = null;
                } else {
                    _tmpPrtId = _cursor.getString(8);
                }
                final DictWordResult _item = new DictWordResult(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<IndexRef> findIndexRefs(final int fromXId, final int untilXId,
            final String word) {
        // Reads only id and type columns from index rows of any type whose wordValue matches the
        // pattern, without any join.
        final String _sql = "SELECT XId, offsetXId, type, entryXId FROM tIndex WHERE XId >= ? AND XId <= ? AND wordValue LIKE ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, fromXId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, untilXId);
        _argIndex = 3;
        if (word == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, word);
        }
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<IndexRef> _result = new ArrayList<IndexRef>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final int _tmpXId;
                _tmpXId = _cursor.getInt(0);
                final int _tmpOffsetXId;
                _tmpOffsetXId = _cursor.getInt(1);
                final int _tmpType;
                _tmpType = _cursor.getInt(2);
                final int _tmpEntryXId;
                _tmpEntryXId = _cursor.getInt(3);
                // IndexRef takes type before offsetXId, the reverse of the SELECT order, so column
                // 2 is passed second and column 1 third.
                final IndexRef _item = new IndexRef(_tmpXId, _tmpType, _tmpOffsetXId, _tmpEntryXId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Phrase index rows in the range whose word equals the text (LIKE, so ASCII case is ignored).
     */
    @Override
    public List<DictWordResult> searchRelated(final int fromXId, final int untilXId, final String word) {
        // PHRASE_COLUMNS already ends with the two range placeholders, so the appended clause adds
        // the third, which bindRange fills with word; false keeps each row a plain DictWordResult.
        return queryRows("SELECT " + PHRASE_COLUMNS + " AND pi.wordValue LIKE ?", fromXId, untilXId, word, false);
    }

    /**
     * Phrase index rows in the range whose word begins with the text or pattern.
     */
    @Override
    public List<DictWordResult> searchRelatedPartial(final int fromXId, final int untilXId, final String word) {
        // The || operator appends a wildcard to the bound text, so "ab" becomes the pattern "ab%";
        // a null word makes the whole pattern NULL, so nothing matches.
        return queryRows("SELECT " + PHRASE_COLUMNS + " AND pi.wordValue LIKE ? || '%'", fromXId, untilXId, word, false);
    }

    @Override
    public List<ExampleItem> searchExampleItems(final int fromXId, final int untilXId, final String word) {
        // EXAMPLE_COLUMNS ends with the range placeholders, so the word filter becomes the third
        // placeholder and the rows come back as ExampleItem.
        return queryExampleItems(EXAMPLE_COLUMNS + " AND wordValue LIKE ?", fromXId, untilXId, word);
    }

    @Override
    public List<ExampleItem> searchExampleItemsPartial(final int fromXId, final int untilXId, final String word) {
        // The same prefix pattern as searchRelatedPartial, applied to the example wordValue.
        return queryExampleItems(EXAMPLE_COLUMNS + " AND wordValue LIKE ? || '%'", fromXId, untilXId, word);
    }

    @Override
    public List<ExampleItem> searchSourceExampleItems(final int fromXId, final int untilXId, final String translation) {
        // Filters on translationValue instead of wordValue; unlike searchExamples, the upper bound
        // here is inclusive.
        return queryExampleItems(EXAMPLE_COLUMNS + " AND translationValue LIKE ?", fromXId, untilXId, translation);
    }

    /**
     * The ids locating each index row in the range whose word begins with the text or pattern;
     * inflection rows (type 1) get data source 1, as findEntriesByIds loads them from its second
     * half.
     */
    @Override
    public List<BookmarkItem> searchBookmarkItems(final int fromXId, final int untilXId, final String word) {
        // The SQL follows bindRange's placeholder order and selects type, XId, entryXId and
        // offsetXId, in that order.
        final RoomSQLiteQuery _statement = bindRange("SELECT type, XId, entryXId, offsetXId FROM tIndex WHERE XId >= ? AND XId <= ? AND wordValue LIKE ? || '%'", fromXId, untilXId, word);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<BookmarkItem> _result = new ArrayList<BookmarkItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // type becomes a flag: type 1 gives 1, and any other value, such as 0 or 5, gives
                // 0. The other three columns pass through in SELECT order.
                _result.add(new BookmarkItem(_cursor.getInt(0) == 1 ? 1 : 0, _cursor.getInt(1), _cursor.getInt(2), _cursor.getInt(3)));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Holds everything after SELECT up to and including the range test, so an appended filter must
     * add exactly one placeholder for bindRange to fill. It gives the nine-column layout without a
     * separate phraseXId column, with phraseXId under the entryXId alias and prtId as an empty
     * string.
     */
    private static final String PHRASE_COLUMNS = "pi.XId AS XId, pi.wordValue AS wordValue, t.translation AS translationValue, p.phrase AS value, pi.type, pi.offsetXId, pi.phraseXId AS entryXId, pi.refId, '' AS prtId FROM tPhraseIndex AS pi, tTranslation AS t, tPhrase AS p WHERE pi.translationXId = t.XId AND pi.phraseXId = p.XId AND pi.XId >= ? AND pi.XId <= ?";

    /**
     * Unlike PHRASE_COLUMNS, this text includes the SELECT keyword; the columns mirror
     * searchExamples, but both bounds are inclusive here.
     */
    private static final String EXAMPLE_COLUMNS = "SELECT XId, wordValue, translationValue, showWordValue AS value, 4 AS type, offsetXId, entryXId, refId, '' AS prtId FROM tExample WHERE XId >= ? AND XId <= ?";

    /** Binds the range to the first two placeholders and the text to the third. */
    private RoomSQLiteQuery bindRange(final String sql, final int fromXId, final int untilXId, final String text) {
        // Acquires a pooled statement sized for exactly three placeholders; the caller owns it and
        // must release it once its cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 3);
        _statement.bindLong(1, fromXId);
        _statement.bindLong(2, untilXId);
        // A null text binds NULL, so an = or LIKE test against it matches no row.
        if (text == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, text);
        }
        return _statement;
    }

    /**
     * Runs the example SQL through queryRows and returns the same rows typed as ExampleItem.
     */
    private List<ExampleItem> queryExampleItems(final String sql, final int fromXId, final int untilXId, final String text) {
        final List<ExampleItem> _result = new ArrayList<ExampleItem>();
        for (DictWordResult row : queryRows(sql, fromXId, untilXId, text, true)) {
            // The cast holds because queryRows builds an ExampleItem for every row when example is
            // true.
            _result.add((ExampleItem) row);
        }
        return _result;
    }

    /** Reads the nine DictWordResult columns of each row, as ExampleItems when example is set. */
    private List<DictWordResult> queryRows(final String sql, final int fromXId, final int untilXId, final String text, final boolean example) {
        // The SQL must order its placeholders as lower bound, upper bound, then text, since
        // bindRange binds them that way.
        final RoomSQLiteQuery _statement = bindRange(sql, fromXId, untilXId, text);
        db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
            final List<DictWordResult> _result = new ArrayList<DictWordResult>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Columns are read by position 0 to 8, so any SQL passed in must list them in the
                // shared nine-column order; integer columns read NULL as 0.
                final int _tmpXId = _cursor.getInt(0);
                final String _tmpWordValue = _cursor.isNull(1) ? null : _cursor.getString(1);
                final String _tmpTranslationValue = _cursor.isNull(2) ? null : _cursor.getString(2);
                final String _tmpValue = _cursor.isNull(3) ? null : _cursor.getString(3);
                final int _tmpType = _cursor.getInt(4);
                final int _tmpOffsetXId = _cursor.getInt(5);
                final int _tmpEntryXId = _cursor.getInt(6);
                final String _tmpRefId = _cursor.isNull(7) ? null : _cursor.getString(7);
                final String _tmpPrtId = _cursor.isNull(8) ? null : _cursor.getString(8);
                // ExampleItem takes the same nine values and is added to a DictWordResult list, so
                // it is a subtype of DictWordResult.
                _result.add(example
                        ? new ExampleItem(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId)
                        : new DictWordResult(_tmpXId, _tmpWordValue, _tmpTranslationValue, _tmpValue, _tmpType, _tmpOffsetXId, _tmpEntryXId, _tmpRefId, _tmpPrtId));
            }
            return _result;
        } finally {
            // The statement came from bindRange, so it is released here after the cursor is
            // closed, even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }
}
