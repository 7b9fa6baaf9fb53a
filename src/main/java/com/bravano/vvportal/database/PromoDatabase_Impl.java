/*
 * Room's concrete database for schema version 1. Its open helper creates the promo_info and
 * distributor_info tables, checks an existing file against the expected columns, and wires Room's
 * callbacks and invalidation tracking. Both tables are keyed by appId and serverPath together, so
 * each app and server pair holds at most one row in each. The two DAO getters build their
 * implementations lazily, once per database instance, and pass this database so their queries run
 * through the same open helper and tracker.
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

import promo.DistributorDao;
import promo.DistributorDaoImpl;
import promo.PromoDao;
import promo.PromoDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PromoDatabase_Impl extends PromoDatabase {
    /**
     * Cached DAO; volatile so the unsynchronized null check in promoDao sees a completely
     * constructed object.
     */
    private volatile PromoDao _promoDao;

    /**
     * Lazily created like _promoDao and read without a lock in distributorDao.
     */
    private volatile DistributorDao _distributorDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Delegate version 1 is the schema version, and the hash strings passed at the end of this
        // constructor are compared with the one stored in room_master_table to tell whether an
        // existing file matches this schema.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // The composite primary key makes appId plus serverPath unique; appId can't be
                // null, while the remaining text columns may be.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `promo_info` (`appId` INTEGER NOT NULL, `serverPath` TEXT NOT NULL, `buyId` TEXT, `buyUserId` TEXT, `detailId` TEXT, `startTime` TEXT, `endTime` TEXT, PRIMARY KEY(`appId`, `serverPath`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `distributor_info` (`appId` INTEGER NOT NULL, `serverPath` TEXT NOT NULL, `distributorId` TEXT, `promotionId` TEXT, PRIMARY KEY(`appId`, `serverPath`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash stored here must match the first hash given to RoomOpenHelper,
                // or a later open treats the file as a schema mismatch.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1e2ec1244786ad7afb2e7eacb0a40673')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Drops only the entity tables, then calls onDestructiveMigration on registered
                // callbacks so they can react to the lost data.
                _db.execSQL("DROP TABLE IF EXISTS `promo_info`");
                _db.execSQL("DROP TABLE IF EXISTS `distributor_info`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                // Runs only when the file was just created, after createAllTables, so listeners
                // see the new empty tables.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // Stores the opened handle before tracker setup and user callbacks, since both may
                // query through the database.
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
                // Removes any FTS content-sync triggers before migrating; neither table here is an
                // FTS table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Each column entry gives name, SQLite affinity, not-null flag and position in the
                // primary key (0 for none); appId is key column 1 and serverPath is key column 2,
                // matching the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsPromoInfo = new HashMap<String, TableInfo.Column>(7);
                _columnsPromoInfo.put("appId", new TableInfo.Column("appId", "INTEGER", true, 1, null, 1));
                _columnsPromoInfo.put("serverPath", new TableInfo.Column("serverPath", "TEXT", true, 2, null, 1));
                _columnsPromoInfo.put("buyId", new TableInfo.Column("buyId", "TEXT", false, 0, null, 1));
                _columnsPromoInfo.put("buyUserId", new TableInfo.Column("buyUserId", "TEXT", false, 0, null, 1));
                _columnsPromoInfo.put("detailId", new TableInfo.Column("detailId", "TEXT", false, 0, null, 1));
                _columnsPromoInfo.put("startTime", new TableInfo.Column("startTime", "TEXT", false, 0, null, 1));
                _columnsPromoInfo.put("endTime", new TableInfo.Column("endTime", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPromoInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPromoInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPromoInfo = new TableInfo("promo_info", _columnsPromoInfo, _foreignKeysPromoInfo, _indicesPromoInfo);
                // Reads the table's actual columns, keys and indices from the opened file.
                final TableInfo _existingPromoInfo = TableInfo.read(_db, "promo_info");
                // Any difference in columns, keys or indices fails validation with a message
                // showing the expected and found layouts, and Room then refuses to open the file.
                if (! _infoPromoInfo.equals(_existingPromoInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "promo_info(promo.PromoInfo).\n"
                            + " Expected:\n" + _infoPromoInfo + "\n"
                            + " Found:\n" + _existingPromoInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsDistributorInfo = new HashMap<String, TableInfo.Column>(4);
                _columnsDistributorInfo.put("appId", new TableInfo.Column("appId", "INTEGER", true, 1, null, 1));
                _columnsDistributorInfo.put("serverPath", new TableInfo.Column("serverPath", "TEXT", true, 2, null, 1));
                _columnsDistributorInfo.put("distributorId", new TableInfo.Column("distributorId", "TEXT", false, 0, null, 1));
                _columnsDistributorInfo.put("promotionId", new TableInfo.Column("promotionId", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDistributorInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDistributorInfo = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDistributorInfo = new TableInfo("distributor_info", _columnsDistributorInfo, _foreignKeysDistributorInfo, _indicesDistributorInfo);
                final TableInfo _existingDistributorInfo = TableInfo.read(_db, "distributor_info");
                if (! _infoDistributorInfo.equals(_existingDistributorInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "distributor_info(promo.DistributorInfo).\n"
                            + " Expected:\n" + _infoDistributorInfo + "\n"
                            + " Found:\n" + _existingDistributorInfo);
                }
                // Reached only when both tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "1e2ec1244786ad7afb2e7eacb0a40673", "21a4435fd82dc819d3d00f251c2a0348");
        // The file name comes from the builder configuration (promo.db from getInstance), and the
        // configured factory decides which SQLite open helper backs it.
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
        // Lists both tables so that writes to either one notify observers registered on them;
        // there are no shadow or view tables.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "promo_info","distributor_info");
    }

    @Override
    public void clearAllTables() {
        // Both deletes run in one transaction, so the two tables empty together or not at all.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `promo_info`");
            _db.execSQL("DELETE FROM `distributor_info`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the changes into the main
            // file. VACUUM, which SQLite can't run inside a transaction, reclaims the freed pages
            // only when no outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO to the converter classes its implementation needs, which Room checks
        // against the converters supplied at build time.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(PromoDao.class, PromoDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(DistributorDao.class, DistributorDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty set, and getAutoMigrations returns an empty list, because this schema declares no
        // auto-migrations.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public PromoDao promoDao() {
        // Fast path without locking once the DAO exists; the second null check inside the lock
        // stops two threads from both creating one.
        if (_promoDao != null) {
            return _promoDao;
        } else {
            synchronized(this) {
                if(_promoDao == null) {
                    _promoDao = new PromoDaoImpl(this);
                }
                return _promoDao;
            }
        }
    }

    @Override
    public DistributorDao distributorDao() {
        // Same lazy double-checked creation as promoDao, locking on the same database monitor.
        if (_distributorDao != null) {
            return _distributorDao;
        } else {
            synchronized(this) {
                if(_distributorDao == null) {
                    _distributorDao = new DistributorDaoImpl(this);
                }
                return _distributorDao;
            }
        }
    }
}
