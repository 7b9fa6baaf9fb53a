/*
 * Runs the WordDao queries against a Room database and maps each cursor row to an entity. Methods
 * that take a SupportSQLiteQuery run the caller's SQL and pass rows to three private readers,
 * which find columns by name so any subset of columns can be selected. Methods with fixed SQL
 * acquire a pooled RoomSQLiteQuery, bind arguments starting at index 1, read columns by position,
 * and release the statement after closing the cursor. Every query first asserts it is not inside a
 * suspending transaction and closes its cursor in a finally block, even when mapping throws.
 */
package dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteQuery;

import index.DictSearchItem;
import index.QueryResult;
import index.WordInfo;

import app.dict.DateEntry;
import app.dict.DictEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WordDaoImpl implements WordDao {
  /**
   * Every method queries this database; the constructor sets it once and nothing replaces it.
   */
  private final RoomDatabase __db;

  public WordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Maps the row the cursor currently points at into a DateEntry, so the caller must position the
   * cursor first. getColumnIndex gives -1 for a column the query did not select: a missing int
   * column becomes 0, a missing time becomes 0L, and a missing or SQL NULL text column becomes
   * null. For example, SELECT item_id, display_word gives id 0, item_type 0, time 0 and null for
   * the other strings.
   */
  private DateEntry readWordInfo(Cursor _cursor) {
    final int _cursorIndexOfObjId = _cursor.getColumnIndex("id");
    final int _cursorIndexOfItemId = _cursor.getColumnIndex("item_id");
    final int _cursorIndexOfItemType = _cursor.getColumnIndex("item_type");
    final int _cursorIndexOfWordId = _cursor.getColumnIndex("word_id");
    final int _cursorIndexOfPosId = _cursor.getColumnIndex("pos_id");
    final int _cursorIndexOfDisplayWord = _cursor.getColumnIndex("display_word");
    final int _cursorIndexOfTranslation = _cursor.getColumnIndex("translation");
    final int _cursorIndexOfContent = _cursor.getColumnIndex("content");
    final int _cursorIndexOfInfgDisplayWord = _cursor.getColumnIndex("infg_display_word");
    final int _cursorIndexOfTime = _cursor.getColumnIndex("time");
    // Numeric columns are read with getInt or getLong and no isNull check, unlike the text
    // columns.
    final int _tmpObjId;
    if (_cursorIndexOfObjId == -1) {
      _tmpObjId = 0;
    } else {
      _tmpObjId = _cursor.getInt(_cursorIndexOfObjId);
    }
    final String _tmpItemId;
    if (_cursorIndexOfItemId == -1) {
      _tmpItemId = null;
    } else {
      // Text columns check isNull first, so SQL NULL becomes Java null rather than going through
      // getString.
      if (_cursor.isNull(_cursorIndexOfItemId)) {
        _tmpItemId = null;
      } else {
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
      }
    }
    final int _tmpItemType;
    if (_cursorIndexOfItemType == -1) {
      _tmpItemType = 0;
    } else {
      _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
    }
    final String _tmpWordId;
    if (_cursorIndexOfWordId == -1) {
      _tmpWordId = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfWordId)) {
        _tmpWordId = null;
      } else {
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
      }
    }
    final String _tmpPosId;
    if (_cursorIndexOfPosId == -1) {
      _tmpPosId = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfPosId)) {
        _tmpPosId = null;
      } else {
        _tmpPosId = _cursor.getString(_cursorIndexOfPosId);
      }
    }
    final String _tmpDisplayWord;
    if (_cursorIndexOfDisplayWord == -1) {
      _tmpDisplayWord = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfDisplayWord)) {
        _tmpDisplayWord = null;
      } else {
        _tmpDisplayWord = _cursor.getString(_cursorIndexOfDisplayWord);
      }
    }
    final String _tmpTranslation;
    if (_cursorIndexOfTranslation == -1) {
      _tmpTranslation = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfTranslation)) {
        _tmpTranslation = null;
      } else {
        _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
      }
    }
    final String _tmpContent;
    if (_cursorIndexOfContent == -1) {
      _tmpContent = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfContent)) {
        _tmpContent = null;
      } else {
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
      }
    }
    final String _tmpInfgDisplayWord;
    if (_cursorIndexOfInfgDisplayWord == -1) {
      _tmpInfgDisplayWord = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfInfgDisplayWord)) {
        _tmpInfgDisplayWord = null;
      } else {
        _tmpInfgDisplayWord = _cursor.getString(_cursorIndexOfInfgDisplayWord);
      }
    }
    final long _tmpTime;
    if (_cursorIndexOfTime == -1) {
      _tmpTime = 0L;
    } else {
      _tmpTime = _cursor.getLong(_cursorIndexOfTime);
    }
    // The constructor arguments are positional, so a new column must be added at the matching
    // place in this call.
    final DateEntry _result = new DateEntry(_tmpObjId,_tmpItemId,_tmpItemType,_tmpWordId,_tmpPosId,_tmpDisplayWord,_tmpTranslation,_tmpContent,_tmpInfgDisplayWord,_tmpTime);
    return _result;
  }

  /**
   * Maps the current row into a QueryResult with the same by-name lookup. A missing id,
   * data_offset or data_size defaults to 0, and a missing or NULL text column defaults to null.
   */
  private QueryResult readHtmlOffset(Cursor _cursor) {
    final int _cursorIndexOfObjId = _cursor.getColumnIndex("id");
    final int _cursorIndexOfItemId = _cursor.getColumnIndex("item_id");
    final int _cursorIndexOfWordId = _cursor.getColumnIndex("word_id");
    final int _cursorIndexOfDisplayWord = _cursor.getColumnIndex("display_word");
    final int _cursorIndexOfDataOffset = _cursor.getColumnIndex("data_offset");
    final int _cursorIndexOfDataSize = _cursor.getColumnIndex("data_size");
    final int _cursorIndexOfFileName = _cursor.getColumnIndex("file_name");
    final int _tmpObjId;
    if (_cursorIndexOfObjId == -1) {
      _tmpObjId = 0;
    } else {
      _tmpObjId = _cursor.getInt(_cursorIndexOfObjId);
    }
    final String _tmpItemId;
    if (_cursorIndexOfItemId == -1) {
      _tmpItemId = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfItemId)) {
        _tmpItemId = null;
      } else {
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
      }
    }
    final String _tmpWordId;
    if (_cursorIndexOfWordId == -1) {
      _tmpWordId = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfWordId)) {
        _tmpWordId = null;
      } else {
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
      }
    }
    final String _tmpDisplayWord;
    if (_cursorIndexOfDisplayWord == -1) {
      _tmpDisplayWord = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfDisplayWord)) {
        _tmpDisplayWord = null;
      } else {
        _tmpDisplayWord = _cursor.getString(_cursorIndexOfDisplayWord);
      }
    }
    final int _tmpDataOffset;
    if (_cursorIndexOfDataOffset == -1) {
      _tmpDataOffset = 0;
    } else {
      _tmpDataOffset = _cursor.getInt(_cursorIndexOfDataOffset);
    }
    final int _tmpDataSize;
    if (_cursorIndexOfDataSize == -1) {
      _tmpDataSize = 0;
    } else {
      _tmpDataSize = _cursor.getInt(_cursorIndexOfDataSize);
    }
    final String _tmpFileName;
    if (_cursorIndexOfFileName == -1) {
      _tmpFileName = null;
    } else {
      if (_cursor.isNull(_cursorIndexOfFileName)) {
        _tmpFileName = null;
      } else {
        _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
      }
    }
    final QueryResult _result = new QueryResult(_tmpObjId,_tmpItemId,_tmpWordId,_tmpDisplayWord,_tmpDataOffset,_tmpDataSize,_tmpFileName);
    return _result;
  }

  /**
   * Unlike the other readers, this one builds the item through setters and calls a setter only
   * when its column was selected. Unselected fields keep whatever the DictSearchItem constructor
   * gave them, while a selected NULL column is set to null. Here item_type is read as text,
   * although readWordInfo reads it as an int.
   */
  private DictSearchItem readQueryItem(Cursor _cursor) {
    final int _cursorIndexOfObjId = _cursor.getColumnIndex("id");
    final int _cursorIndexOfItemId = _cursor.getColumnIndex("item_id");
    final int _cursorIndexOfItemType = _cursor.getColumnIndex("item_type");
    final int _cursorIndexOfWordId = _cursor.getColumnIndex("word_id");
    final int _cursorIndexOfPosId = _cursor.getColumnIndex("pos_id");
    final int _cursorIndexOfContent = _cursor.getColumnIndex("content");
    final int _cursorIndexOfDisplayId = _cursor.getColumnIndex("display_id");
    final int _cursorIndexOfTranslation = _cursor.getColumnIndex("translation");
    final int _cursorIndexOfInfgDisplayWord = _cursor.getColumnIndex("infg_display_word");
    final int _cursorIndexOfDisplayWord = _cursor.getColumnIndex("display_word");
    final int _cursorIndexOfIndexWord = _cursor.getColumnIndex("index_word");
    final DictSearchItem _item = new DictSearchItem();
    if (_cursorIndexOfObjId != -1) {
      final int _tmpObjId;
      _tmpObjId = _cursor.getInt(_cursorIndexOfObjId);
      _item.setId(_tmpObjId);
    }
    if (_cursorIndexOfItemId != -1) {
      final String _tmpItemId;
      if (_cursor.isNull(_cursorIndexOfItemId)) {
        _tmpItemId = null;
      } else {
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
      }
      _item.setItemId(_tmpItemId);
    }
    if (_cursorIndexOfItemType != -1) {
      final String _tmpItemType;
      if (_cursor.isNull(_cursorIndexOfItemType)) {
        _tmpItemType = null;
      } else {
        _tmpItemType = _cursor.getString(_cursorIndexOfItemType);
      }
      _item.setItemType(_tmpItemType);
    }
    if (_cursorIndexOfWordId != -1) {
      final String _tmpWordId;
      if (_cursor.isNull(_cursorIndexOfWordId)) {
        _tmpWordId = null;
      } else {
        _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
      }
      _item.setWordId(_tmpWordId);
    }
    if (_cursorIndexOfPosId != -1) {
      final String _tmpPosId;
      if (_cursor.isNull(_cursorIndexOfPosId)) {
        _tmpPosId = null;
      } else {
        _tmpPosId = _cursor.getString(_cursorIndexOfPosId);
      }
      _item.setPosId(_tmpPosId);
    }
    if (_cursorIndexOfContent != -1) {
      final String _tmpContent;
      if (_cursor.isNull(_cursorIndexOfContent)) {
        _tmpContent = null;
      } else {
        _tmpContent = _cursor.getString(_cursorIndexOfContent);
      }
      _item.setContent(_tmpContent);
    }
    if (_cursorIndexOfDisplayId != -1) {
      final String _tmpDisplayId;
      if (_cursor.isNull(_cursorIndexOfDisplayId)) {
        _tmpDisplayId = null;
      } else {
        _tmpDisplayId = _cursor.getString(_cursorIndexOfDisplayId);
      }
      _item.setDisplayId(_tmpDisplayId);
    }
    if (_cursorIndexOfTranslation != -1) {
      final String _tmpTranslation;
      if (_cursor.isNull(_cursorIndexOfTranslation)) {
        _tmpTranslation = null;
      } else {
        _tmpTranslation = _cursor.getString(_cursorIndexOfTranslation);
      }
      _item.setTranslation(_tmpTranslation);
    }
    if (_cursorIndexOfInfgDisplayWord != -1) {
      final String _tmpInfgDisplayWord;
      if (_cursor.isNull(_cursorIndexOfInfgDisplayWord)) {
        _tmpInfgDisplayWord = null;
      } else {
        _tmpInfgDisplayWord = _cursor.getString(_cursorIndexOfInfgDisplayWord);
      }
      _item.setInfgDisplayWord(_tmpInfgDisplayWord);
    }
    if (_cursorIndexOfDisplayWord != -1) {
      final String _tmpDisplayWord;
      if (_cursor.isNull(_cursorIndexOfDisplayWord)) {
        _tmpDisplayWord = null;
      } else {
        _tmpDisplayWord = _cursor.getString(_cursorIndexOfDisplayWord);
      }
      _item.setDisplayWord(_tmpDisplayWord);
    }
    if (_cursorIndexOfIndexWord != -1) {
      final String _tmpIndexWord;
      if (_cursor.isNull(_cursorIndexOfIndexWord)) {
        _tmpIndexWord = null;
      } else {
        _tmpIndexWord = _cursor.getString(_cursorIndexOfIndexWord);
      }
      _item.setIndexWord(_tmpIndexWord);
    }
    return _item;
  }

  /**
   * Returns the shared immutable empty list from Collections, so adding to it throws
   * UnsupportedOperationException.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.<Class<?>>emptyList();
  }

  /**
   * Runs the caller's query and maps only the first row. Any further rows are ignored, and an
   * empty result gives null.
   */
  @Override
  public QueryResult findHtmlOffset(SupportSQLiteQuery queryResult) {
    // Throws before any SQL runs if the current thread is inside a suspending-transaction context.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, queryResult, false, null);
    try {
      final QueryResult _result;
      if (_cursor.moveToFirst()) {
        _result = readHtmlOffset(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing sits in finally, so the cursor is released even when readHtmlOffset throws.
      _cursor.close();
    }
  }

  /**
   * Returns column 0 of the first row as text, so the caller's SELECT must put the wanted value
   * first. It returns null both when there are no rows and when that value is NULL.
   */
  @Override
  public String findWordText(SupportSQLiteQuery sqlQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sqlQuery, false, null);
    try {
      final String _result;
      if (_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Joins the item_type 0 index rows to their HTML offsets by word_id and to their display words
   * by display_id, limited to the given word IDs. One word ID can produce several rows when
   * several offsets or index rows share it.
   */
  @Override
  public List<QueryResult> findOffsetsByWordIds(List<String> id) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT q.item_id, q.word_id, d.display_word, o.data_offset, o.data_size, o.file_name, o.id FROM t_query_index as q, t_html_offset as o, t_display_word as d ");
    _stringBuilder.append(" WHERE q.word_id = o.word_id AND q.display_id = d.display_id ");
    _stringBuilder.append(" AND q.item_type = 0   ");
    _stringBuilder.append(" AND q.word_id IN (");
    final int _inputSize = id.size();
    // Appends one placeholder per ID: three IDs give IN (?,?,?) and an argCount of 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite parameters are 1-based, so binding starts at 1 and advances once for every ID, null
    // ones included.
    int _argIndex = 1;
    for (String _item : id) {
      if (_item == null) {
        // A null ID binds NULL, which IN never matches, so it adds no rows.
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // These positions follow the SELECT list, with o.id last at 6, so any edit to the SELECT
      // must update these indices.
      final int _cursorIndexOfItemId = 0;
      final int _cursorIndexOfWordId = 1;
      final int _cursorIndexOfDisplayWord = 2;
      final int _cursorIndexOfDataOffset = 3;
      final int _cursorIndexOfDataSize = 4;
      final int _cursorIndexOfFileName = 5;
      final int _cursorIndexOfObjId = 6;
      // getCount sizes the list to the row count in advance.
      final List<QueryResult> _result = new ArrayList<QueryResult>(_cursor.getCount());
      // moveToNext starts from the position before the first row, so each row is visited once.
      while(_cursor.moveToNext()) {
        final QueryResult _item_1;
        final String _tmpItemId;
        if (_cursor.isNull(_cursorIndexOfItemId)) {
          _tmpItemId = null;
        } else {
          _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        }
        final String _tmpWordId;
        if (_cursor.isNull(_cursorIndexOfWordId)) {
          _tmpWordId = null;
        } else {
          _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        }
        final String _tmpDisplayWord;
        if (_cursor.isNull(_cursorIndexOfDisplayWord)) {
          _tmpDisplayWord = null;
        } else {
          _tmpDisplayWord = _cursor.getString(_cursorIndexOfDisplayWord);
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
        final int _tmpObjId;
        _tmpObjId = _cursor.getInt(_cursorIndexOfObjId);
        // The id read last from the cursor is passed first, because the constructor order differs
        // from the SELECT order.
        _item_1 = new QueryResult(_tmpObjId,_tmpItemId,_tmpWordId,_tmpDisplayWord,_tmpDataOffset,_tmpDataSize,_tmpFileName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Release hands the statement back to Room's pool. It runs after the cursor closes and also
      // on failure.
      _statement.release();
    }
  }

  /**
   * Maps every row of the caller's query through readQueryItem, in cursor order. No rows gives an
   * empty list, never null.
   */
  @Override
  public List<DictSearchItem> findQueryItems(SupportSQLiteQuery sqlQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sqlQuery, false, null);
    try {
      final List<DictSearchItem> _result = new ArrayList<DictSearchItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DictSearchItem _item;
        _item = readQueryItem(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * The subquery collects the word_ids whose item_type 0 row has index_word equal to word. The
   * outer query returns the item_type 0 and 1 rows of those words, one row per item_id; for each
   * group SQLite takes posg, index_word and the other columns from a single row. For example, a
   * word_id with three rows sharing item_id X and one row with item_id Y yields two WordInfo.
   */
  @Override
  public List<WordInfo> findPosGroups(String word) {
    final String _sql = "SELECT posg,index_word, word_id,item_type FROM t_query_index WHERE word_id in(SELECT word_id FROM t_query_index WHERE index_word = ? AND item_type = 0)AND ( item_type = 1 or  item_type = 0) GROUP by item_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null word binds NULL, and index_word = NULL is never true, so the result is empty.
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPosg = 0;
      final int _cursorIndexOfIndexWord = 1;
      final int _cursorIndexOfWordId = 2;
      final int _cursorIndexOfItemType = 3;
      final List<WordInfo> _result = new ArrayList<WordInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final WordInfo _item;
        final String _tmpPosg;
        if (_cursor.isNull(_cursorIndexOfPosg)) {
          _tmpPosg = null;
        } else {
          _tmpPosg = _cursor.getString(_cursorIndexOfPosg);
        }
        final String _tmpIndexWord;
        if (_cursor.isNull(_cursorIndexOfIndexWord)) {
          _tmpIndexWord = null;
        } else {
          _tmpIndexWord = _cursor.getString(_cursorIndexOfIndexWord);
        }
        final String _tmpWordId;
        if (_cursor.isNull(_cursorIndexOfWordId)) {
          _tmpWordId = null;
        } else {
          _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        }
        final int _tmpItemType;
        // item_type is read as an int here, and rows of both type 0 and type 1 reach the list.
        _tmpItemType = _cursor.getInt(_cursorIndexOfItemType);
        _item = new WordInfo(_tmpPosg,_tmpIndexWord,_tmpWordId,_tmpItemType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * count(*) always yields one row, so the 0 fallback only covers an empty cursor.
   */
  @Override
  public int countHtmlOffsets() {
    final String _sql = "SELECT count(*) FROM t_html_offset";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Follows the same steps as findQueryItems: each row becomes a DictSearchItem whose filled
   * fields depend on the columns the caller selected.
   */
  @Override
  public List<DictSearchItem> findQueryItemsByQuery(SupportSQLiteQuery sqlQuery) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, sqlQuery, false, null);
    try {
      final List<DictSearchItem> _result = new ArrayList<DictSearchItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DictSearchItem _item;
        _item = readQueryItem(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Counts every t_query_index row whatever its item_type, with the same single-row read as
   * countHtmlOffsets.
   */
  @Override
  public int getCount() {
    final String _sql = "SELECT count(*) FROM t_query_index ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Maps only the first row, by column name, into a DateEntry, and returns null when the query
   * returns nothing.
   */
  @Override
  public DateEntry findWordInfo(SupportSQLiteQuery wordInfo) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, wordInfo, false, null);
    try {
      final DateEntry _result;
      if (_cursor.moveToFirst()) {
        _result = readWordInfo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * Draws random item_type 0 rows and returns each one with its display word. The array length
   * sets how many placeholders follow LIMIT, and the values are bound in order. For example, {20}
   * gives LIMIT ? bound to 20, so up to 20 random ids are drawn, while {5, 20} gives LIMIT ?,?,
   * which SQLite reads as offset 5 and count 20. random() reorders the rows on every call, so
   * repeated calls return different samples.
   */
  @Override
  public List<DictEntry> findRandomSamples(Integer[] list) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(" SELECT q.item_id, q.word_id, d.display_word FROM t_query_index as q, t_display_word as d ");
    // q.display_id = d.display_id joins each index row to its display word, and rows with no match
    // drop out.
    _stringBuilder.append("WHERE q.item_type = 0 AND q.display_id =d.display_id ");
    _stringBuilder.append("AND q.id  in (SELECT id FROM t_query_index WHERE item_type = 0 ORDER by random() LIMIT ");
    final int _inputSize = list.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // GROUP BY q.item_id folds together rows that share an item_id, so fewer entries than the
    // limit can come back.
    _stringBuilder.append(") GROUP by q.item_id ");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : list) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfItemId = 0;
      final int _cursorIndexOfWordId = 1;
      final int _cursorIndexOfDisplayWord = 2;
      final List<DictEntry> _result = new ArrayList<DictEntry>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DictEntry _item_1;
        final int _tmpItemId;
        // item_id is read as an int here, while the readers above take it as text.
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        final String _tmpWordId;
        if (_cursor.isNull(_cursorIndexOfWordId)) {
          _tmpWordId = null;
        } else {
          _tmpWordId = _cursor.getString(_cursorIndexOfWordId);
        }
        final String _tmpDisplayWord;
        if (_cursor.isNull(_cursorIndexOfDisplayWord)) {
          _tmpDisplayWord = null;
        } else {
          _tmpDisplayWord = _cursor.getString(_cursorIndexOfDisplayWord);
        }
        // DictEntry takes the display word before the word ID, the reverse of the SELECT order.
        _item_1 = new DictEntry(_tmpItemId,_tmpDisplayWord,_tmpWordId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
