/*
 * Implements ClassroomDatabase on Room with eight tables. They hold classroom and book records,
 * three link tables between users, classrooms and books, a refresh time per book and classroom,
 * and course expand templates with their own link table. createOpenHelper wires a delegate that
 * builds these tables on a new file, checks each against its expected shape and sets up change
 * tracking on every open. Each DAO getter creates its implementation once and then returns it, all
 * sharing this database object and its single lock. clearAllTables empties every table in one
 * transaction and then compacts the file.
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

import app.db.dao.ClassroomBookDao;
import app.db.dao.ClassroomBookDaoImpl;
import app.db.dao.ClassroomDataDao;
import app.db.dao.ClassroomDataDaoImpl;
import app.db.dao.CourseExpandTemplateDaoImpl;
import app.db.dao.CourseTemplateRefreshTimeDao;
import app.db.dao.CourseTemplateRefreshTimeDaoImpl;
import app.db.dao.HistoryDao;
import app.db.dao.RelClassBookDao;
import app.db.dao.RelClassBookDaoImpl;
import app.db.dao.RelCourseExpandTemplateDao;
import app.db.dao.RelCourseExpandTemplateDaoImpl;
import app.db.dao.TemplateRelationDao;
import app.db.dao.UserClassBookDaoImpl;
import app.db.dao.UserClassDao;
import app.db.dao.UserClassDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ClassroomDatabase_Impl extends ClassroomDatabase {
    /**
     * DAO fields start null and are each set once by their getter under the lock on this object.
     * Being volatile lets the unlocked fast path see a fully built DAO.
     */
    private volatile ClassroomDataDao _classroomDataDao;

    private volatile ClassroomBookDao _classroomBookDao;

    private volatile UserClassDao _userClassDao;

    private volatile RelClassBookDao _relClassBookDao;

    /**
     * Holds the UserClassBookDaoImpl that templateRelationDao() creates.
     */
    private volatile TemplateRelationDao _templateRelationDao;

    private volatile CourseTemplateRefreshTimeDao _courseTemplateRefreshTimeDao;

    /**
     * Holds the CourseExpandTemplateDaoImpl that urlResourceDao() creates.
     */
    private volatile HistoryDao _historyDao;

    private volatile RelCourseExpandTemplateDao _relCourseExpandTemplateDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Version 1 with no migrations. RoomOpenHelper compares the first hash string after the
        // delegate with the one stored in room_master_table, so it must stay equal to the value
        // inserted in createAllTables.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // Runs once on a new file. classroom_data holds one row per groupId, and only its
                // text columns may be null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `classroom_data` (`groupId` INTEGER NOT NULL, `groupName` TEXT, `groupComment` TEXT, `groupPeriodStatus` INTEGER NOT NULL, `groupPeriodDay` INTEGER NOT NULL, `groupPeriodStart` INTEGER NOT NULL, `groupPeriodEnd` INTEGER NOT NULL, `gradeUserCnt` INTEGER NOT NULL, `teacherName` TEXT, `joinTime` INTEGER NOT NULL, PRIMARY KEY(`groupId`))");
                // classroom_book is keyed by id alone, so two books with the same id and different
                // companyId cannot be stored as separate rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `classroom_book` (`id` INTEGER NOT NULL, `idf` TEXT, `companyId` INTEGER NOT NULL, `companyIdf` TEXT, `name` TEXT, `author` TEXT, `coverUrl` TEXT, `type` INTEGER NOT NULL, `kind` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The autoincrement _id only numbers rows. The unique index created next is what
                // stops the same user and classroom pair from being stored twice.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_user_class` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` INTEGER NOT NULL, `classroomId` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rel_user_class_userId_classroomId` ON `rel_user_class` (`userId`, `classroomId`)");
                // Same pattern: rel_class_book rows are unique per classroom, book and book
                // company through the index, not through _id.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_class_book` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `classroomId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookCompanyId` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rel_class_book_classroomId_bookId_bookCompanyId` ON `rel_class_book` (`classroomId`, `bookId`, `bookCompanyId`)");
                // The key leaves out classroomId, so a given user, book and book company maps to a
                // single classroomId at a time.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_user_class_book` (`userId` INTEGER NOT NULL, `bookId` INTEGER NOT NULL, `bookCompanyId` INTEGER NOT NULL, `classroomId` INTEGER NOT NULL, PRIMARY KEY(`userId`, `bookId`, `bookCompanyId`))");
                // One time value per (bookId, classroomId) pair.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `course_template_refresh_time` (`bookId` INTEGER NOT NULL, `classroomId` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `classroomId`))");
                // Its unique index links a template at most once to a given book in a given
                // classroom.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_course_expand_template` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `classroomId` INTEGER NOT NULL, `templateId` INTEGER NOT NULL)");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rel_course_expand_template_bookId_classroomId_templateId` ON `rel_course_expand_template` (`bookId`, `classroomId`, `templateId`)");
                // Keyed by templateId only, so courseId is a plain column and two courses cannot
                // hold separate rows for the same templateId.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `course_expand_template` (`url` TEXT, `courseId` INTEGER NOT NULL, `templateId` INTEGER NOT NULL, `templateName` TEXT, `templateOrder` INTEGER NOT NULL, `templateDisplay` INTEGER NOT NULL, `templateType` INTEGER NOT NULL, `templateContent` TEXT, PRIMARY KEY(`templateId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE leaves exactly one row in room_master_table even if creation
                // runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd672705d8523d5178e9629b396096bc8')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Drops all eight data tables but keeps room_master_table, whose row
                // createAllTables can rewrite because it uses IF NOT EXISTS and INSERT OR REPLACE.
                _db.execSQL("DROP TABLE IF EXISTS `classroom_data`");
                _db.execSQL("DROP TABLE IF EXISTS `classroom_book`");
                _db.execSQL("DROP TABLE IF EXISTS `rel_user_class`");
                _db.execSQL("DROP TABLE IF EXISTS `rel_class_book`");
                _db.execSQL("DROP TABLE IF EXISTS `rel_user_class_book`");
                _db.execSQL("DROP TABLE IF EXISTS `course_template_refresh_time`");
                _db.execSQL("DROP TABLE IF EXISTS `rel_course_expand_template`");
                _db.execSQL("DROP TABLE IF EXISTS `course_expand_template`");
                // Callbacks hear of the destructive change only after every table is gone. The
                // null check covers a database built without callbacks.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                // Registered callbacks run in list order after createAllTables has built a new
                // file.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The connection is stored before the invalidation tracker is set up on it, and
                // callbacks run last so they find both ready.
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
                // Clears full-text sync triggers before a migration; none of the CREATE statements
                // above define such triggers.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // Columns are checked by name, type, NOT NULL flag and key position. groupId is
                // position 1 as the sole key column, and every other column is 0.
                final HashMap<String, TableInfo.Column> _columnsClassroomData = new HashMap<String, TableInfo.Column>(10);
                _columnsClassroomData.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, 1));
                _columnsClassroomData.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, 1));
                _columnsClassroomData.put("groupComment", new TableInfo.Column("groupComment", "TEXT", false, 0, null, 1));
                _columnsClassroomData.put("groupPeriodStatus", new TableInfo.Column("groupPeriodStatus", "INTEGER", true, 0, null, 1));
                _columnsClassroomData.put("groupPeriodDay", new TableInfo.Column("groupPeriodDay", "INTEGER", true, 0, null, 1));
                _columnsClassroomData.put("groupPeriodStart", new TableInfo.Column("groupPeriodStart", "INTEGER", true, 0, null, 1));
                _columnsClassroomData.put("groupPeriodEnd", new TableInfo.Column("groupPeriodEnd", "INTEGER", true, 0, null, 1));
                _columnsClassroomData.put("gradeUserCnt", new TableInfo.Column("gradeUserCnt", "INTEGER", true, 0, null, 1));
                _columnsClassroomData.put("teacherName", new TableInfo.Column("teacherName", "TEXT", false, 0, null, 1));
                _columnsClassroomData.put("joinTime", new TableInfo.Column("joinTime", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysClassroomData = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesClassroomData = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoClassroomData = new TableInfo("classroom_data", _columnsClassroomData, _foreignKeysClassroomData, _indicesClassroomData);
                // TableInfo.read builds the same kind of description from the table found in the
                // file, and equals then compares columns, foreign keys and indices.
                final TableInfo _existingClassroomData = TableInfo.read(_db, "classroom_data");
                if (! _infoClassroomData.equals(_existingClassroomData)) {
                    // The first mismatching table ends validation. The message names the table and
                    // gives the expected and found descriptions.
                    return new RoomOpenHelper.ValidationResult(false, "classroom_data(app.book.model.ClassroomItem).\n"
                            + " Expected:\n" + _infoClassroomData + "\n"
                            + " Found:\n" + _existingClassroomData);
                }
                // id is the sole key column. The five TEXT columns are the nullable ones, matching
                // the CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsClassroomBook = new HashMap<String, TableInfo.Column>(9);
                _columnsClassroomBook.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsClassroomBook.put("idf", new TableInfo.Column("idf", "TEXT", false, 0, null, 1));
                _columnsClassroomBook.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, 1));
                _columnsClassroomBook.put("companyIdf", new TableInfo.Column("companyIdf", "TEXT", false, 0, null, 1));
                _columnsClassroomBook.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsClassroomBook.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
                _columnsClassroomBook.put("coverUrl", new TableInfo.Column("coverUrl", "TEXT", false, 0, null, 1));
                _columnsClassroomBook.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                _columnsClassroomBook.put("kind", new TableInfo.Column("kind", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysClassroomBook = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesClassroomBook = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoClassroomBook = new TableInfo("classroom_book", _columnsClassroomBook, _foreignKeysClassroomBook, _indicesClassroomBook);
                final TableInfo _existingClassroomBook = TableInfo.read(_db, "classroom_book");
                if (! _infoClassroomBook.equals(_existingClassroomBook)) {
                    return new RoomOpenHelper.ValidationResult(false, "classroom_book(app.book.model.ClassroomCourseItem).\n"
                            + " Expected:\n" + _infoClassroomBook + "\n"
                            + " Found:\n" + _existingClassroomBook);
                }
                final HashMap<String, TableInfo.Column> _columnsRelUserClass = new HashMap<String, TableInfo.Column>(3);
                // _id is key position 1 and NOT NULL, as its INTEGER PRIMARY KEY AUTOINCREMENT
                // declaration requires.
                _columnsRelUserClass.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsRelUserClass.put("userId", new TableInfo.Column("userId", "INTEGER", true, 0, null, 1));
                _columnsRelUserClass.put("classroomId", new TableInfo.Column("classroomId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRelUserClass = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRelUserClass = new HashSet<TableInfo.Index>(1);
                // This expected unique index must match the CREATE UNIQUE INDEX statement in name,
                // uniqueness, column list and ASC order, or validation fails.
                _indicesRelUserClass.add(new TableInfo.Index("index_rel_user_class_userId_classroomId", true, Arrays.asList("userId","classroomId"), Arrays.asList("ASC","ASC")));
                final TableInfo _infoRelUserClass = new TableInfo("rel_user_class", _columnsRelUserClass, _foreignKeysRelUserClass, _indicesRelUserClass);
                final TableInfo _existingRelUserClass = TableInfo.read(_db, "rel_user_class");
                if (! _infoRelUserClass.equals(_existingRelUserClass)) {
                    return new RoomOpenHelper.ValidationResult(false, "rel_user_class(app.book.model.UserClass).\n"
                            + " Expected:\n" + _infoRelUserClass + "\n"
                            + " Found:\n" + _existingRelUserClass);
                }
                final HashMap<String, TableInfo.Column> _columnsRelClassBook = new HashMap<String, TableInfo.Column>(4);
                _columnsRelClassBook.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsRelClassBook.put("classroomId", new TableInfo.Column("classroomId", "INTEGER", true, 0, null, 1));
                _columnsRelClassBook.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, 1));
                _columnsRelClassBook.put("bookCompanyId", new TableInfo.Column("bookCompanyId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRelClassBook = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRelClassBook = new HashSet<TableInfo.Index>(1);
                // Three ascending columns, in the same order as its CREATE UNIQUE INDEX statement.
                _indicesRelClassBook.add(new TableInfo.Index("index_rel_class_book_classroomId_bookId_bookCompanyId", true, Arrays.asList("classroomId","bookId","bookCompanyId"), Arrays.asList("ASC","ASC","ASC")));
                final TableInfo _infoRelClassBook = new TableInfo("rel_class_book", _columnsRelClassBook, _foreignKeysRelClassBook, _indicesRelClassBook);
                final TableInfo _existingRelClassBook = TableInfo.read(_db, "rel_class_book");
                if (! _infoRelClassBook.equals(_existingRelClassBook)) {
                    return new RoomOpenHelper.ValidationResult(false, "rel_class_book(app.book.model.RelClassBook).\n"
                            + " Expected:\n" + _infoRelClassBook + "\n"
                            + " Found:\n" + _existingRelClassBook);
                }
                final HashMap<String, TableInfo.Column> _columnsRelUserClassBook = new HashMap<String, TableInfo.Column>(4);
                // Key positions 1 to 3 follow PRIMARY KEY(userId, bookId, bookCompanyId).
                // classroomId gets 0 because it is outside the key.
                _columnsRelUserClassBook.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, 1));
                _columnsRelUserClassBook.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 2, null, 1));
                _columnsRelUserClassBook.put("bookCompanyId", new TableInfo.Column("bookCompanyId", "INTEGER", true, 3, null, 1));
                _columnsRelUserClassBook.put("classroomId", new TableInfo.Column("classroomId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRelUserClassBook = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRelUserClassBook = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRelUserClassBook = new TableInfo("rel_user_class_book", _columnsRelUserClassBook, _foreignKeysRelUserClassBook, _indicesRelUserClassBook);
                final TableInfo _existingRelUserClassBook = TableInfo.read(_db, "rel_user_class_book");
                if (! _infoRelUserClassBook.equals(_existingRelUserClassBook)) {
                    return new RoomOpenHelper.ValidationResult(false, "rel_user_class_book(app.book.model.TemplateRelation).\n"
                            + " Expected:\n" + _infoRelUserClassBook + "\n"
                            + " Found:\n" + _existingRelUserClassBook);
                }
                final HashMap<String, TableInfo.Column> _columnsCourseTemplateRefreshTime = new HashMap<String, TableInfo.Column>(3);
                // bookId and classroomId get positions 1 and 2, in the order of the table's
                // PRIMARY KEY clause.
                _columnsCourseTemplateRefreshTime.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1, null, 1));
                _columnsCourseTemplateRefreshTime.put("classroomId", new TableInfo.Column("classroomId", "INTEGER", true, 2, null, 1));
                _columnsCourseTemplateRefreshTime.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCourseTemplateRefreshTime = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCourseTemplateRefreshTime = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCourseTemplateRefreshTime = new TableInfo("course_template_refresh_time", _columnsCourseTemplateRefreshTime, _foreignKeysCourseTemplateRefreshTime, _indicesCourseTemplateRefreshTime);
                final TableInfo _existingCourseTemplateRefreshTime = TableInfo.read(_db, "course_template_refresh_time");
                if (! _infoCourseTemplateRefreshTime.equals(_existingCourseTemplateRefreshTime)) {
                    return new RoomOpenHelper.ValidationResult(false, "course_template_refresh_time(app.data.entity.CourseTemplateRefreshTime).\n"
                            + " Expected:\n" + _infoCourseTemplateRefreshTime + "\n"
                            + " Found:\n" + _existingCourseTemplateRefreshTime);
                }
                final HashMap<String, TableInfo.Column> _columnsRelCourseExpandTemplate = new HashMap<String, TableInfo.Column>(4);
                // _id is the only key column. bookId, classroomId and templateId are plain NOT
                // NULL columns whose uniqueness comes from the index added below.
                _columnsRelCourseExpandTemplate.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsRelCourseExpandTemplate.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, 1));
                _columnsRelCourseExpandTemplate.put("classroomId", new TableInfo.Column("classroomId", "INTEGER", true, 0, null, 1));
                _columnsRelCourseExpandTemplate.put("templateId", new TableInfo.Column("templateId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRelCourseExpandTemplate = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRelCourseExpandTemplate = new HashSet<TableInfo.Index>(1);
                _indicesRelCourseExpandTemplate.add(new TableInfo.Index("index_rel_course_expand_template_bookId_classroomId_templateId", true, Arrays.asList("bookId","classroomId","templateId"), Arrays.asList("ASC","ASC","ASC")));
                final TableInfo _infoRelCourseExpandTemplate = new TableInfo("rel_course_expand_template", _columnsRelCourseExpandTemplate, _foreignKeysRelCourseExpandTemplate, _indicesRelCourseExpandTemplate);
                final TableInfo _existingRelCourseExpandTemplate = TableInfo.read(_db, "rel_course_expand_template");
                if (! _infoRelCourseExpandTemplate.equals(_existingRelCourseExpandTemplate)) {
                    return new RoomOpenHelper.ValidationResult(false, "rel_course_expand_template(app.data.entity.RelCourseExpandTemplate).\n"
                            + " Expected:\n" + _infoRelCourseExpandTemplate + "\n"
                            + " Found:\n" + _existingRelCourseExpandTemplate);
                }
                final HashMap<String, TableInfo.Column> _columnsCourseExpandTemplate = new HashMap<String, TableInfo.Column>(8);
                _columnsCourseExpandTemplate.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsCourseExpandTemplate.put("courseId", new TableInfo.Column("courseId", "INTEGER", true, 0, null, 1));
                // templateId is position 1 even though it is the third column declared, because
                // key position follows the PRIMARY KEY clause, not column order.
                _columnsCourseExpandTemplate.put("templateId", new TableInfo.Column("templateId", "INTEGER", true, 1, null, 1));
                _columnsCourseExpandTemplate.put("templateName", new TableInfo.Column("templateName", "TEXT", false, 0, null, 1));
                _columnsCourseExpandTemplate.put("templateOrder", new TableInfo.Column("templateOrder", "INTEGER", true, 0, null, 1));
                _columnsCourseExpandTemplate.put("templateDisplay", new TableInfo.Column("templateDisplay", "INTEGER", true, 0, null, 1));
                _columnsCourseExpandTemplate.put("templateType", new TableInfo.Column("templateType", "INTEGER", true, 0, null, 1));
                _columnsCourseExpandTemplate.put("templateContent", new TableInfo.Column("templateContent", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCourseExpandTemplate = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCourseExpandTemplate = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCourseExpandTemplate = new TableInfo("course_expand_template", _columnsCourseExpandTemplate, _foreignKeysCourseExpandTemplate, _indicesCourseExpandTemplate);
                final TableInfo _existingCourseExpandTemplate = TableInfo.read(_db, "course_expand_template");
                if (! _infoCourseExpandTemplate.equals(_existingCourseExpandTemplate)) {
                    return new RoomOpenHelper.ValidationResult(false, "course_expand_template(app.data.entity.UserUrlResource).\n"
                            + " Expected:\n" + _infoCourseExpandTemplate + "\n"
                            + " Found:\n" + _existingCourseExpandTemplate);
                }
                // Reached only when all eight tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "d672705d8523d5178e9629b396096bc8", "6e4ab8eab8ee3489b7d1cd500b0bfc0d");
        // Uses the builder's context and file name, with the RoomOpenHelper above as the callback
        // that creates, checks and opens the schema.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper comes from the factory carried by the configuration, so the builder decides
        // which SQLite implementation backs this database.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Observers are notified only for these eight tables, and both maps stay empty because
        // there are no full-text shadow tables or views. A new table must be listed here as well.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "classroom_data","classroom_book","rel_user_class","rel_class_book","rel_user_class_book","course_template_refresh_time","rel_course_expand_template","course_expand_template");
    }

    @Override
    public void clearAllTables() {
        // Checks the calling thread first, since eight deletes plus a checkpoint and VACUUM can
        // take long.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All eight deletes commit together. If one throws, setTransactionSuccessful is
            // skipped and endTransaction rolls every delete back.
            super.beginTransaction();
            // Every foreign key set in the validation above is empty, so the delete order has no
            // effect on the result.
            _db.execSQL("DELETE FROM `classroom_data`");
            _db.execSQL("DELETE FROM `classroom_book`");
            _db.execSQL("DELETE FROM `rel_user_class`");
            _db.execSQL("DELETE FROM `rel_class_book`");
            _db.execSQL("DELETE FROM `rel_user_class_book`");
            _db.execSQL("DELETE FROM `course_template_refresh_time`");
            _db.execSQL("DELETE FROM `rel_course_expand_template`");
            _db.execSQL("DELETE FROM `course_expand_template`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even after a failed delete. The checkpoint moves write-ahead log content into
            // the main file, and its cursor is closed at once since no rows are read.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when the caller wrapped
            // this call in its own transaction, which endTransaction leaves open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO interface maps to the converter list of the class its getter builds.
        // TemplateRelationDao pairs with UserClassBookDaoImpl and HistoryDao with
        // CourseExpandTemplateDaoImpl, as in the getters below.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(ClassroomDataDao.class, ClassroomDataDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(ClassroomBookDao.class, ClassroomBookDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(UserClassDao.class, UserClassDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RelClassBookDao.class, RelClassBookDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(TemplateRelationDao.class, UserClassBookDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CourseTemplateRefreshTimeDao.class, CourseTemplateRefreshTimeDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(HistoryDao.class, CourseExpandTemplateDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RelCourseExpandTemplateDao.class, RelCourseExpandTemplateDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty because this schema declares no automatic migration specs.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns an empty list, so Room has no automatic migrations to add.
        return Arrays.asList();
    }

    @Override
    public ClassroomDataDao classroomDataDao() {
        // Fast path without the lock once the DAO exists. The recheck inside synchronized(this)
        // stops two threads that both saw null from building two objects.
        if (_classroomDataDao != null) {
            return _classroomDataDao;
        } else {
            synchronized(this) {
                if(_classroomDataDao == null) {
                    _classroomDataDao = new ClassroomDataDaoImpl(this);
                }
                return _classroomDataDao;
            }
        }
    }

    @Override
    public ClassroomBookDao classroomBookDao() {
        // Uses the same once-only creation and the same lock on this database as
        // classroomDataDao().
        if (_classroomBookDao != null) {
            return _classroomBookDao;
        } else {
            synchronized(this) {
                if(_classroomBookDao == null) {
                    _classroomBookDao = new ClassroomBookDaoImpl(this);
                }
                return _classroomBookDao;
            }
        }
    }

    @Override
    public UserClassDao userClassDao() {
        if (_userClassDao != null) {
            return _userClassDao;
        } else {
            synchronized(this) {
                if(_userClassDao == null) {
                    _userClassDao = new UserClassDaoImpl(this);
                }
                return _userClassDao;
            }
        }
    }

    @Override
    public RelClassBookDao relClassBookDao() {
        if (_relClassBookDao != null) {
            return _relClassBookDao;
        } else {
            synchronized(this) {
                if(_relClassBookDao == null) {
                    _relClassBookDao = new RelClassBookDaoImpl(this);
                }
                return _relClassBookDao;
            }
        }
    }

    @Override
    public TemplateRelationDao templateRelationDao() {
        if (_templateRelationDao != null) {
            return _templateRelationDao;
        } else {
            synchronized(this) {
                if(_templateRelationDao == null) {
                    // templateRelationDao() returns a UserClassBookDaoImpl, the same class the
                    // converter map uses for TemplateRelationDao.
                    _templateRelationDao = new UserClassBookDaoImpl(this);
                }
                return _templateRelationDao;
            }
        }
    }

    @Override
    public CourseTemplateRefreshTimeDao courseTemplateRefreshTimeDao() {
        if (_courseTemplateRefreshTimeDao != null) {
            return _courseTemplateRefreshTimeDao;
        } else {
            synchronized(this) {
                if(_courseTemplateRefreshTimeDao == null) {
                    _courseTemplateRefreshTimeDao = new CourseTemplateRefreshTimeDaoImpl(this);
                }
                return _courseTemplateRefreshTimeDao;
            }
        }
    }

    @Override
    public HistoryDao urlResourceDao() {
        if (_historyDao != null) {
            return _historyDao;
        } else {
            synchronized(this) {
                if(_historyDao == null) {
                    // urlResourceDao() hands out the HistoryDao implemented by
                    // CourseExpandTemplateDaoImpl, matching its entry in the converter map.
                    _historyDao = new CourseExpandTemplateDaoImpl(this);
                }
                return _historyDao;
            }
        }
    }

    @Override
    public RelCourseExpandTemplateDao relCourseExpandTemplateDao() {
        if (_relCourseExpandTemplateDao != null) {
            return _relCourseExpandTemplateDao;
        } else {
            synchronized(this) {
                if(_relCourseExpandTemplateDao == null) {
                    // Like the other seven getters, this shares the lock on this database object,
                    // so building one DAO briefly blocks building another.
                    _relCourseExpandTemplateDao = new RelCourseExpandTemplateDaoImpl(this);
                }
                return _relCourseExpandTemplateDao;
            }
        }
    }
}
