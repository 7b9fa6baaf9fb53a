/*
 * Concrete WordsDatabase that Room instantiates. It creates eight tables plus Room's
 * room_master_table at schema version 1, and checks the identity hash and each table's columns
 * when a file is opened. It also lists the tables the InvalidationTracker watches and the type
 * converters each DAO needs. Each DAO getter builds its implementation once per database instance
 * under a lock and returns that same object afterwards. clearAllTables empties all eight tables in
 * one transaction and then compacts the file.
 */
package com.bravano.vvportal.melrarex.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.status.BlockDao;
import app.status.BlockDaoImpl;
import app.status.ConverterSource;
import app.status.ConverterSource2;
import app.status.ReviewConverters;
import app.status.ReviewDao;
import app.status.ReviewDaoImpl;
import app.status.SearchHistoryDaoImpl;
import app.status.StatusConverters;
import app.status.StudyDao;
import app.status.VersionDao;
import app.status.VersionDaoImpl;
import app.status.WordDao;
import app.status.WordDaoImpl;
import app.status.WordStatusDao;
import app.status.WordStatusStore;

/**
 * Room.databaseBuilder finds this class by name, WordsDatabase plus _Impl in the same package, so
 * renaming or moving it stops buildDatabase from working.
 */
public final class WordsDatabase_Impl extends WordsDatabase {
    /**
     * Cached DAO objects stay null until their getter first runs. volatile lets the unlocked null
     * check in each getter see a fully built object written by another thread inside the lock.
     */
    private volatile VersionDao _versionDao;

    private volatile BlockDao _blockDao;

    private volatile ReviewDao _reviewDao;

    private volatile StudyDao _studyDao;

    private volatile WordStatusStore _wordStatusStore;

    private volatile WordDao _wordDao;

    /**
     * Room calls this once while setting up the database, before any query is observed.
     */
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No table is mapped to a shadow content table and no views are declared, so both maps are
        // empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Observers of queries on these eight tables are notified when a write touches them. A
        // table added to createAllTables must also be named here, or changes to it go unnoticed.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_ver","t_blocks","t_stage","t_cycle","t_review","t_status","t_words","t_searchHistory");
    }

    @Override
    public void clearAllTables() {
        // Room throws here when called from the main thread, since the builder in WordsDatabase
        // does not allow main-thread queries; the deletes and VACUUM can be slow.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All eight deletes share one transaction. If any one fails, setTransactionSuccessful
            // is skipped and endTransaction rolls every table back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `t_ver`");
            _db.execSQL("DELETE FROM `t_blocks`");
            _db.execSQL("DELETE FROM `t_stage`");
            _db.execSQL("DELETE FROM `t_cycle`");
            _db.execSQL("DELETE FROM `t_review`");
            _db.execSQL("DELETE FROM `t_status`");
            _db.execSQL("DELETE FROM `t_words`");
            _db.execSQL("DELETE FROM `t_searchHistory`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, whether or not the deletes succeeded. When the file uses
            // write-ahead logging, a FULL checkpoint moves the logged changes into the main
            // database file. The returned cursor is closed at once because only the side effect
            // matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when the caller has no
            // outer transaction still open. VACUUM rebuilds the file and gives back the space the
            // deleted rows held.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Delegate(1) sets schema version 1. The first string after the delegate is the identity
        // hash that createAllTables stores in room_master_table. RoomOpenHelper compares the
        // stored value with it on each open and refuses a file whose hash differs, so the two
        // literals must stay identical.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // In t_ver, user_id is the AUTOINCREMENT primary key, so no two rows share a
                // user_id, and the four version columns may not be NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_ver` (`ver` INTEGER NOT NULL, `last_ver` INTEGER NOT NULL, `media_ver` INTEGER NOT NULL, `user_data_ver` INTEGER NOT NULL, `user_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_blocks` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `block_id` INTEGER NOT NULL, `block_name` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_stage` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stage_id` INTEGER NOT NULL, `s_order` INTEGER NOT NULL, `stage_content` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_cycle` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cycle_id` INTEGER NOT NULL, `c_order` INTEGER NOT NULL, `cycle_content` TEXT)");
                // t_review and t_status have composite keys, (user_id, wid) and (user_id,
                // word_id). A word can appear once per user, and a second plain INSERT of an
                // existing pair fails with a constraint error.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_review` (`user_id` INTEGER NOT NULL, `wid` TEXT NOT NULL, `cycle_id` INTEGER NOT NULL, `eb_level` INTEGER NOT NULL, `next_level_day` INTEGER NOT NULL, `last_review_day` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `wid`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_status` (`user_id` INTEGER NOT NULL, `block_id` INTEGER NOT NULL, `word_id` TEXT NOT NULL, `stage_id` INTEGER NOT NULL, `learn_flag` INTEGER NOT NULL, `last_learn_day` INTEGER NOT NULL, `familiar_flag` INTEGER NOT NULL, `review_flag` INTEGER NOT NULL, `new_count` INTEGER NOT NULL, PRIMARY KEY(`user_id`, `word_id`))");
                // t_words keys rows by an AUTOINCREMENT _id. wid, word and word_json may be NULL,
                // and nothing in the table stops two rows from sharing a wid.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_words` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wid` TEXT, `word` TEXT, `word_json` TEXT, `isInit` INTEGER NOT NULL)");
                // t_searchHistory puts wid before user_id in its key, the reverse of t_review, and
                // onValidateSchema records the same order as key positions 1 and 2.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_searchHistory` (`wid` TEXT NOT NULL, `user_id` INTEGER NOT NULL, `word_json` TEXT, `word` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`wid`, `user_id`))");
                // Row 42 of room_master_table holds the identity hash checked on open; INSERT OR
                // REPLACE keeps it a single row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '95ffdb181de5f4ce3c43930be2cac063')");
            }

            // Room uses this when it discards the schema instead of migrating it. After dropping
            // the eight tables, it calls onDestructiveMigration on every builder callback, which
            // includes the one added in WordsDatabase.buildDatabase.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `t_ver`");
                _db.execSQL("DROP TABLE IF EXISTS `t_blocks`");
                _db.execSQL("DROP TABLE IF EXISTS `t_stage`");
                _db.execSQL("DROP TABLE IF EXISTS `t_cycle`");
                _db.execSQL("DROP TABLE IF EXISTS `t_review`");
                _db.execSQL("DROP TABLE IF EXISTS `t_status`");
                _db.execSQL("DROP TABLE IF EXISTS `t_words`");
                _db.execSQL("DROP TABLE IF EXISTS `t_searchHistory`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Room calls this after createAllTables has built a new file; it forwards to each
            // builder callback in registration order.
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
                // mDatabase is set and the InvalidationTracker is prepared before any callback's
                // onOpen runs, so a callback that queries or writes already works on a tracked
                // connection.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            // Before any migration step runs, Room's sync triggers for FTS tables are dropped from
            // the file.
            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks each table in turn against the layout read back with TableInfo.read. It
            // returns at the first mismatch, naming the table, its entity class and both layouts,
            // and reports success only when all eight match. RoomOpenHelper throws instead of
            // opening the database when the result is invalid.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // The Column arguments are: name, declared type, not-null flag, position in the
                // primary key (0 when not part of it, otherwise 1-based), default value, and
                // created-from flag. Here user_id alone has position 1, matching its INTEGER
                // PRIMARY KEY in t_ver.
                final HashMap<String, TableInfo.Column> _columnsDatabaseVersionTable = new HashMap<String, TableInfo.Column>(5);
                _columnsDatabaseVersionTable.put("ver", new TableInfo.Column("ver", "INTEGER", true, 0, null, 1));
                _columnsDatabaseVersionTable.put("last_ver", new TableInfo.Column("last_ver", "INTEGER", true, 0, null, 1));
                _columnsDatabaseVersionTable.put("media_ver", new TableInfo.Column("media_ver", "INTEGER", true, 0, null, 1));
                _columnsDatabaseVersionTable.put("user_data_ver", new TableInfo.Column("user_data_ver", "INTEGER", true, 0, null, 1));
                _columnsDatabaseVersionTable.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, 1));
                // No foreign keys or indices are expected, so these sets are empty. An index added
                // to the table without being listed here makes the comparison fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysDatabaseVersionTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDatabaseVersionTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDatabaseVersionTable = new TableInfo("t_ver", _columnsDatabaseVersionTable, _foreignKeysDatabaseVersionTable, _indicesDatabaseVersionTable);
                final TableInfo _existingDatabaseVersionTable = TableInfo.read(_db, "t_ver");
                if (!_infoDatabaseVersionTable.equals(_existingDatabaseVersionTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_ver(com.bravano.vvportal.melrarex.database.DatabaseVersionTable).\n"
                            + " Expected:\n" + _infoDatabaseVersionTable + "\n"
                            + " Found:\n" + _existingDatabaseVersionTable);
                }
                // In t_blocks, block_name is the only nullable column, so its not-null flag is
                // false.
                final HashMap<String, TableInfo.Column> _columnsLearnGroupMangementTable = new HashMap<String, TableInfo.Column>(4);
                _columnsLearnGroupMangementTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsLearnGroupMangementTable.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsLearnGroupMangementTable.put("block_id", new TableInfo.Column("block_id", "INTEGER", true, 0, null, 1));
                _columnsLearnGroupMangementTable.put("block_name", new TableInfo.Column("block_name", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLearnGroupMangementTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLearnGroupMangementTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLearnGroupMangementTable = new TableInfo("t_blocks", _columnsLearnGroupMangementTable, _foreignKeysLearnGroupMangementTable, _indicesLearnGroupMangementTable);
                final TableInfo _existingLearnGroupMangementTable = TableInfo.read(_db, "t_blocks");
                if (!_infoLearnGroupMangementTable.equals(_existingLearnGroupMangementTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_blocks(com.bravano.vvportal.melrarex.database.LearnGroupMangementTable).\n"
                            + " Expected:\n" + _infoLearnGroupMangementTable + "\n"
                            + " Found:\n" + _existingLearnGroupMangementTable);
                }
                // t_stage has an AUTOINCREMENT _id at key position 1, two required integers and
                // nullable text content.
                final HashMap<String, TableInfo.Column> _columnsLearnPhaseManagementTable = new HashMap<String, TableInfo.Column>(4);
                _columnsLearnPhaseManagementTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsLearnPhaseManagementTable.put("stage_id", new TableInfo.Column("stage_id", "INTEGER", true, 0, null, 1));
                _columnsLearnPhaseManagementTable.put("s_order", new TableInfo.Column("s_order", "INTEGER", true, 0, null, 1));
                _columnsLearnPhaseManagementTable.put("stage_content", new TableInfo.Column("stage_content", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLearnPhaseManagementTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLearnPhaseManagementTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLearnPhaseManagementTable = new TableInfo("t_stage", _columnsLearnPhaseManagementTable, _foreignKeysLearnPhaseManagementTable, _indicesLearnPhaseManagementTable);
                final TableInfo _existingLearnPhaseManagementTable = TableInfo.read(_db, "t_stage");
                if (!_infoLearnPhaseManagementTable.equals(_existingLearnPhaseManagementTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_stage(com.bravano.vvportal.melrarex.database.LearnPhaseManagementTable).\n"
                            + " Expected:\n" + _infoLearnPhaseManagementTable + "\n"
                            + " Found:\n" + _existingLearnPhaseManagementTable);
                }
                // t_cycle follows the same shape as t_stage, with cycle_id, c_order and
                // cycle_content.
                final HashMap<String, TableInfo.Column> _columnsReviewPhaseMangementTable = new HashMap<String, TableInfo.Column>(4);
                _columnsReviewPhaseMangementTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsReviewPhaseMangementTable.put("cycle_id", new TableInfo.Column("cycle_id", "INTEGER", true, 0, null, 1));
                _columnsReviewPhaseMangementTable.put("c_order", new TableInfo.Column("c_order", "INTEGER", true, 0, null, 1));
                _columnsReviewPhaseMangementTable.put("cycle_content", new TableInfo.Column("cycle_content", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReviewPhaseMangementTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReviewPhaseMangementTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReviewPhaseMangementTable = new TableInfo("t_cycle", _columnsReviewPhaseMangementTable, _foreignKeysReviewPhaseMangementTable, _indicesReviewPhaseMangementTable);
                final TableInfo _existingReviewPhaseMangementTable = TableInfo.read(_db, "t_cycle");
                if (!_infoReviewPhaseMangementTable.equals(_existingReviewPhaseMangementTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_cycle(com.bravano.vvportal.melrarex.database.ReviewPhaseMangementTable).\n"
                            + " Expected:\n" + _infoReviewPhaseMangementTable + "\n"
                            + " Found:\n" + _existingReviewPhaseMangementTable);
                }
                // t_review key positions follow PRIMARY KEY(`user_id`, `wid`): user_id is 1 and
                // wid is 2. Swapping them in either place makes the comparison fail.
                final HashMap<String, TableInfo.Column> _columnsReviewRecordTable = new HashMap<String, TableInfo.Column>(6);
                _columnsReviewRecordTable.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, 1));
                _columnsReviewRecordTable.put("wid", new TableInfo.Column("wid", "TEXT", true, 2, null, 1));
                _columnsReviewRecordTable.put("cycle_id", new TableInfo.Column("cycle_id", "INTEGER", true, 0, null, 1));
                _columnsReviewRecordTable.put("eb_level", new TableInfo.Column("eb_level", "INTEGER", true, 0, null, 1));
                _columnsReviewRecordTable.put("next_level_day", new TableInfo.Column("next_level_day", "INTEGER", true, 0, null, 1));
                _columnsReviewRecordTable.put("last_review_day", new TableInfo.Column("last_review_day", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysReviewRecordTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesReviewRecordTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoReviewRecordTable = new TableInfo("t_review", _columnsReviewRecordTable, _foreignKeysReviewRecordTable, _indicesReviewRecordTable);
                final TableInfo _existingReviewRecordTable = TableInfo.read(_db, "t_review");
                if (!_infoReviewRecordTable.equals(_existingReviewRecordTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_review(com.bravano.vvportal.melrarex.database.ReviewRecordTable).\n"
                            + " Expected:\n" + _infoReviewRecordTable + "\n"
                            + " Found:\n" + _existingReviewRecordTable);
                }
                // t_status has nine columns, all NOT NULL, with user_id and word_id at key
                // positions 1 and 2; block_id and stage_id are ordinary columns.
                final HashMap<String, TableInfo.Column> _columnsVocabularyStatusTable = new HashMap<String, TableInfo.Column>(9);
                _columnsVocabularyStatusTable.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, 1));
                _columnsVocabularyStatusTable.put("block_id", new TableInfo.Column("block_id", "INTEGER", true, 0, null, 1));
                _columnsVocabularyStatusTable.put("word_id", new TableInfo.Column("word_id", "TEXT", true, 2, null, 1));
                _columnsVocabularyStatusTable.put("stage_id", new TableInfo.Column("stage_id", "INTEGER", true, 0, null, 1));
                _columnsVocabularyStatusTable.put("learn_flag", new TableInfo.Column("learn_flag", "INTEGER", true, 0, null, 1));
                _columnsVocabularyStatusTable.put("last_learn_day", new TableInfo.Column("last_learn_day", "INTEGER", true, 0, null, 1));
                _columnsVocabularyStatusTable.put("familiar_flag", new TableInfo.Column("familiar_flag", "INTEGER", true, 0, null, 1));
                _columnsVocabularyStatusTable.put("review_flag", new TableInfo.Column("review_flag", "INTEGER", true, 0, null, 1));
                _columnsVocabularyStatusTable.put("new_count", new TableInfo.Column("new_count", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVocabularyStatusTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVocabularyStatusTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVocabularyStatusTable = new TableInfo("t_status", _columnsVocabularyStatusTable, _foreignKeysVocabularyStatusTable, _indicesVocabularyStatusTable);
                final TableInfo _existingVocabularyStatusTable = TableInfo.read(_db, "t_status");
                if (!_infoVocabularyStatusTable.equals(_existingVocabularyStatusTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_status(com.bravano.vvportal.melrarex.database.VocabularyStatusTable).\n"
                            + " Expected:\n" + _infoVocabularyStatusTable + "\n"
                            + " Found:\n" + _existingVocabularyStatusTable);
                }
                // In t_words, wid, word and word_json are nullable, so their flags are false;
                // isInit is the only required column besides _id.
                final HashMap<String, TableInfo.Column> _columnsWordsDateTable = new HashMap<String, TableInfo.Column>(5);
                _columnsWordsDateTable.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsWordsDateTable.put("wid", new TableInfo.Column("wid", "TEXT", false, 0, null, 1));
                _columnsWordsDateTable.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, 1));
                _columnsWordsDateTable.put("word_json", new TableInfo.Column("word_json", "TEXT", false, 0, null, 1));
                _columnsWordsDateTable.put("isInit", new TableInfo.Column("isInit", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWordsDateTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWordsDateTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWordsDateTable = new TableInfo("t_words", _columnsWordsDateTable, _foreignKeysWordsDateTable, _indicesWordsDateTable);
                final TableInfo _existingWordsDateTable = TableInfo.read(_db, "t_words");
                if (!_infoWordsDateTable.equals(_existingWordsDateTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_words(com.bravano.vvportal.melrarex.database.WordsDateTable).\n"
                            + " Expected:\n" + _infoWordsDateTable + "\n"
                            + " Found:\n" + _existingWordsDateTable);
                }
                // In t_searchHistory, wid is key position 1 and user_id is position 2, matching
                // the order in its CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsWordsSearchHistoryTable = new HashMap<String, TableInfo.Column>(5);
                _columnsWordsSearchHistoryTable.put("wid", new TableInfo.Column("wid", "TEXT", true, 1, null, 1));
                _columnsWordsSearchHistoryTable.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 2, null, 1));
                _columnsWordsSearchHistoryTable.put("word_json", new TableInfo.Column("word_json", "TEXT", false, 0, null, 1));
                _columnsWordsSearchHistoryTable.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, 1));
                _columnsWordsSearchHistoryTable.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysWordsSearchHistoryTable = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesWordsSearchHistoryTable = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoWordsSearchHistoryTable = new TableInfo("t_searchHistory", _columnsWordsSearchHistoryTable, _foreignKeysWordsSearchHistoryTable, _indicesWordsSearchHistoryTable);
                final TableInfo _existingWordsSearchHistoryTable = TableInfo.read(_db, "t_searchHistory");
                if (!_infoWordsSearchHistoryTable.equals(_existingWordsSearchHistoryTable)) {
                    return new RoomOpenHelper.ValidationResult(false, "t_searchHistory(com.bravano.vvportal.melrarex.database.WordsSearchHistoryTable).\n"
                            + " Expected:\n" + _infoWordsSearchHistoryTable + "\n"
                            + " Found:\n" + _existingWordsSearchHistoryTable);
                }
                // This is reached only when all eight tables matched their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "95ffdb181de5f4ce3c43930be2cac063", "488817008de57db80b9ad6383830ce80");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * No automatic migrations are declared. If the version in Delegate is raised, migrations must
     * be added on the builder, or Room throws when it meets a file at the older version.
     */
    @Override
    public List<Migration> getAutoMigrations(
            Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    /**
     * Empty, since no automatic migration needs a spec object.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecs;
    }

    /**
     * Maps each DAO or converter-holder class to the type converter classes it requires. During
     * initialization, Room checks that every listed converter was supplied through the builder's
     * addTypeConverter, and throws if one is missing. A key and the class supplying its list do
     * not always share a name: StudyDao takes WordStatusDao.emptyClassList() and WordStatusStore
     * takes SearchHistoryDaoImpl's list, matching the classes the getters below construct.
     */
    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(VersionDao.class, VersionDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(BlockDao.class, BlockDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ConverterSource.class, ReviewConverters.getRequiredConverters());
        _typeConvertersMap.put(ConverterSource2.class, StatusConverters.getRequiredConverters());
        _typeConvertersMap.put(ReviewDao.class, ReviewDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(StudyDao.class, WordStatusDao.emptyClassList());
        _typeConvertersMap.put(WordDao.class, WordDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(WordStatusStore.class, SearchHistoryDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Lazily creates one VersionDaoImpl per database instance. The first check skips the lock once
     * the field is set. The second check, inside synchronized(this), stops two threads that both
     * saw null from each building a DAO, so every caller gets the same object.
     */
    @Override
    public VersionDao getVersionDao() {
        if (_versionDao != null) {
            return _versionDao;
        } else {
            synchronized(this) {
                if(_versionDao == null) {
                    _versionDao = new VersionDaoImpl(this);
                }
                return _versionDao;
            }
        }
    }

    @Override
    public BlockDao getBlockDao() {
        // Uses the same locking as getVersionDao, building a BlockDaoImpl.
        if (_blockDao != null) {
            return _blockDao;
        } else {
            synchronized(this) {
                if(_blockDao == null) {
                    _blockDao = new BlockDaoImpl(this);
                }
                return _blockDao;
            }
        }
    }

    @Override
    public ReviewDao getReviewDao() {
        // Uses the same locking, building a ReviewDaoImpl.
        if (_reviewDao != null) {
            return _reviewDao;
        } else {
            synchronized(this) {
                if(_reviewDao == null) {
                    _reviewDao = new ReviewDaoImpl(this);
                }
                return _reviewDao;
            }
        }
    }

    @Override
    public StudyDao getStudyDao() {
        // Uses the same locking; StudyDao is served by a WordStatusDao.
        if (_studyDao != null) {
            return _studyDao;
        } else {
            synchronized(this) {
                if(_studyDao == null) {
                    _studyDao = new WordStatusDao(this);
                }
                return _studyDao;
            }
        }
    }

    @Override
    public WordStatusStore getVocabularyStatusDao() {
        // Uses the same locking; WordStatusStore is served by a SearchHistoryDaoImpl.
        if (_wordStatusStore != null) {
            return _wordStatusStore;
        } else {
            synchronized(this) {
                if(_wordStatusStore == null) {
                    _wordStatusStore = new SearchHistoryDaoImpl(this);
                }
                return _wordStatusStore;
            }
        }
    }

    @Override
    public WordDao getWordDao() {
        // Uses the same locking, building a WordDaoImpl.
        if (_wordDao != null) {
            return _wordDao;
        } else {
            synchronized(this) {
                if(_wordDao == null) {
                    _wordDao = new WordDaoImpl(this);
                }
                return _wordDao;
            }
        }
    }
}
