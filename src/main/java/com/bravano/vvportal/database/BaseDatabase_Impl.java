/*
 * Implements BaseDatabase on Room with one LessonCate table. The delegate made in createOpenHelper
 * creates that table on a new file, checks its columns and key against the file, and sets up
 * change tracking on each open. lessonCateDao() builds one DAO bound to this database and reuses
 * it. clearAllTables empties the table, then checkpoints and vacuums the file.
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

import com.bravano.vvportal.course.datasource.local.LessonCateDao;
import com.bravano.vvportal.course.datasource.local.LessonCateDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BaseDatabase_Impl extends BaseDatabase {
    /**
     * Set once by lessonCateDao() under the lock on this object. Being volatile lets unlocked
     * reads see the finished DAO.
     */
    private volatile LessonCateDao _lessonCateDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Schema version 1. RoomOpenHelper compares the hash stored in room_master_table with the
        // first string after the delegate, so that string and the value written in createAllTables
        // must stay the same.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // Uniqueness comes from the key (courseId, groupId, lessonCategoryId), not from
                // the column order, so there is one row per course, group and category. lockType
                // is the only nullable column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `LessonCate` (`courseId` INTEGER NOT NULL, `lessonCategoryId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `type` INTEGER NOT NULL, `lockType` TEXT, `templateId` INTEGER NOT NULL, PRIMARY KEY(`courseId`, `groupId`, `lessonCategoryId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row in room_master_table if creation runs
                // again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f3345aace7c6dc823040654578b7544')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // room_master_table is left in place, and createAllTables rewrites its row
                // afterwards.
                _db.execSQL("DROP TABLE IF EXISTS `LessonCate`");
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
                // The connection is stored before tracking is set up on it, and callbacks run last
                // so they see both ready.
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
                // Clears full-text sync triggers before a migration; the LessonCate statement
                // defines none.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                final HashMap<String, TableInfo.Column> _columnsLessonCate = new HashMap<String, TableInfo.Column>(8);
                // Key positions follow the PRIMARY KEY clause: courseId 1, groupId 2,
                // lessonCategoryId 3, even though lessonCategoryId is declared before groupId. The
                // other five columns get 0.
                _columnsLessonCate.put("courseId", new TableInfo.Column("courseId", "INTEGER", true, 1, null, 1));
                _columnsLessonCate.put("lessonCategoryId", new TableInfo.Column("lessonCategoryId", "INTEGER", true, 3, null, 1));
                _columnsLessonCate.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 2, null, 1));
                _columnsLessonCate.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsLessonCate.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1));
                _columnsLessonCate.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsLessonCate.put("lockType", new TableInfo.Column("lockType", "TEXT", false, 0, null, 1));
                _columnsLessonCate.put("templateId", new TableInfo.Column("templateId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLessonCate = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLessonCate = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLessonCate = new TableInfo("LessonCate", _columnsLessonCate, _foreignKeysLessonCate, _indicesLessonCate);
                // The table read from the file must match in every column, type, nullability and
                // key position. Any difference fails the check, and the message carries both
                // descriptions.
                final TableInfo _existingLessonCate = TableInfo.read(_db, "LessonCate");
                if (! _infoLessonCate.equals(_existingLessonCate)) {
                    return new RoomOpenHelper.ValidationResult(false, "LessonCate(com.bravano.vvportal.course.datasource.local.LessonCate).\n"
                            + " Expected:\n" + _infoLessonCate + "\n"
                            + " Found:\n" + _existingLessonCate);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6f3345aace7c6dc823040654578b7544", "22643cf7267c7e0b1d3b3fbce5e4f3fd");
        // The builder's context and file name are used, with the RoomOpenHelper above as the
        // callback for creation, checks and opening.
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
        // Only LessonCate is observed, since there are no full-text shadow tables or views.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LessonCate");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        // The delete runs in a transaction, so if it throws, endTransaction rolls it back.
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `LessonCate`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when the delete fails. The checkpoint cursor is closed immediately because
            // no rows are read from it.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when the caller holds
            // an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        // Lets Room match the converters LessonCateDaoImpl lists against those given to the
        // builder.
        _typeConvertersMap.put(LessonCateDao.class, LessonCateDaoImpl.getRequiredConverters());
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
    public LessonCateDao lessonCateDao() {
        // Unlocked read first, then a recheck under synchronized(this), so each database object
        // builds only one LessonCateDaoImpl.
        if (_lessonCateDao != null) {
            return _lessonCateDao;
        } else {
            synchronized(this) {
                if(_lessonCateDao == null) {
                    _lessonCateDao = new LessonCateDaoImpl(this);
                }
                return _lessonCateDao;
            }
        }
    }
}
