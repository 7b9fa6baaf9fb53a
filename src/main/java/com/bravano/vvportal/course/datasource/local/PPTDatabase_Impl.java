/*
 * Implements the Room database for two tables, PPTPaint and PPTPageDrawing, at schema version 1.
 * On first open it creates the tables and records an identity hash. On every open it compares the
 * live table layout against the expected columns and keys and reports any mismatch. DAO
 * implementations are created lazily, once per database instance, and clearAllTables empties both
 * tables and then compacts the file.
 */
package com.bravano.vvportal.course.datasource.local;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.course.PPTPageDrawingDao;
import app.course.PPTPageDrawingDaoImpl;
import app.course.PPTPaintDao;
import app.course.PPTPaintDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PPTDatabase_Impl extends PPTDatabase {
    /**
     * Each DAO field stays null until its getter first runs. volatile lets the unlocked fast path
     * see a DAO that another thread published.
     */
    private volatile PPTPaintDao _pPTPaintDao;

    private volatile PPTPageDrawingDao _pPTPageDrawingDao;

    @Override
    public PPTPageDrawingDao getPageDrawingDao() {
        if (this._pPTPageDrawingDao != null) {
            return this._pPTPageDrawingDao;
        } else {
            // Locks on this database, so concurrent first calls build only one
            // PPTPageDrawingDaoImpl.
            synchronized(this) {
                if(this._pPTPageDrawingDao == null) {
                    this._pPTPageDrawingDao = new PPTPageDrawingDaoImpl(this);
                }
                return this._pPTPageDrawingDao;
            }
        }
    }

    @Override
    public PPTPaintDao getPaintDao() {
        if (this._pPTPaintDao != null) {
            return this._pPTPaintDao;
        } else {
            // Uses the same lock and double check as getPageDrawingDao, so at most one
            // PPTPaintDaoImpl exists per database.
            synchronized(this) {
                if(this._pPTPaintDao == null) {
                    this._pPTPaintDao = new PPTPaintDaoImpl(this);
                }
                return this._pPTPaintDao;
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Lists the two table names the tracker watches, so writes to either table notify
        // observers; there are no shadow tables or views to map.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PPTPaint","PPTPageDrawing");
    }

    @Override
    public void clearAllTables() {
        // Room rejects a call from the main thread here, so the deletes and the VACUUM never block
        // the UI thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so after a failure either both tables are
            // emptied or neither is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `PPTPaint`");
            _db.execSQL("DELETE FROM `PPTPageDrawing`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs only after the transaction ends, which moves the deletions out
            // of the write-ahead log. VACUUM is skipped while a caller's outer transaction is
            // still open, because SQLite cannot vacuum inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version. The two hashes after the delegate
        // are checked against room_master_table when the file opens.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PPTPaint` (`_id` INTEGER NOT NULL, `size` INTEGER NOT NULL, `color` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `canUndo` INTEGER NOT NULL, `canRedo` INTEGER NOT NULL, PRIMARY KEY(`_id`))");
                // The composite key of bookId, lessonId and position allows one row per page of a
                // lesson. drawingItemJson is the only column that may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PPTPageDrawing` (`bookId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `position` INTEGER NOT NULL, `drawingItemJson` TEXT, PRIMARY KEY(`bookId`, `lessonId`, `position`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that the open helper compares on later opens. If the
                // entities change, this hash, the CREATE statements and the checks in
                // onValidateSchema must all change together.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '367a3e19f881bf00443e6b4e0a8de430')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Both tables are dropped before the callbacks hear of the destructive migration,
                // so each onDestructiveMigration sees the tables already gone.
                _db.execSQL("DROP TABLE IF EXISTS `PPTPaint`");
                _db.execSQL("DROP TABLE IF EXISTS `PPTPageDrawing`");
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
                // mDatabase is set before the invalidation tracker and the callbacks run, so both
                // already work against the opened database.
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
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers left behind after a migration.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsPPTPaint = new HashMap<String, TableInfo.Column>(6);
                // The Column arguments are name, SQL type, NOT NULL, position in the primary key
                // (0 means not part of it), default value and origin. Here _id is the only key
                // column, at position 1.
                _columnsPPTPaint.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsPPTPaint.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                _columnsPPTPaint.put("color", new TableInfo.Column("color", "INTEGER", true, 0, null, 1));
                _columnsPPTPaint.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, 1));
                _columnsPPTPaint.put("canUndo", new TableInfo.Column("canUndo", "INTEGER", true, 0, null, 1));
                _columnsPPTPaint.put("canRedo", new TableInfo.Column("canRedo", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPPTPaint = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPPTPaint = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPPTPaint = new TableInfo("PPTPaint", _columnsPPTPaint, _foreignKeysPPTPaint, _indicesPPTPaint);
                final TableInfo _existingPPTPaint = TableInfo.read(_db, "PPTPaint");
                // The check stops at the first table that differs, so PPTPageDrawing is not
                // checked when PPTPaint already fails. A false result makes the open fail with
                // this Expected/Found message.
                if (! _infoPPTPaint.equals(_existingPPTPaint)) {
                    return new RoomOpenHelper.ValidationResult(false, "PPTPaint(com.bravano.vvportal.course.datasource.local.PPTPaint).\n"
                            + " Expected:\n" + _infoPPTPaint + "\n"
                            + " Found:\n" + _existingPPTPaint);
                }
                final HashMap<String, TableInfo.Column> _columnsPPTPageDrawing = new HashMap<String, TableInfo.Column>(4);
                // Key positions 1, 2 and 3 must follow the order of PRIMARY KEY(bookId, lessonId,
                // position) in the CREATE statement, or validation fails.
                _columnsPPTPageDrawing.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1, null, 1));
                _columnsPPTPageDrawing.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 2, null, 1));
                _columnsPPTPageDrawing.put("position", new TableInfo.Column("position", "INTEGER", true, 3, null, 1));
                _columnsPPTPageDrawing.put("drawingItemJson", new TableInfo.Column("drawingItemJson", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPPTPageDrawing = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPPTPageDrawing = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPPTPageDrawing = new TableInfo("PPTPageDrawing", _columnsPPTPageDrawing, _foreignKeysPPTPageDrawing, _indicesPPTPageDrawing);
                final TableInfo _existingPPTPageDrawing = TableInfo.read(_db, "PPTPageDrawing");
                if (! _infoPPTPageDrawing.equals(_existingPPTPageDrawing)) {
                    return new RoomOpenHelper.ValidationResult(false, "PPTPageDrawing(com.bravano.vvportal.course.datasource.local.PPTPageDrawing).\n"
                            + " Expected:\n" + _infoPPTPageDrawing + "\n"
                            + " Found:\n" + _existingPPTPageDrawing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "367a3e19f881bf00443e6b4e0a8de430", "f6cf5d840bb44357e8a24ec57fde7c0e");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper comes from the factory in the Room configuration, which supports the file
        // name set by the builder and the callback above.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // There are no automatic migrations, so an empty list is returned.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Maps each DAO interface to the type converter classes its implementation needs, so Room
        // can check them when it builds the database.
        _typeConvertersMap.put(PPTPaintDao.class, PPTPaintDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PPTPageDrawingDao.class, PPTPageDrawingDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
