/*
 * Implements StatisticDatabase for Room: Room.databaseBuilder finds this subclass by its name and
 * calls createOpenHelper and createInvalidationTracker while building the database. On a new file
 * the helper creates the single api table and stores the schema hash in room_master_table. On
 * every open it checks the table's columns against the expected layout before handing the
 * connection to the invalidation tracker. clearAllTables empties api, and apiStatDao lazily hands
 * out one ApiDaoImpl that all callers share.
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

import app.db.ApiDao;
import app.db.ApiDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class StatisticDatabase_Impl extends StatisticDatabase {
    /**
     * Created on the first apiStatDao call. It is volatile so that the unlocked read there sees a
     * fully built DAO.
     */
    private volatile ApiDao _apiDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Delegate(1) declares schema version 1, which is the version recorded in the database
        // file.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // Runs only when the file is new. id is the primary key, id and time are the only
                // NOT NULL columns, and the six address columns accept null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `api` (`id` INTEGER NOT NULL, `time` INTEGER NOT NULL, `statDomain` TEXT, `statSD` TEXT, `insertRecord` TEXT, `getRecord` TEXT, `marsSend` TEXT, `marsPull` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash that Room compares, on every later open, with the
                // hash passed at the end of this constructor. The two must stay equal or opening
                // fails.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '20a7c5aadc31ebc98f28f2f4189d0846')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Called when Room rebuilds the schema destructively. After dropping api it tells
                // each registered callback through onDestructiveMigration.
                _db.execSQL("DROP TABLE IF EXISTS `api`");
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
                // mDatabase must be set and the tracker initialised before the user callbacks run,
                // so that a callback which queries or observes api finds both ready.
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
                // Drops any FTS sync triggers before migrating. This schema declares no FTS
                // tables; the shadow-table map in createInvalidationTracker is empty.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsApi = new HashMap<String, TableInfo.Column>(8);
                // The arguments are the column name, type, NOT NULL flag, primary-key position (1
                // for id, 0 for the rest) and default value (none). They must match the CREATE
                // TABLE statement in createAllTables, or validation fails.
                _columnsApi.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsApi.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                _columnsApi.put("statDomain", new TableInfo.Column("statDomain", "TEXT", false, 0, null, 1));
                _columnsApi.put("statSD", new TableInfo.Column("statSD", "TEXT", false, 0, null, 1));
                _columnsApi.put("insertRecord", new TableInfo.Column("insertRecord", "TEXT", false, 0, null, 1));
                _columnsApi.put("getRecord", new TableInfo.Column("getRecord", "TEXT", false, 0, null, 1));
                _columnsApi.put("marsSend", new TableInfo.Column("marsSend", "TEXT", false, 0, null, 1));
                _columnsApi.put("marsPull", new TableInfo.Column("marsPull", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysApi = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesApi = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoApi = new TableInfo("api", _columnsApi, _foreignKeysApi, _indicesApi);
                // TableInfo.read inspects the api table actually on disk. equals compares the
                // columns, foreign keys and indices, so an added column, a changed type or a
                // changed nullability fails the check.
                final TableInfo _existingApi = TableInfo.read(_db, "api");
                if (! _infoApi.equals(_existingApi)) {
                    // The failure text names the entity class and prints both layouts. For
                    // example, an extra column on disk shows up only under Found.
                    return new RoomOpenHelper.ValidationResult(false, "api(app.db.ApiStat).\n"
                            + " Expected:\n" + _infoApi + "\n"
                            + " Found:\n" + _existingApi);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "20a7c5aadc31ebc98f28f2f4189d0846", "2a77808add3735506eefa2ded42d7b98");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory comes from the builder configuration, and the file name is the one given
        // there, statistic.db from getInstance.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only api is tracked, so observers hear about changes to that one table; there are no
        // shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "api");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // The delete runs inside a transaction, so a failure rolls back and leaves api
            // unchanged.
            _db.execSQL("DELETE FROM `api`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, after the transaction has ended. A full WAL checkpoint writes
            // pending pages into the main file, then VACUUM shrinks it. SQLite refuses VACUUM
            // inside a transaction, hence the inTransaction check for when an outer transaction is
            // still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Declares that ApiDao needs the classes returned by ApiDaoImpl.emptyClassList as type
        // converters.
        _typeConvertersMap.put(ApiDao.class, ApiDaoImpl.emptyClassList());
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
        // Returns an empty list: this schema declares no auto-migrations, which matches the empty
        // spec set above.
        return Arrays.asList();
    }

    @Override
    public ApiDao apiStatDao() {
        // The fast path reads the volatile field without locking. The second check under the lock
        // stops two threads from each building their own ApiDaoImpl.
        if (_apiDao != null) {
            return _apiDao;
        } else {
            synchronized(this) {
                if(_apiDao == null) {
                    _apiDao = new ApiDaoImpl(this);
                }
                return _apiDao;
            }
        }
    }
}
