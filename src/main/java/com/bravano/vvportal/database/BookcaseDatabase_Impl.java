/*
 * Implements BookcaseDatabase on Room with one BookcaseRecord table keyed by user, book and book
 * company. createOpenHelper supplies a delegate that creates the table on a new file, checks its
 * shape and starts change tracking on each open. bookcaseDao() builds its DAO once and shares it.
 * clearAllTables deletes every record, then checkpoints and vacuums the file.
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

import app.db.dao.BookcaseDao;
import app.db.dao.BookcaseDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BookcaseDatabase_Impl extends BookcaseDatabase {
    /**
     * Set once by bookcaseDao() under the lock on this object. Being volatile lets unlocked reads
     * see a fully built DAO.
     */
    private volatile BookcaseDao _bookcaseDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Schema version 1. The first hash string after the delegate is compared with the one
        // stored in room_master_table, so it must stay equal to the value inserted by
        // createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // With the key (userId, bookId, bookCompanyId), a user holds a given book of a
                // given company once, with a single addTime. Every column is NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `BookcaseRecord` (`userId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookCompanyId` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, PRIMARY KEY(`userId`, `bookId`, `bookCompanyId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE leaves one row in room_master_table even if creation runs
                // again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '281fbd36bbd5a9271024de9ae31fac7f')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // room_master_table is not dropped; createAllTables rewrites its row afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `BookcaseRecord`");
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
                // The connection is stored before the invalidation tracker is set up on it.
                // Callbacks run last so they find both ready.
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
                // Clears full-text sync triggers before a migration; BookcaseRecord defines none.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsBookcaseRecord = new HashMap<String, TableInfo.Column>(4);
                // Positions 1 to 3 follow PRIMARY KEY(userId, bookId, bookCompanyId), and addTime
                // gets 0 because it is outside the key.
                _columnsBookcaseRecord.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
                _columnsBookcaseRecord.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 2, null, 1));
                _columnsBookcaseRecord.put("bookCompanyId", new TableInfo.Column("bookCompanyId", "INTEGER", true, 3, null, 1));
                _columnsBookcaseRecord.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysBookcaseRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesBookcaseRecord = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoBookcaseRecord = new TableInfo("BookcaseRecord", _columnsBookcaseRecord, _foreignKeysBookcaseRecord, _indicesBookcaseRecord);
                // The table read from the file must equal the expected description in columns,
                // foreign keys and indices, or the check fails with both descriptions.
                final TableInfo _existingBookcaseRecord = TableInfo.read(_db, "BookcaseRecord");
                if (! _infoBookcaseRecord.equals(_existingBookcaseRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "BookcaseRecord(app.book.model.BookcaseItem).\n"
                            + " Expected:\n" + _infoBookcaseRecord + "\n"
                            + " Found:\n" + _existingBookcaseRecord);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "281fbd36bbd5a9271024de9ae31fac7f", "435eebd82436b3d2a72ea20f6cc45299");
        // Context and file name come from the builder configuration, and the RoomOpenHelper above
        // is the callback.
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
        // Only BookcaseRecord is observed; the shadow table and view maps stay empty because none
        // exist.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "BookcaseRecord");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs in a transaction, so a failure rolls it back at endTransaction.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `BookcaseRecord`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even after a failed delete. The checkpoint cursor is closed at once since only
            // its effect is wanted.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when the caller holds an
            // outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Lets Room check the converters BookcaseDaoImpl lists against those given to the builder.
        _typeConvertersMap.put(BookcaseDao.class, BookcaseDaoImpl.getRequiredConverters());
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
        // Returns an empty list because there are no automatic migrations.
        return Arrays.asList();
    }

    @Override
    public BookcaseDao bookcaseDao() {
        // The unlocked read covers later calls. The recheck under synchronized(this) stops two
        // threads that both saw null from creating two DAOs.
        if (_bookcaseDao != null) {
            return _bookcaseDao;
        } else {
            synchronized(this) {
                if(_bookcaseDao == null) {
                    _bookcaseDao = new BookcaseDaoImpl(this);
                }
                return _bookcaseDao;
            }
        }
    }
}
