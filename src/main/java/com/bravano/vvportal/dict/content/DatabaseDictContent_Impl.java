/*
 * Supplies the open helper, the invalidation tracker and the DAOs for DatabaseDictContent.
 * createOpenHelper wraps a version-1 delegate in the configured SQLite helper. On a new file it
 * creates the ten content tables and the master row; on every open it records the connection and
 * starts invalidation tracking; schema validation always passes. Each DAO getter creates its
 * implementation once, under the database's lock, and returns that same object afterwards.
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

import app.dictionary.dao.AlphaSectionDao;
import app.dictionary.dao.AlphaSectionDaoImpl;
import app.dictionary.dao.ContentDao;
import app.dictionary.dao.IndexDaoImpl;
import app.dictionary.dao.WordEntryDao;
import app.dictionary.dao.WordEntryDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room glue of DatabaseDictContent: its tables as the content DAOs read them.
 * The file is shipped prebuilt, so the tables are only created when missing and the schema
 * check accepts the file as it is.
 */
public final class DatabaseDictContent_Impl extends DatabaseDictContent {
    /**
     * Each DAO field stays null until its getter first runs; volatile lets the unlocked first
     * check see an object that was set under the lock.
     */
    private volatile ContentDao _getContentDao;

    private volatile AlphaSectionDao _alphaDao;

    private volatile WordEntryDao _wordEntryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Room compares version 1 with the file's user_version to decide whether to migrate. The
        // identity string passed as both hashes below is checked against room_master_table when
        // the file is opened.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // IF NOT EXISTS leaves any table already in the file as it is. These statements
                // run only when the file is created or after a destructive migration, and they
                // declare no primary key on any table.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tIndex` (`XId` INTEGER, `wordValue` TEXT, `type` INTEGER, `offsetXId` INTEGER, `entryXId` INTEGER, `translationXId` INTEGER, `refId` TEXT, `prtId` TEXT, `posg` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tEntry` (`XId` INTEGER, `id` TEXT, `value` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tHgXmlContent` (`entryId` TEXT, `xmlContent` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tOffset` (`XId` INTEGER, `dataOffset` INTEGER, `dataSize` INTEGER, `fileName` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tInflection` (`XId` INTEGER, `infgName` TEXT, `inflection` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tTranslation` (`XId` INTEGER, `translation` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tPhraseIndex` (`XId` INTEGER, `wordValue` TEXT, `translationXId` INTEGER, `phraseXId` INTEGER, `type` INTEGER, `offsetXId` INTEGER, `refId` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tPhrase` (`XId` INTEGER, `phrase` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tExample` (`XId` INTEGER, `wordValue` TEXT, `translationValue` TEXT, `showWordValue` TEXT, `offsetXId` INTEGER, `entryXId` INTEGER, `refId` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `tAlphaSectionIndex` (`XId` INTEGER, `alpha` TEXT, `indexOffset` INTEGER, `indexSize` INTEGER, `exampleOffset` INTEGER, `exampleSize` INTEGER, `phraseOffset` INTEGER, `phraseSize` INTEGER)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the same identity string passed to the delegate, so a file created
                // here passes Room's identity check on later opens.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'DatabaseDictContent')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `tIndex`");
                _db.execSQL("DROP TABLE IF EXISTS `tEntry`");
                _db.execSQL("DROP TABLE IF EXISTS `tHgXmlContent`");
                _db.execSQL("DROP TABLE IF EXISTS `tOffset`");
                _db.execSQL("DROP TABLE IF EXISTS `tInflection`");
                _db.execSQL("DROP TABLE IF EXISTS `tTranslation`");
                _db.execSQL("DROP TABLE IF EXISTS `tPhraseIndex`");
                _db.execSQL("DROP TABLE IF EXISTS `tPhrase`");
                _db.execSQL("DROP TABLE IF EXISTS `tExample`");
                _db.execSQL("DROP TABLE IF EXISTS `tAlphaSectionIndex`");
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
                // mDatabase is set first, so the database object holds this connection before
                // tracking starts and before any callback runs.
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
                // Removes Room's FTS sync triggers before a migration; this database declares no
                // FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Always valid because columns are never compared. A shipped file whose tables
                // differ from the statements above still opens, and a missing column only shows up
                // as an error from the query that reads it.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "DatabaseDictContent", "DatabaseDictContent");
        // configuration.name is the absolute path built in getInstance, so the factory opens that
        // file rather than one in the app's databases folder.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The maps are empty because there are no FTS shadow tables and no views. The ten names
        // must cover every table an observed query reads, or Room cannot track changes to it.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tIndex","tEntry","tHgXmlContent","tOffset","tInflection","tTranslation","tPhraseIndex","tPhrase","tExample","tAlphaSectionIndex");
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
        // Lists, for each DAO interface, the type converter classes its implementation needs; Room
        // compares these with the converters supplied when the database is built.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ContentDao.class, IndexDaoImpl.noClasses());
        _typeConvertersMap.put(AlphaSectionDao.class, AlphaSectionDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(WordEntryDao.class, WordEntryDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no auto-migrations (an empty spec set and an empty list), so a file with a
        // different version has no automatic path to version 1.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public ContentDao getContentDao() {
        // Double-checked locking: once the field is set, the volatile read skips the lock. The
        // second check under the lock stops two racing threads from each creating an IndexDaoImpl,
        // which is what serves ContentDao.
        if (_getContentDao != null) {
            return _getContentDao;
        } else {
            synchronized(this) {
                if(_getContentDao == null) {
                    _getContentDao = new IndexDaoImpl(this);
                }
                return _getContentDao;
            }
        }
    }

    @Override
    public AlphaSectionDao alphaDao() {
        // Same pattern as getContentDao; all three getters share the lock on this database.
        if (_alphaDao != null) {
            return _alphaDao;
        } else {
            synchronized(this) {
                if(_alphaDao == null) {
                    _alphaDao = new AlphaSectionDaoImpl(this);
                }
                return _alphaDao;
            }
        }
    }

    @Override
    public WordEntryDao wordEntryDao() {
        // Same pattern again for WordEntryDaoImpl, giving one instance per database object.
        if (_wordEntryDao != null) {
            return _wordEntryDao;
        } else {
            synchronized(this) {
                if(_wordEntryDao == null) {
                    _wordEntryDao = new WordEntryDaoImpl(this);
                }
                return _wordEntryDao;
            }
        }
    }
}
