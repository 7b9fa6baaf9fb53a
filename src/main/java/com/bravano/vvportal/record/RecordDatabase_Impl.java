/*
 * Implements the abstract database with Room's plumbing: createOpenHelper wires a RoomOpenHelper
 * whose delegate creates, drops and validates the four tables at schema version 1, and the
 * open-helper factory from the configuration builds the SQLite helper. On open the delegate stores
 * the database handle and starts the invalidation tracker, whose table list must match the tables
 * created here. Each DAO getter builds one implementation per database instance, with
 * double-checked locking on this. clearAllTables empties every table inside one transaction, then
 * checkpoints and vacuums the file.
 */
package com.bravano.vvportal.record;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.material.store.CourseFinishStatusDao;
import app.material.store.CourseFinishStatusDaoImpl;
import app.material.store.MaterialRecordDao;
import app.material.store.MaterialRecordDaoImpl;
import app.material.store.PreviousMaterialDao;
import app.material.store.PreviousMaterialDaoImpl;
import app.material.store.StatConfigDao;
import app.material.store.StatConfigDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RecordDatabase_Impl extends RecordDatabase {
    /**
     * Each DAO field is volatile and stays null until its getter is first called, which fills it
     * once.
     */
    private volatile MaterialRecordDao _materialRecordDao;

    private volatile PreviousMaterialDao _previousMaterialDao;

    private volatile StatConfigDao _statConfigDao;

    private volatile CourseFinishStatusDao _courseFinishStatusDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // The 1 is the schema version Room compares with the version stored in the file when it
        // opens.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // The primary key (userId, bookId, lessonId) allows one row per user, book and
                // lesson; saving the same triple again targets that row, and the DAO's insert
                // strategy decides what happens to it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `material_record` (`userId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookCompanyId` INTEGER NOT NULL, `bookType` INTEGER NOT NULL, `bookSubType` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `lessonIndex` INTEGER NOT NULL, `lessonType` INTEGER NOT NULL, `materialPosition` REAL NOT NULL, `materialSubPosition` REAL NOT NULL, `materialDuration` REAL NOT NULL, `finishStatus` INTEGER NOT NULL, `sendStatus` INTEGER NOT NULL, `sysTime` INTEGER NOT NULL, PRIMARY KEY(`userId`, `bookId`, `lessonId`))");
                // Keyed by (userId, bookId), so there is one last-position row per user and book.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `previous_material` (`userId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookCompanyId` INTEGER NOT NULL, `bookType` INTEGER NOT NULL, `bookSubType` INTEGER NOT NULL, `courseUnitIndex` INTEGER NOT NULL, `coursePageIndex` INTEGER NOT NULL, `materialId` INTEGER NOT NULL, `materialIndex` INTEGER NOT NULL, `totalMaterial` INTEGER NOT NULL, `sendStatus` INTEGER NOT NULL, `sysTime` INTEGER NOT NULL, PRIMARY KEY(`userId`, `bookId`))");
                // The five-column key keeps one finish status per user, class, train, project and
                // course.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CourseFinishStatus` (`userId` INTEGER NOT NULL, `classId` INTEGER NOT NULL, `trainId` INTEGER NOT NULL, `projectId` INTEGER NOT NULL, `courseId` INTEGER NOT NULL, `finishStatus` INTEGER NOT NULL, PRIMARY KEY(`userId`, `classId`, `trainId`, `projectId`, `courseId`))");
                // The only table with an AUTOINCREMENT id, so SQLite numbers its rows instead of a
                // composite key identifying them.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `stat_config` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sendStatus` INTEGER NOT NULL, `sendType` INTEGER NOT NULL, `sendBound` INTEGER NOT NULL, `pullStatus` INTEGER NOT NULL, `pullType` INTEGER NOT NULL, `pullBound` INTEGER NOT NULL)");
                // Room's own bookkeeping table, where the schema identity hash is stored for
                // comparison when the file is opened later.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row, so creating the tables again overwrites
                // the stored hash instead of adding a second one; the value must equal the first
                // hash passed to RoomOpenHelper below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b0a8f3c2e71d94a6c18e0f7d3b2a915')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Drops the same four tables that createAllTables creates; a table added there
                // must also be dropped here, or a destructive migration leaves it behind.
                _db.execSQL("DROP TABLE IF EXISTS `material_record`");
                _db.execSQL("DROP TABLE IF EXISTS `previous_material`");
                _db.execSQL("DROP TABLE IF EXISTS `CourseFinishStatus`");
                _db.execSQL("DROP TABLE IF EXISTS `stat_config`");
                // mCallbacks holds the callbacks given to the database builder; each is told of
                // the destructive migration after the tables are gone.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                // Runs only when the file is created new, and just forwards to the builder's
                // callbacks.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The handle is stored first so that the database object holds it before the
                // invalidation tracker and the builder callbacks run.
                mDatabase = _db;
                // Starts change tracking on this connection for the tables listed in
                // createInvalidationTracker.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                // Removes full-text sync triggers before a migration; none of these four tables is
                // a full-text table.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Builds the expected shape of each table, reads the real one from the file and
                // compares them; the first mismatch returns an invalid result and the remaining
                // tables are not checked.
                final HashMap<String, TableInfo.Column> _columnsMaterialRecord = new HashMap<String, TableInfo.Column>(14);
                // Column arguments are name, type affinity, NOT NULL, position in the primary key,
                // default value and a trailing flag; userId, bookId and lessonId take key
                // positions 1, 2 and 3, as in the CREATE statement.
                _columnsMaterialRecord.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
                _columnsMaterialRecord.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 2, null, 1));
                // A key position of 0 marks a column outside the primary key; every column here is
                // NOT NULL, as in the CREATE statement.
                _columnsMaterialRecord.put("bookCompanyId", new TableInfo.Column("bookCompanyId", "INTEGER", true, 0, null, 1));
                _columnsMaterialRecord.put("bookType", new TableInfo.Column("bookType", "INTEGER", true, 0, null, 1));
                _columnsMaterialRecord.put("bookSubType", new TableInfo.Column("bookSubType", "INTEGER", true, 0, null, 1));
                _columnsMaterialRecord.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 3, null, 1));
                _columnsMaterialRecord.put("lessonIndex", new TableInfo.Column("lessonIndex", "INTEGER", true, 0, null, 1));
                _columnsMaterialRecord.put("lessonType", new TableInfo.Column("lessonType", "INTEGER", true, 0, null, 1));
                // The REAL affinity must agree with createAllTables, or validation fails each time
                // the file is opened.
                _columnsMaterialRecord.put("materialPosition", new TableInfo.Column("materialPosition", "REAL", true, 0, null, 1));
                _columnsMaterialRecord.put("materialSubPosition", new TableInfo.Column("materialSubPosition", "REAL", true, 0, null, 1));
                _columnsMaterialRecord.put("materialDuration", new TableInfo.Column("materialDuration", "REAL", true, 0, null, 1));
                _columnsMaterialRecord.put("finishStatus", new TableInfo.Column("finishStatus", "INTEGER", true, 0, null, 1));
                _columnsMaterialRecord.put("sendStatus", new TableInfo.Column("sendStatus", "INTEGER", true, 0, null, 1));
                _columnsMaterialRecord.put("sysTime", new TableInfo.Column("sysTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysMaterialRecord = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesMaterialRecord = new HashSet<TableInfo.Index>(0);
                // Foreign keys and indices are compared as well, so the empty sets here are part
                // of what the file must match.
                final TableInfo _infoMaterialRecord = new TableInfo("material_record", _columnsMaterialRecord, _foreignKeysMaterialRecord, _indicesMaterialRecord);
                final TableInfo _existingMaterialRecord = TableInfo.read(_db, "material_record");
                if (! _infoMaterialRecord.equals(_existingMaterialRecord)) {
                    // An invalid result stops the open; the text names the table, its entity
                    // class, and both the expected and the found layout.
                    return new RoomOpenHelper.ValidationResult(false, "material_record(app.material.store.MaterialRecord).\n"
                            + " Expected:\n" + _infoMaterialRecord + "\n"
                            + " Found:\n" + _existingMaterialRecord);
                }
                final HashMap<String, TableInfo.Column> _columnsPreviousMaterial = new HashMap<String, TableInfo.Column>(12);
                // Same check for previous_material, whose key is userId at position 1 and bookId
                // at position 2.
                _columnsPreviousMaterial.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
                _columnsPreviousMaterial.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 2, null, 1));
                _columnsPreviousMaterial.put("bookCompanyId", new TableInfo.Column("bookCompanyId", "INTEGER", true, 0, null, 1));
                _columnsPreviousMaterial.put("bookType", new TableInfo.Column("bookType", "INTEGER", true, 0, null, 1));
                _columnsPreviousMaterial.put("bookSubType", new TableInfo.Column("bookSubType", "INTEGER", true, 0, null, 1));
                _columnsPreviousMaterial.put("courseUnitIndex", new TableInfo.Column("courseUnitIndex", "INTEGER", true, 0, null, 1));
                _columnsPreviousMaterial.put("coursePageIndex", new TableInfo.Column("coursePageIndex", "INTEGER", true, 0, null, 1));
                _columnsPreviousMaterial.put("materialId", new TableInfo.Column("materialId", "INTEGER", true, 0, null, 1));
                _columnsPreviousMaterial.put("materialIndex", new TableInfo.Column("materialIndex", "INTEGER", true, 0, null, 1));
                _columnsPreviousMaterial.put("totalMaterial", new TableInfo.Column("totalMaterial", "INTEGER", true, 0, null, 1));
                _columnsPreviousMaterial.put("sendStatus", new TableInfo.Column("sendStatus", "INTEGER", true, 0, null, 1));
                _columnsPreviousMaterial.put("sysTime", new TableInfo.Column("sysTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPreviousMaterial = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPreviousMaterial = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPreviousMaterial = new TableInfo("previous_material", _columnsPreviousMaterial, _foreignKeysPreviousMaterial, _indicesPreviousMaterial);
                final TableInfo _existingPreviousMaterial = TableInfo.read(_db, "previous_material");
                if (! _infoPreviousMaterial.equals(_existingPreviousMaterial)) {
                    return new RoomOpenHelper.ValidationResult(false, "previous_material(app.material.store.CourseMenuSelector).\n"
                            + " Expected:\n" + _infoPreviousMaterial + "\n"
                            + " Found:\n" + _existingPreviousMaterial);
                }
                final HashMap<String, TableInfo.Column> _columnsCourseFinishStatus = new HashMap<String, TableInfo.Column>(6);
                // Key positions 1 to 5 follow the order of the CREATE statement's PRIMARY KEY;
                // changing the order on only one side fails validation.
                _columnsCourseFinishStatus.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
                _columnsCourseFinishStatus.put("classId", new TableInfo.Column("classId", "INTEGER", true, 2, null, 1));
                _columnsCourseFinishStatus.put("trainId", new TableInfo.Column("trainId", "INTEGER", true, 3, null, 1));
                _columnsCourseFinishStatus.put("projectId", new TableInfo.Column("projectId", "INTEGER", true, 4, null, 1));
                _columnsCourseFinishStatus.put("courseId", new TableInfo.Column("courseId", "INTEGER", true, 5, null, 1));
                _columnsCourseFinishStatus.put("finishStatus", new TableInfo.Column("finishStatus", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCourseFinishStatus = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCourseFinishStatus = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCourseFinishStatus = new TableInfo("CourseFinishStatus", _columnsCourseFinishStatus, _foreignKeysCourseFinishStatus, _indicesCourseFinishStatus);
                final TableInfo _existingCourseFinishStatus = TableInfo.read(_db, "CourseFinishStatus");
                if (! _infoCourseFinishStatus.equals(_existingCourseFinishStatus)) {
                    return new RoomOpenHelper.ValidationResult(false, "CourseFinishStatus(app.material.store.CourseFinishStatus).\n"
                            + " Expected:\n" + _infoCourseFinishStatus + "\n"
                            + " Found:\n" + _existingCourseFinishStatus);
                }
                final HashMap<String, TableInfo.Column> _columnsStatConfig = new HashMap<String, TableInfo.Column>(7);
                // id is key position 1; AUTOINCREMENT is not part of the column description, so it
                // is not compared.
                _columnsStatConfig.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsStatConfig.put("sendStatus", new TableInfo.Column("sendStatus", "INTEGER", true, 0, null, 1));
                _columnsStatConfig.put("sendType", new TableInfo.Column("sendType", "INTEGER", true, 0, null, 1));
                _columnsStatConfig.put("sendBound", new TableInfo.Column("sendBound", "INTEGER", true, 0, null, 1));
                _columnsStatConfig.put("pullStatus", new TableInfo.Column("pullStatus", "INTEGER", true, 0, null, 1));
                _columnsStatConfig.put("pullType", new TableInfo.Column("pullType", "INTEGER", true, 0, null, 1));
                _columnsStatConfig.put("pullBound", new TableInfo.Column("pullBound", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysStatConfig = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesStatConfig = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoStatConfig = new TableInfo("stat_config", _columnsStatConfig, _foreignKeysStatConfig, _indicesStatConfig);
                final TableInfo _existingStatConfig = TableInfo.read(_db, "stat_config");
                if (! _infoStatConfig.equals(_existingStatConfig)) {
                    return new RoomOpenHelper.ValidationResult(false, "stat_config(app.material.store.RecordSetting).\n"
                            + " Expected:\n" + _infoStatConfig + "\n"
                            + " Found:\n" + _existingStatConfig);
                }
                // All four tables matched, so the open goes on.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5b0a8f3c2e71d94a6c18e0f7d3b2a915", "1ebaed4541f14346aa78c23dcbef0f32");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory set on the configuration, which is Room's framework SQLite factory unless
        // the builder named another, builds the helper that opens the file.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables and no views, so only the four base tables are tracked.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // A table left out of this list would not notify observers when its rows change.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "material_record","previous_material","stat_config","CourseFinishStatus");
    }

    @Override
    public void clearAllTables() {
        // Room skips this main-thread check when the builder allowed main-thread queries, as
        // RecordDatabase's builder does.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The four deletes share one transaction: either every table is emptied or, on
            // failure, none is.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `material_record`");
            _db.execSQL("DELETE FROM `previous_material`");
            _db.execSQL("DELETE FROM `CourseFinishStatus`");
            _db.execSQL("DELETE FROM `stat_config`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the deletions into the main
            // file before VACUUM runs.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction
            // is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the type converters its implementation needs, so Room can
        // match them against the converters given to the builder.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(MaterialRecordDao.class, MaterialRecordDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(PreviousMaterialDao.class, PreviousMaterialDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CourseFinishStatusDao.class, CourseFinishStatusDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(StatConfigDao.class, StatConfigDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // No auto-migration specs and no auto-migrations, since version 1 has no earlier version
        // to migrate from.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    @Override
    public MaterialRecordDao materialRecordDao() {
        // Fast path without locking once the DAO exists; volatile makes the finished DAO visible
        // to other threads.
        if (_materialRecordDao != null) {
            return _materialRecordDao;
        } else {
            // Locks on the database object, which all four getters share, and checks again so two
            // racing threads build only one DAO.
            synchronized(this) {
                if(_materialRecordDao == null) {
                    _materialRecordDao = new MaterialRecordDaoImpl(this);
                }
                return _materialRecordDao;
            }
        }
    }

    @Override
    public PreviousMaterialDao previousMaterialDao() {
        if (_previousMaterialDao != null) {
            return _previousMaterialDao;
        } else {
            synchronized(this) {
                if(_previousMaterialDao == null) {
                    _previousMaterialDao = new PreviousMaterialDaoImpl(this);
                }
                return _previousMaterialDao;
            }
        }
    }

    @Override
    public StatConfigDao recordSettingDao() {
        // Named recordSettingDao by the abstract class, but backed by StatConfigDaoImpl and the
        // stat_config table.
        if (_statConfigDao != null) {
            return _statConfigDao;
        } else {
            synchronized(this) {
                if(_statConfigDao == null) {
                    _statConfigDao = new StatConfigDaoImpl(this);
                }
                return _statConfigDao;
            }
        }
    }

    @Override
    public CourseFinishStatusDao courseFinishStatusDao() {
        // Same lazy, locked construction as the other getters, building one
        // CourseFinishStatusDaoImpl per database instance.
        if (_courseFinishStatusDao != null) {
            return _courseFinishStatusDao;
        } else {
            synchronized(this) {
                if(_courseFinishStatusDao == null) {
                    _courseFinishStatusDao = new CourseFinishStatusDaoImpl(this);
                }
                return _courseFinishStatusDao;
            }
        }
    }
}
