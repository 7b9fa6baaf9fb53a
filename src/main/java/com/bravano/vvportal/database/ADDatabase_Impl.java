/*
 * Implements ADDatabase on Room with three tables: book_ad, rel_book_ad and book_ad_rule. Room
 * calls createOpenHelper once when the database is built. The delegate inside it creates the
 * tables on a new file, checks their shape against the file, and sets up change tracking each time
 * the file opens. The three DAO getters share this database object and its lock, so every DAO
 * works through the same open helper and the same table tracking.
 */
package com.bravano.vvportal.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.db.dao.BookAdDao;
import app.db.dao.BookAdDaoImpl;
import app.db.dao.BookRuleDao;
import app.db.dao.BookRuleDaoImpl;
import app.db.dao.RelBookAdDao;
import app.db.dao.RelBookAdDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ADDatabase_Impl extends ADDatabase {
    /**
     * Each DAO field starts null and is set at most once by its getter under the lock on this
     * object. Being volatile lets a thread that reads it without the lock see a fully built DAO.
     */
    private volatile BookAdDao _bookAdDao;

    private volatile RelBookAdDao _relBookAdDao;

    private volatile BookRuleDao _bookRuleDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version. On open, RoomOpenHelper compares the hash
        // stored in room_master_table with the strings passed after the delegate, so the value
        // written by createAllTables and the first of those strings must stay identical.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // Runs only when the file is new, and IF NOT EXISTS keeps it from failing on
                // tables that are already there. In book_ad, id is the only key column and url is
                // the only nullable one.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `book_ad` (`id` INTEGER NOT NULL, `url` TEXT, `duration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The composite key makes each (bookADId, bookId, bookCId) triple unique, so a
                // second row with the same triple breaks the key constraint.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_book_ad` (`bookADId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookCId` INTEGER NOT NULL, PRIMARY KEY(`bookADId`, `bookId`, `bookCId`))");
                // skipStatus is outside the key, so book_ad_rule holds at most one skipStatus for
                // each (bookId, bookCId) pair.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `book_ad_rule` (`skipStatus` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookCId` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `bookCId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row in room_master_table even if creation runs
                // again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9662cd6cfaf445025978ee352146aa94')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Only the three data tables are dropped. room_master_table stays, and
                // createAllTables rewrites its row with INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `book_ad`");
                _db.execSQL("DROP TABLE IF EXISTS `rel_book_ad`");
                _db.execSQL("DROP TABLE IF EXISTS `book_ad_rule`");
                // Callbacks hear of the destructive change only after all three drops. The null
                // check covers a database built without callbacks.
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
                // The connection is stored first so the database is usable when the tracker is set
                // up on it. Callbacks run last and find both ready.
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
                // Removes full-text sync triggers before a migration runs; none of the CREATE
                // statements above define such triggers.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Each Column gives name, type, NOT NULL flag and position in the primary key,
                // with 0 for columns outside the key. Here id is 1 as the sole key column, and
                // nullable url is the only one with false.
                final HashMap<String, TableInfo.Column> _columnsBookAd = new HashMap<String, TableInfo.Column>(3);
                _columnsBookAd.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsBookAd.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsBookAd.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookAd = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookAd = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookAd = new TableInfo("book_ad", _columnsBookAd, _foreignKeysBookAd, _indicesBookAd);
                // The table as read from the file is compared with the expected description, so
                // any difference in columns, foreign keys or indices fails the check.
                final TableInfo _existingBookAd = TableInfo.read(_db, "book_ad");
                if (! _infoBookAd.equals(_existingBookAd)) {
                    // Returning here skips the later tables, so only the first mismatch is
                    // reported, with the expected and found descriptions in the message.
                    return new RoomOpenHelper.ValidationResult(false, "book_ad(app.book.model.AdItem).\n"
                            + " Expected:\n" + _infoBookAd + "\n"
                            + " Found:\n" + _existingBookAd);
                }
                final HashMap<String, TableInfo.Column> _columnsRelBookAd = new HashMap<String, TableInfo.Column>(3);
                // Key positions 1, 2 and 3 follow PRIMARY KEY(bookADId, bookId, bookCId).
                // Reordering that key in the CREATE statement without changing these numbers makes
                // validation fail.
                _columnsRelBookAd.put("bookADId", new TableInfo.Column("bookADId", "INTEGER", true, 1, null, 1));
                _columnsRelBookAd.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 2, null, 1));
                _columnsRelBookAd.put("bookCId", new TableInfo.Column("bookCId", "INTEGER", true, 3, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRelBookAd = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRelBookAd = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRelBookAd = new TableInfo("rel_book_ad", _columnsRelBookAd, _foreignKeysRelBookAd, _indicesRelBookAd);
                final TableInfo _existingRelBookAd = TableInfo.read(_db, "rel_book_ad");
                if (! _infoRelBookAd.equals(_existingRelBookAd)) {
                    return new RoomOpenHelper.ValidationResult(false, "rel_book_ad(app.book.model.RelBookAd).\n"
                            + " Expected:\n" + _infoRelBookAd + "\n"
                            + " Found:\n" + _existingRelBookAd);
                }
                final HashMap<String, TableInfo.Column> _columnsBookAdRule = new HashMap<String, TableInfo.Column>(3);
                // skipStatus gets 0 because it is outside the key, while bookId and bookCId get 1
                // and 2 from PRIMARY KEY(bookId, bookCId).
                _columnsBookAdRule.put("skipStatus", new TableInfo.Column("skipStatus", "INTEGER", true, 0, null, 1));
                _columnsBookAdRule.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1, null, 1));
                _columnsBookAdRule.put("bookCId", new TableInfo.Column("bookCId", "INTEGER", true, 2, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookAdRule = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookAdRule = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookAdRule = new TableInfo("book_ad_rule", _columnsBookAdRule, _foreignKeysBookAdRule, _indicesBookAdRule);
                final TableInfo _existingBookAdRule = TableInfo.read(_db, "book_ad_rule");
                if (! _infoBookAdRule.equals(_existingBookAdRule)) {
                    return new RoomOpenHelper.ValidationResult(false, "book_ad_rule(app.book.model.AdSkipStatus).\n"
                            + " Expected:\n" + _infoBookAdRule + "\n"
                            + " Found:\n" + _existingBookAdRule);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9662cd6cfaf445025978ee352146aa94", "0e3437863a65e5acc54848006e58e6cb");
        // Context and file name come from the builder configuration. The callback is the
        // RoomOpenHelper above, so table creation and checks run through it whenever the file
        // opens.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no full-text shadow tables and no views, so both maps are empty and only the
        // three named tables are observed. A table left off this list sends no change
        // notifications.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "book_ad","rel_book_ad","book_ad_rule");
    }

    @Override
    public void clearAllTables() {
        // Checks the calling thread before touching the file, since the deletes, checkpoint and
        // VACUUM below can take long.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction. If one throws, setTransactionSuccessful is
            // skipped and endTransaction rolls all of them back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `book_ad`");
            _db.execSQL("DELETE FROM `rel_book_ad`");
            _db.execSQL("DELETE FROM `book_ad_rule`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction. When the caller holds an outer
            // transaction, endTransaction leaves it open and the VACUUM is skipped.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation reports, so Room can
        // match them with converters given to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(BookAdDao.class, BookAdDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RelBookAdDao.class, RelBookAdDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(BookRuleDao.class, BookRuleDaoImpl.getRequiredConverters());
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
        // No automatic migrations exist for this schema; Arrays.asList() with no arguments yields
        // an empty list.
        return Arrays.asList();
    }

    @Override
    public BookAdDao adItemDao() {
        // Double-checked locking: the unlocked read serves the common case, and the recheck under
        // the lock stops two threads that both saw null from building two DAOs.
        if (_bookAdDao != null) {
            return _bookAdDao;
        } else {
            synchronized(this) {
                if(_bookAdDao == null) {
                    _bookAdDao = new BookAdDaoImpl(this);
                }
                return _bookAdDao;
            }
        }
    }

    @Override
    public RelBookAdDao relBookAdDao() {
        // Uses the same once-only creation and the same lock on this database object as
        // adItemDao().
        if (_relBookAdDao != null) {
            return _relBookAdDao;
        } else {
            synchronized(this) {
                if(_relBookAdDao == null) {
                    _relBookAdDao = new RelBookAdDaoImpl(this);
                }
                return _relBookAdDao;
            }
        }
    }

    @Override
    public BookRuleDao adSkipStatusDao() {
        if (_bookRuleDao != null) {
            return _bookRuleDao;
        } else {
            synchronized(this) {
                if(_bookRuleDao == null) {
                    _bookRuleDao = new BookRuleDaoImpl(this);
                }
                return _bookRuleDao;
            }
        }
    }
}
