/*
 * Implements DatabaseDictNewContent for Room. It builds the SQLite open helper, whose callbacks
 * add any of the four content tables the file lacks, record the identity hash, prepare change
 * tracking on open and forward events to registered callbacks. It also hands out one lazily
 * created WordDao. Room calls createOpenHelper and createInvalidationTracker while initialising,
 * before any query runs.
 */
package com.bravano.vvportal.dict.content;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.WordDao;
import dao.WordDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room glue of DatabaseDictNewContent: its tables as WordDao reads them.
 * The file is shipped prebuilt, so the tables are only created when missing and the schema
 * check accepts the file as it is.
 */
public final class DatabaseDictNewContent_Impl extends DatabaseDictNewContent {
    /**
     * Volatile so the unlocked fast path in dictDao cannot return a half-built DAO.
     */
    private volatile WordDao _dictDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Schema version 1: a file whose user_version is 0 goes through createAllTables, and a
        // file at any other version would need a Migration, but none is registered.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // IF NOT EXISTS keeps the tables and rows already in the shipped file, so these
                // statements only add tables that are missing.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_query_index` (`id` INTEGER, `item_id` TEXT, `item_type` INTEGER, `word_id` TEXT, `pos_id` TEXT, `posg` TEXT, `index_word` TEXT, `content` TEXT, `display_id` TEXT, `translation_id` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_html_offset` (`id` INTEGER, `word_id` TEXT, `data_offset` INTEGER, `data_size` INTEGER, `file_name` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_display_word` (`display_id` TEXT, `display_word` TEXT, `infg_display_word` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `t_translation` (`translation_id` TEXT, `translation` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Writes the identity hash that Room compares on every later open; it must equal
                // the hash passed to the RoomOpenHelper constructor below, or opening throws.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'DatabaseDictNewContent')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Reached only on a destructive fallback, which the builder in
                // DatabaseDictNewContent does not enable; it would delete the shipped content
                // itself.
                _db.execSQL("DROP TABLE IF EXISTS `t_query_index`");
                _db.execSQL("DROP TABLE IF EXISTS `t_html_offset`");
                _db.execSQL("DROP TABLE IF EXISTS `t_display_word`");
                _db.execSQL("DROP TABLE IF EXISTS `t_translation`");
                // mCallbacks stays null when no callback was added to the builder, hence the check
                // before each loop.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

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
                // connection Room uses for queries.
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
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Because this always passes, Room also accepts a file without room_master_table
                // and writes the identity hash into it on first open.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "DatabaseDictNewContent", "DatabaseDictNewContent");
        // The helper opens configuration.name, here the absolute path from CachePathUtil, and
        // routes SQLite lifecycle events to the RoomOpenHelper above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // All four tables are tracked, so observers registered through Room are notified after
        // writes to them; there are no FTS shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "t_query_index","t_html_offset","t_display_word","t_translation");
    }

    /**
     * The content is read-only shipped data: there are no user tables to clear.
     */
    @Override
    public void clearAllTables() {
        throw new UnsupportedOperationException();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // At initialisation Room checks that every converter class listed for WordDao was supplied
        // through addTypeConverter, and fails otherwise.
        _typeConvertersMap.put(WordDao.class, WordDaoImpl.emptyClassList());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations, matching the empty spec set above.
        return Arrays.asList();
    }

    @Override
    public WordDao dictDao() {
        // Double-checked creation: the unlocked read serves the common case, and the second check
        // under the lock stops two threads from each building a WordDaoImpl.
        if (_dictDao != null) {
            return _dictDao;
        } else {
            synchronized(this) {
                if(_dictDao == null) {
                    _dictDao = new WordDaoImpl(this);
                }
                return _dictDao;
            }
        }
    }
}
