/*
 * Concrete Room database behind DatabaseDictLocal: it creates and checks the schema, tracks table
 * changes and hands out DAO instances. createOpenHelper wraps a RoomOpenHelper delegate in the
 * open helper made by the configuration's factory. On first open the delegate creates the three
 * tables and records the schema identity hash. On later opens Room compares that hash and, where
 * needed, checks onValidateSchema's table descriptions against the file. onOpen stores the
 * database and starts invalidation tracking, which covers hotWord, searchHistory and DictFavBean;
 * each DAO getter creates its implementation once and then reuses it.
 */
package com.bravano.vvportal.dict.main.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dict.store.FavoriteDao;
import dict.store.FavoriteDao_Impl;
import dict.store.HotWordDao;
import dict.store.HotWordDao_Impl;
import dict.store.SearchHistoryDao;
import dict.store.SearchHistoryDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DatabaseDictLocal_Impl extends DatabaseDictLocal {
  // Each DAO field is volatile, so the unlocked read in its getter sees a fully built instance
  // even when another thread created it.
  private volatile FavoriteDao favoriteDao;

  private volatile HotWordDao hotWordDao;

  private volatile SearchHistoryDao searchHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 1 is the schema version stored in the file. A file reporting another version goes through
    // the migration path: onPreMigrate, then the migrations, then onPostMigrate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // item_id uses AUTOINCREMENT, so SQLite assigns it and never reuses an id after a delete.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `hotWord` (`item_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `display_word` TEXT, `word_id` TEXT)");
        // searchHistory's id is a required primary key without AUTOINCREMENT, so a second row with
        // the same id violates the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `searchHistory` (`id` INTEGER NOT NULL, `item_id` TEXT, `item_type` INTEGER NOT NULL, `word_id` TEXT, `pos_id` TEXT, `display_word` TEXT, `translation` TEXT, `content` TEXT, `infg_display_word` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DictFavBean` (`XId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `modeName` TEXT, `paramEId` TEXT, `paramType` TEXT, `paramHwArr` TEXT, `paramNameArr` TEXT, `paramXmlPath` TEXT, `paramTxt1` TEXT, `paramTxt2` TEXT, `paramTxt3` TEXT, `prmCollectionId` TEXT, `prmCollectionXmlTree` TEXT, `favTime` INTEGER NOT NULL)");
        // The unique index allows only one favorite per paramEId. SQLite treats NULLs as distinct,
        // so several rows with a null paramEId can still coexist.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_DictFavBean_paramEId` ON `DictFavBean` (`paramEId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 stores the identity hash that is compared on each open with the one passed to
        // RoomOpenHelper below. A different stored hash means the file was written with another
        // schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '798f369b70ecc87eda2afb630d49f8c8')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `hotWord`");
        _db.execSQL("DROP TABLE IF EXISTS `searchHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `DictFavBean`");
        // Callbacks registered on the builder are notified after the tables are dropped, so they
        // can react to the lost data.
        if (DatabaseDictLocal_Impl.this.mCallbacks != null) {
          int _size = DatabaseDictLocal_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            DatabaseDictLocal_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (DatabaseDictLocal_Impl.this.mCallbacks != null) {
          int _size = DatabaseDictLocal_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            DatabaseDictLocal_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker is set up before the callbacks run.
        // This way, queries made from a callback find an open database and are tracked.
        DatabaseDictLocal_Impl.this.mDatabase = _db;
        DatabaseDictLocal_Impl.this.internalInitInvalidationTracker(_db);
        if (DatabaseDictLocal_Impl.this.mCallbacks != null) {
          int _size = DatabaseDictLocal_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            DatabaseDictLocal_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops any FTS content-sync triggers before a migration runs, because migrations may
        // change the tables those triggers refer to.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each expected TableInfo is compared with what TableInfo.read finds in the file. The first
      // table that differs ends the check with an expected-versus-found message, and Room then
      // refuses to open the database. Column arguments are name, type, not-null, primary-key
      // position (0 when not part of the key), default value and origin. For example, item_id is
      // INTEGER, not null and the first key column.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsHotWord = new HashMap<String, TableInfo.Column>(3);
        _columnsHotWord.put("item_id", new TableInfo.Column("item_id", "INTEGER", true, 1, null, 1));
        _columnsHotWord.put("display_word", new TableInfo.Column("display_word", "TEXT", false, 0, null, 1));
        _columnsHotWord.put("word_id", new TableInfo.Column("word_id", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHotWord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHotWord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHotWord = new TableInfo("hotWord", _columnsHotWord, _foreignKeysHotWord, _indicesHotWord);
        final TableInfo _existingHotWord = TableInfo.read(_db, "hotWord");
        if (!_infoHotWord.equals(_existingHotWord)) {
          return new RoomOpenHelper.ValidationResult(false, "hotWord(com.bravano.vvportal.dict.main.data.table.HotWordTable).\n"
                  + " Expected:\n" + _infoHotWord + "\n"
                  + " Found:\n" + _existingHotWord);
        }
        // searchHistory is checked with ten columns. id is the only key column, and item_type and
        // time are the only other not-null columns.
        final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(10);
        _columnsSearchHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSearchHistory.put("item_id", new TableInfo.Column("item_id", "TEXT", false, 0, null, 1));
        _columnsSearchHistory.put("item_type", new TableInfo.Column("item_type", "INTEGER", true, 0, null, 1));
        _columnsSearchHistory.put("word_id", new TableInfo.Column("word_id", "TEXT", false, 0, null, 1));
        _columnsSearchHistory.put("pos_id", new TableInfo.Column("pos_id", "TEXT", false, 0, null, 1));
        _columnsSearchHistory.put("display_word", new TableInfo.Column("display_word", "TEXT", false, 0, null, 1));
        _columnsSearchHistory.put("translation", new TableInfo.Column("translation", "TEXT", false, 0, null, 1));
        _columnsSearchHistory.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsSearchHistory.put("infg_display_word", new TableInfo.Column("infg_display_word", "TEXT", false, 0, null, 1));
        _columnsSearchHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistory = new TableInfo("searchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
        final TableInfo _existingSearchHistory = TableInfo.read(_db, "searchHistory");
        if (!_infoSearchHistory.equals(_existingSearchHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "searchHistory(com.bravano.vvportal.dict.main.data.table.SearchHistoryTable).\n"
                  + " Expected:\n" + _infoSearchHistory + "\n"
                  + " Found:\n" + _existingSearchHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsDictFavBean = new HashMap<String, TableInfo.Column>(13);
        _columnsDictFavBean.put("XId", new TableInfo.Column("XId", "INTEGER", true, 1, null, 1));
        _columnsDictFavBean.put("modeName", new TableInfo.Column("modeName", "TEXT", false, 0, null, 1));
        _columnsDictFavBean.put("paramEId", new TableInfo.Column("paramEId", "TEXT", false, 0, null, 1));
        _columnsDictFavBean.put("paramType", new TableInfo.Column("paramType", "TEXT", false, 0, null, 1));
        _columnsDictFavBean.put("paramHwArr", new TableInfo.Column("paramHwArr", "TEXT", false, 0, null, 1));
        _columnsDictFavBean.put("paramNameArr", new TableInfo.Column("paramNameArr", "TEXT", false, 0, null, 1));
        _columnsDictFavBean.put("paramXmlPath", new TableInfo.Column("paramXmlPath", "TEXT", false, 0, null, 1));
        _columnsDictFavBean.put("paramTxt1", new TableInfo.Column("paramTxt1", "TEXT", false, 0, null, 1));
        _columnsDictFavBean.put("paramTxt2", new TableInfo.Column("paramTxt2", "TEXT", false, 0, null, 1));
        _columnsDictFavBean.put("paramTxt3", new TableInfo.Column("paramTxt3", "TEXT", false, 0, null, 1));
        _columnsDictFavBean.put("prmCollectionId", new TableInfo.Column("prmCollectionId", "TEXT", false, 0, null, 1));
        _columnsDictFavBean.put("prmCollectionXmlTree", new TableInfo.Column("prmCollectionXmlTree", "TEXT", false, 0, null, 1));
        _columnsDictFavBean.put("favTime", new TableInfo.Column("favTime", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDictFavBean = new HashSet<TableInfo.ForeignKey>(0);
        // DictFavBean is the only table with an index, so its check also requires the unique
        // ascending index on paramEId. A missing or renamed index fails validation just as a
        // column change would.
        final HashSet<TableInfo.Index> _indicesDictFavBean = new HashSet<TableInfo.Index>(1);
        _indicesDictFavBean.add(new TableInfo.Index("index_DictFavBean_paramEId", true, Arrays.asList("paramEId"), Arrays.asList("ASC")));
        final TableInfo _infoDictFavBean = new TableInfo("DictFavBean", _columnsDictFavBean, _foreignKeysDictFavBean, _indicesDictFavBean);
        final TableInfo _existingDictFavBean = TableInfo.read(_db, "DictFavBean");
        if (!_infoDictFavBean.equals(_existingDictFavBean)) {
          return new RoomOpenHelper.ValidationResult(false, "DictFavBean(com.bravano.vvportal.dict.main.data.bean.DictFavBean).\n"
                  + " Expected:\n" + _infoDictFavBean + "\n"
                  + " Found:\n" + _existingDictFavBean);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "798f369b70ecc87eda2afb630d49f8c8", "5985d1163558ef128e9539af30cbda18");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The open helper comes from the factory in the configuration, so storage goes through
    // whatever factory the builder supplied.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so changes are reported only under the three
    // table names listed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "hotWord","searchHistory","DictFavBean");
  }

  @Override
  public void clearAllTables() {
    // Clearing does blocking disk work, so it is refused on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes run in one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `hotWord`");
      _db.execSQL("DELETE FROM `searchHistory`");
      _db.execSQL("DELETE FROM `DictFavBean`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the changes into the main file,
      // and VACUUM then compacts it. VACUUM is skipped while an outer transaction is still open,
      // because SQLite does not allow it inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> _autoMigrationSpecsMap) {
    // This schema declares no auto-migrations, and the next method declares no specs for them.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecs;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Maps each DAO to the type converters its implementation needs, so Room can check at build
    // time that they were supplied.
    _typeConvertersMap.put(HotWordDao.class, HotWordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FavoriteDao.class, FavoriteDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public FavoriteDao getFavoriteDao() {
    // Double-checked lazy creation: the unlocked read serves the usual case, and the locked
    // re-check makes two racing threads share one FavoriteDao_Impl.
    if (favoriteDao != null) {
      return favoriteDao;
    } else {
      synchronized(this) {
        if(favoriteDao == null) {
          favoriteDao = new FavoriteDao_Impl(this);
        }
        return favoriteDao;
      }
    }
  }

  @Override
  public HotWordDao getHotWordDao() {
    // Same lazy, locked creation as the favorites getter, so there is one HotWordDao_Impl per
    // database object.
    if (hotWordDao != null) {
      return hotWordDao;
    } else {
      synchronized(this) {
        if(hotWordDao == null) {
          hotWordDao = new HotWordDao_Impl(this);
        }
        return hotWordDao;
      }
    }
  }

  @Override
  public SearchHistoryDao getSearchHistoryDao() {
    // Same lazy, locked creation again, giving one SearchHistoryDao_Impl per database object.
    if (searchHistoryDao != null) {
      return searchHistoryDao;
    } else {
      synchronized(this) {
        if(searchHistoryDao == null) {
          searchHistoryDao = new SearchHistoryDao_Impl(this);
        }
        return searchHistoryDao;
      }
    }
  }
}
