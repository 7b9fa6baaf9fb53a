/*
 * Implements DatabaseDictMain for Room. The open helper it builds creates the five tables on first
 * open, checks after migrations that each table still has the expected columns, and prepares
 * change tracking on every open. The four DAO getters each create their implementation once, on
 * demand. Room calls createOpenHelper, createInvalidationTracker and getRequiredTypeConverters
 * during initialisation, before the first DAO query. clearAllTables empties every table in one
 * transaction and then compacts the file.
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

import app.dict.db.HotWordDao;
import app.dict.db.HotWordDaoImpl;
import app.dict.db.SearchHistoryDao;
import app.dict.db.SearchHistoryDaoImpl;
import app.dict.db.ServerTimeOffsetDao;
import app.dict.db.ServerTimeOffsetDaoImpl;
import app.dict.model.DictTimesDao;
import app.dict.model.DictTimesDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class DatabaseDictMain_Impl extends DatabaseDictMain {
    /**
     * Each DAO field is volatile and is filled at most once by its getter below, under the
     * database's own lock.
     */
    private volatile HotWordDao _hotWordDao;

    private volatile SearchHistoryDao _searchHistoryDao;

    private volatile ServerTimeOffsetDao _serverTimeOffsetDao;

    private volatile DictTimesDao _dictTimesDao;

    /**
     * Wraps the schema delegate in a RoomOpenHelper so SQLite's create, upgrade and open events
     * pass through Room's identity and schema checks before reaching it.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Schema version 1. DatabaseDictMain's builder registers no Migration and no destructive
        // fallback, so opening a file at another version throws.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // DictBook is keyed by bookId, so it holds at most one row per book; int and
                // boolean fields become INTEGER NOT NULL, and strings become nullable TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DictBook` (`companyId` INTEGER NOT NULL, `companyIdentifier` TEXT, `bookId` INTEGER NOT NULL, `bookIdentifier` TEXT, `seriesId` TEXT, `seriesIdentifier` TEXT, `categoryId` TEXT, `appId` INTEGER NOT NULL, `base` TEXT, `dictSeriesId` INTEGER NOT NULL, `dictSeriesIdf` TEXT, `searchLimit` INTEGER NOT NULL, `periodAuthorized` INTEGER NOT NULL, PRIMARY KEY(`bookId`))");
                // AUTOINCREMENT makes SQLite hand out ever-increasing _id values and never reuse
                // those of deleted rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ServerTimeOffset` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverTime` INTEGER NOT NULL, `localTime` INTEGER NOT NULL)");
                // HotWord and SearchHistory are both keyed by indexXId, so a second row with the
                // same indexXId conflicts with the first in the same table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `HotWord` (`indexXId` INTEGER NOT NULL, `showWordValue` TEXT, `offsetXId` INTEGER NOT NULL, `entryXId` INTEGER NOT NULL, `refId` TEXT, PRIMARY KEY(`indexXId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SearchHistory` (`indexXId` INTEGER NOT NULL, `wordValue` TEXT, `showWordValue` TEXT, `translationValue` TEXT, `type` INTEGER NOT NULL, `offsetXId` INTEGER NOT NULL, `entryXId` INTEGER NOT NULL, `refId` TEXT, `prtId` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`indexXId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `DictTimesContent` (`seriesId` TEXT, `seriesIdentifier` TEXT, `serviceId` INTEGER NOT NULL, `serviceType` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `createTime` INTEGER NOT NULL, `dayNight` INTEGER NOT NULL, PRIMARY KEY(`serviceId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Room compares the identity hash stored here on each later open against the two
                // hashes given to the RoomOpenHelper constructor; changing any table without a new
                // hash and version makes opening fail.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1d2d505b7c47df9ec07fe0919ffed378')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Reached only through destructive migration, which deletes all user data in the
                // five tables and then lets each registered callback react.
                _db.execSQL("DROP TABLE IF EXISTS `DictBook`");
                _db.execSQL("DROP TABLE IF EXISTS `ServerTimeOffset`");
                _db.execSQL("DROP TABLE IF EXISTS `HotWord`");
                _db.execSQL("DROP TABLE IF EXISTS `SearchHistory`");
                _db.execSQL("DROP TABLE IF EXISTS `DictTimesContent`");
                // mCallbacks is null when the builder added no callback, so every loop over it is
                // guarded.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs once, right after the tables are first created and the identity is written, so
            // callbacks can seed data; it is not called on later opens.
            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // Set before internalInitInvalidationTracker so change tracking is prepared on the
                // connection Room will use for queries.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                // Drops the triggers that keep FTS tables in sync before a migration; none of
                // these five tables is FTS, so there is nothing for it to remove here.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // No FTS tables exist, so nothing needs restoring after a migration.
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            // Called after migrations, and on create when the file already had tables. The first
            // table that differs returns an invalid result, which Room turns into an
            // IllegalStateException showing the expected and found layouts.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Each Column gives name, declared type, NOT NULL, primary-key position (0 when
                // the column is not part of the key) and default. Equality checks name, type
                // affinity, nullability and key position among other things, so the order of
                // columns in the file does not matter.
                final HashMap<String, TableInfo.Column> _columnsDictBook = new HashMap<String, TableInfo.Column>(13);
                _columnsDictBook.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, 1));
                _columnsDictBook.put("companyIdentifier", new TableInfo.Column("companyIdentifier", "TEXT", false, 0, null, 1));
                // Position 1 makes bookId the first and only key column, matching PRIMARY
                // KEY(`bookId`); a composite key would number its columns 1, 2 and so on.
                _columnsDictBook.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1, null, 1));
                _columnsDictBook.put("bookIdentifier", new TableInfo.Column("bookIdentifier", "TEXT", false, 0, null, 1));
                _columnsDictBook.put("seriesId", new TableInfo.Column("seriesId", "TEXT", false, 0, null, 1));
                _columnsDictBook.put("seriesIdentifier", new TableInfo.Column("seriesIdentifier", "TEXT", false, 0, null, 1));
                _columnsDictBook.put("categoryId", new TableInfo.Column("categoryId", "TEXT", false, 0, null, 1));
                _columnsDictBook.put("appId", new TableInfo.Column("appId", "INTEGER", true, 0, null, 1));
                _columnsDictBook.put("base", new TableInfo.Column("base", "TEXT", false, 0, null, 1));
                _columnsDictBook.put("dictSeriesId", new TableInfo.Column("dictSeriesId", "INTEGER", true, 0, null, 1));
                _columnsDictBook.put("dictSeriesIdf", new TableInfo.Column("dictSeriesIdf", "TEXT", false, 0, null, 1));
                _columnsDictBook.put("searchLimit", new TableInfo.Column("searchLimit", "INTEGER", true, 0, null, 1));
                _columnsDictBook.put("periodAuthorized", new TableInfo.Column("periodAuthorized", "INTEGER", true, 0, null, 1));
                // Empty sets mean the table must have no foreign keys and no indices, so an index
                // added to the file outside Room fails the check.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDictBook = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDictBook = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDictBook = new TableInfo("DictBook", _columnsDictBook, _foreignKeysDictBook, _indicesDictBook);
                // TableInfo.read describes the table as it exists in the file; for a missing table
                // it has no columns and so cannot equal the expected one.
                final TableInfo _existingDictBook = TableInfo.read(_db, "DictBook");
                if (! _infoDictBook.equals(_existingDictBook)) {
                    // The message names the table, then the entity class it was built from, then
                    // both layouts, so it shows which column differs.
                    return new RoomOpenHelper.ValidationResult(false, "DictBook(com.bravano.vvportal.dict.main.data.bean.DictBook).\n"
                            + " Expected:\n" + _infoDictBook + "\n"
                            + " Found:\n" + _existingDictBook);
                }
                final HashMap<String, TableInfo.Column> _columnsServerTimeOffset = new HashMap<String, TableInfo.Column>(3);
                // AUTOINCREMENT is not part of TableInfo, so only the key position of _id is
                // checked.
                _columnsServerTimeOffset.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsServerTimeOffset.put("serverTime", new TableInfo.Column("serverTime", "INTEGER", true, 0, null, 1));
                _columnsServerTimeOffset.put("localTime", new TableInfo.Column("localTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysServerTimeOffset = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesServerTimeOffset = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoServerTimeOffset = new TableInfo("ServerTimeOffset", _columnsServerTimeOffset, _foreignKeysServerTimeOffset, _indicesServerTimeOffset);
                final TableInfo _existingServerTimeOffset = TableInfo.read(_db, "ServerTimeOffset");
                if (! _infoServerTimeOffset.equals(_existingServerTimeOffset)) {
                    return new RoomOpenHelper.ValidationResult(false, "ServerTimeOffset(com.bravano.vvportal.dict.main.data.bean.ServerTimeOffset).\n"
                            + " Expected:\n" + _infoServerTimeOffset + "\n"
                            + " Found:\n" + _existingServerTimeOffset);
                }
                // Same checks for HotWord: indexXId is the key, and both offsetXId and entryXId
                // must be NOT NULL.
                final HashMap<String, TableInfo.Column> _columnsHotWord = new HashMap<String, TableInfo.Column>(5);
                _columnsHotWord.put("indexXId", new TableInfo.Column("indexXId", "INTEGER", true, 1, null, 1));
                _columnsHotWord.put("showWordValue", new TableInfo.Column("showWordValue", "TEXT", false, 0, null, 1));
                _columnsHotWord.put("offsetXId", new TableInfo.Column("offsetXId", "INTEGER", true, 0, null, 1));
                _columnsHotWord.put("entryXId", new TableInfo.Column("entryXId", "INTEGER", true, 0, null, 1));
                _columnsHotWord.put("refId", new TableInfo.Column("refId", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHotWord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHotWord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHotWord = new TableInfo("HotWord", _columnsHotWord, _foreignKeysHotWord, _indicesHotWord);
                final TableInfo _existingHotWord = TableInfo.read(_db, "HotWord");
                if (! _infoHotWord.equals(_existingHotWord)) {
                    return new RoomOpenHelper.ValidationResult(false, "HotWord(com.bravano.vvportal.dict.main.data.bean.HotWord).\n"
                            + " Expected:\n" + _infoHotWord + "\n"
                            + " Found:\n" + _existingHotWord);
                }
                // SearchHistory has all of HotWord's columns plus wordValue, translationValue,
                // type, prtId and time; the map is sized for its ten columns.
                final HashMap<String, TableInfo.Column> _columnsSearchHistory = new HashMap<String, TableInfo.Column>(10);
                _columnsSearchHistory.put("indexXId", new TableInfo.Column("indexXId", "INTEGER", true, 1, null, 1));
                _columnsSearchHistory.put("wordValue", new TableInfo.Column("wordValue", "TEXT", false, 0, null, 1));
                _columnsSearchHistory.put("showWordValue", new TableInfo.Column("showWordValue", "TEXT", false, 0, null, 1));
                _columnsSearchHistory.put("translationValue", new TableInfo.Column("translationValue", "TEXT", false, 0, null, 1));
                _columnsSearchHistory.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsSearchHistory.put("offsetXId", new TableInfo.Column("offsetXId", "INTEGER", true, 0, null, 1));
                _columnsSearchHistory.put("entryXId", new TableInfo.Column("entryXId", "INTEGER", true, 0, null, 1));
                _columnsSearchHistory.put("refId", new TableInfo.Column("refId", "TEXT", false, 0, null, 1));
                _columnsSearchHistory.put("prtId", new TableInfo.Column("prtId", "TEXT", false, 0, null, 1));
                _columnsSearchHistory.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistory = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSearchHistory = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSearchHistory = new TableInfo("SearchHistory", _columnsSearchHistory, _foreignKeysSearchHistory, _indicesSearchHistory);
                final TableInfo _existingSearchHistory = TableInfo.read(_db, "SearchHistory");
                if (! _infoSearchHistory.equals(_existingSearchHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "SearchHistory(com.bravano.vvportal.dict.main.data.bean.SearchHistory).\n"
                            + " Expected:\n" + _infoSearchHistory + "\n"
                            + " Found:\n" + _existingSearchHistory);
                }
                // DictTimesContent is checked last; its entity class sits in app.dict.model, as
                // the message names it.
                final HashMap<String, TableInfo.Column> _columnsDictTimesContent = new HashMap<String, TableInfo.Column>(8);
                _columnsDictTimesContent.put("seriesId", new TableInfo.Column("seriesId", "TEXT", false, 0, null, 1));
                _columnsDictTimesContent.put("seriesIdentifier", new TableInfo.Column("seriesIdentifier", "TEXT", false, 0, null, 1));
                _columnsDictTimesContent.put("serviceId", new TableInfo.Column("serviceId", "INTEGER", true, 1, null, 1));
                _columnsDictTimesContent.put("serviceType", new TableInfo.Column("serviceType", "INTEGER", true, 0, null, 1));
                _columnsDictTimesContent.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsDictTimesContent.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
                _columnsDictTimesContent.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                _columnsDictTimesContent.put("dayNight", new TableInfo.Column("dayNight", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDictTimesContent = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDictTimesContent = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDictTimesContent = new TableInfo("DictTimesContent", _columnsDictTimesContent, _foreignKeysDictTimesContent, _indicesDictTimesContent);
                final TableInfo _existingDictTimesContent = TableInfo.read(_db, "DictTimesContent");
                if (! _infoDictTimesContent.equals(_existingDictTimesContent)) {
                    return new RoomOpenHelper.ValidationResult(false, "DictTimesContent(app.dict.model.DictTimesContent).\n"
                            + " Expected:\n" + _infoDictTimesContent + "\n"
                            + " Found:\n" + _existingDictTimesContent);
                }
                // Reached only when all five tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1d2d505b7c47df9ec07fe0919ffed378", "68ea0aa2aefc802387f2ce78027f1562");
        // Opens the file named by configuration.name, which is DictMain.db from DatabaseDictMain,
        // with the RoomOpenHelper as its callback.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory is the builder's openHelperFactory, or Room's framework SQLite factory when
        // none was set, as in DatabaseDictMain.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // All five tables are tracked, so observers registered through Room are notified after any
        // write to them; there are no FTS shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DictBook","ServerTimeOffset","HotWord","SearchHistory","DictTimesContent");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread unless main-thread queries are allowed; DatabaseDictMain's
        // builder allows them, so with that builder this check passes.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // One transaction: if any DELETE throws, none of the five tables is emptied.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `DictBook`");
            _db.execSQL("DELETE FROM `ServerTimeOffset`");
            _db.execSQL("DELETE FROM `HotWord`");
            _db.execSQL("DELETE FROM `SearchHistory`");
            _db.execSQL("DELETE FROM `DictTimesContent`");
            super.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached, and runs even when a DELETE
            // failed.
            super.endTransaction();
            // A full WAL checkpoint writes pending changes back into the main file before VACUUM
            // rebuilds it smaller.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Lists, per DAO, the type converter classes it needs; at initialisation Room checks that
        // each one was supplied through addTypeConverter and fails otherwise.
        _typeConvertersMap.put(HotWordDao.class, HotWordDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ServerTimeOffsetDao.class, ServerTimeOffsetDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DictTimesDao.class, DictTimesDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs, so getAutoMigrations below has none to use.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations, so a version change needs a Migration added to the builder.
        return Arrays.asList();
    }

    @Override
    public HotWordDao hotWordDao() {
        // Double-checked creation: the unlocked volatile read returns an existing DAO, and the
        // second check under the lock stops two threads from each building one.
        if (_hotWordDao != null) {
            return _hotWordDao;
        } else {
            // All four getters lock on this database object, so creating different DAOs is also
            // serialised.
            synchronized(this) {
                if(_hotWordDao == null) {
                    _hotWordDao = new HotWordDaoImpl(this);
                }
                return _hotWordDao;
            }
        }
    }

    /**
     * Same pattern, returning the SearchHistoryDao behind hotWordListDao.
     */
    @Override
    public SearchHistoryDao hotWordListDao() {
        if (_searchHistoryDao != null) {
            return _searchHistoryDao;
        } else {
            synchronized(this) {
                if(_searchHistoryDao == null) {
                    _searchHistoryDao = new SearchHistoryDaoImpl(this);
                }
                return _searchHistoryDao;
            }
        }
    }

    /**
     * Same lazy creation as hotWordDao.
     */
    @Override
    public ServerTimeOffsetDao serverTimeOffsetDao() {
        if (_serverTimeOffsetDao != null) {
            return _serverTimeOffsetDao;
        } else {
            synchronized(this) {
                if(_serverTimeOffsetDao == null) {
                    _serverTimeOffsetDao = new ServerTimeOffsetDaoImpl(this);
                }
                return _serverTimeOffsetDao;
            }
        }
    }

    /**
     * Same lazy creation; DictTimesDao_Impl, unlike the other three, comes from app.dict.model.
     */
    @Override
    public DictTimesDao timesDao() {
        if (_dictTimesDao != null) {
            return _dictTimesDao;
        } else {
            synchronized(this) {
                if(_dictTimesDao == null) {
                    _dictTimesDao = new DictTimesDao_Impl(this);
                }
                return _dictTimesDao;
            }
        }
    }
}
