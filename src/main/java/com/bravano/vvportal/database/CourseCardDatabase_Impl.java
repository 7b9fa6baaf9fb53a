/*
 * Implements CourseCardDatabase on Room's runtime. createOpenHelper gives SQLite a callback that
 * builds the seven tables at schema version 1, checks existing tables against the expected layout,
 * and sets up invalidation tracking each time the file opens. The DAO getters lazily create one
 * implementation per database, and each one shares this instance for queries, transactions and
 * change tracking. clearAllTables empties every table in one transaction and then compacts the
 * file. The table lists in createAllTables, dropAllTables, createInvalidationTracker and
 * clearAllTables have to stay in step, and the columns expected by onValidateSchema have to match
 * the CREATE statements exactly.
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

import app.course.CourseCardCollectDao;
import app.course.CourseCardCollectDaoImpl;
import app.course.CourseCardGroupDao;
import app.course.CourseCardGroupDaoImpl;
import app.course.RelCourseItemGroupDao;
import app.course.CourseCardVideoDao;
import app.course.CourseCardVideoDaoImpl;
import app.course.CourseCardItemDao;
import app.course.CourseCardItemDaoImpl;
import app.course.LessonStarDao;
import app.course.LessonStarDaoImpl;
import app.course.RelCourseItemGroupDaoImpl;
import app.course.RelCourseLessonGroupDao;
import app.course.RelCourseLessonGroupDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CourseCardDatabase_Impl extends CourseCardDatabase {
    /**
     * Each DAO field is volatile so that a thread taking the unlocked fast path in its getter sees
     * an object another thread finished building inside the lock.
     */
    private volatile CourseCardGroupDao _courseCardGroupDao;

    private volatile CourseCardItemDao _courseCardItemDao;

    private volatile RelCourseLessonGroupDao _relCourseLessonGroupDao;

    private volatile RelCourseItemGroupDao _relCourseItemGroupDao;

    private volatile CourseCardCollectDao _courseCardCollectDao;

    private volatile LessonStarDao _lessonStarDao;

    private volatile CourseCardVideoDao _courseCardVideoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
        // Delegate(1) sets schema version 1. For a new file RoomOpenHelper calls createAllTables
        // and then onCreate, and it calls onOpen on every open. Room compares the two hash strings
        // after the delegate with the value stored in room_master_table to decide whether the
        // file's schema is the one this code expects.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(final SupportSQLiteDatabase _db) {
                // The key is the pair (groupId, libraryId), so one groupId can appear once per
                // library. For example, rows (5, 1) and (5, 2) coexist, but a second (5, 1)
                // conflicts. IF NOT EXISTS keeps the statement from failing when the table is
                // already there.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `course_card_group` (`groupId` INTEGER NOT NULL, `groupIdentify` TEXT, `libraryId` INTEGER NOT NULL, `groupName` TEXT, `groupDesc` TEXT, `groupOnline` INTEGER NOT NULL, `groupDeleted` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `groupFilterType` INTEGER NOT NULL, `groupCoverUrl` TEXT, `groupCoverPadXUrl` TEXT, `groupCoverPadYUrl` TEXT, `companyId` INTEGER NOT NULL, `groupIntro` TEXT, `groupIntro2` TEXT, `signIdf` TEXT, `cardIndexZip` TEXT, `cardDetailZip` TEXT, `headerZip` TEXT, `footerZip` TEXT, `ossPath` TEXT, `encryptType` INTEGER NOT NULL, PRIMARY KEY(`groupId`, `libraryId`))");
                // Items are keyed by (libraryId, itemId). Integer columns are NOT NULL and text
                // columns are nullable, and onValidateSchema repeats these flags, so a change here
                // has to be mirrored there.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `course_card_item` (`libraryId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, `itemName` TEXT, `itemIdentify` TEXT, `signIdf` TEXT, `positionStr` TEXT, `zipUrl` TEXT, `frontListenStatus` INTEGER NOT NULL, `frontRecordTime` INTEGER NOT NULL, `frontListenFile` TEXT, `backListenStatus` INTEGER NOT NULL, `backRecordTime` INTEGER NOT NULL, `backListenFile` TEXT, `front` INTEGER NOT NULL, `back` INTEGER NOT NULL, `ossPath` TEXT, PRIMARY KEY(`libraryId`, `itemId`))");
                // The link rows get a surrogate autoincrement _id. The unique index created next
                // is what stops the same link being stored twice.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_course_lesson_group` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `libraryId` INTEGER NOT NULL)");
                // Inserting a second row with the same bookId, lessonId, groupId and libraryId,
                // for example (1, 2, 3, 4) twice, violates this index. The DAO's insert strategy
                // then decides whether the row is rejected, replaced or ignored.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rel_course_lesson_group_bookId_lessonId_groupId_libraryId` ON `rel_course_lesson_group` (`bookId`, `lessonId`, `groupId`, `libraryId`)");
                // Links items to groups, using the same surrogate-key pattern as the lesson link
                // table above.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `rel_course_item_group` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `libraryId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL)");
                // Makes (libraryId, groupId, itemId) unique, so an item can belong to a given
                // group of a library only once.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_rel_course_item_group_libraryId_groupId_itemId` ON `rel_course_item_group` (`libraryId`, `groupId`, `itemId`)");
                // groupId, collectId and time are outside the key, so a user has at most one
                // collect row per book, library and item, whatever group it was collected from.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `course_card_collect` (`bookId` INTEGER NOT NULL, `libraryId` INTEGER NOT NULL, `groupId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, `collectId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `userId`, `libraryId`, `itemId`))");
                // libId is not part of the key, so rows for the same book, user, exam and lesson
                // collide even when their libId values differ.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `lesson_star` (`bookId` INTEGER NOT NULL, `userId` INTEGER NOT NULL, `examId` INTEGER NOT NULL, `libId` INTEGER NOT NULL, `lessonId` INTEGER NOT NULL, `starCount` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `userId`, `examId`, `lessonId`))");
                // Video cards use the same (libraryId, itemId) key as course_card_item but live in
                // their own table, so equal keys in both tables do not clash.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `course_card_video` (`libraryId` INTEGER NOT NULL, `itemId` INTEGER NOT NULL, `itemName` TEXT, `itemIdentify` TEXT, `signIdf` TEXT, `positionStr` TEXT, `fileName` TEXT, `ossPath` TEXT, `imgUrl` TEXT, `sublibId` INTEGER NOT NULL, `paint` INTEGER NOT NULL, `flower` INTEGER NOT NULL, `audio` TEXT, `video` TEXT, PRIMARY KEY(`libraryId`, `itemId`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps exactly one row with id 42, so re-running creation
                // overwrites the stored identity hash instead of adding a second row.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6234449a8c23011634d5c7b87de23a7f')");
            }

            @Override
            public void dropAllTables(final SupportSQLiteDatabase _db) {
                // Room runs these drops when it discards the schema, for example on a destructive
                // fallback. Because no table has foreign keys, the order of the drops does not
                // matter.
                _db.execSQL("DROP TABLE IF EXISTS `course_card_group`");
                _db.execSQL("DROP TABLE IF EXISTS `course_card_item`");
                _db.execSQL("DROP TABLE IF EXISTS `rel_course_lesson_group`");
                _db.execSQL("DROP TABLE IF EXISTS `rel_course_item_group`");
                _db.execSQL("DROP TABLE IF EXISTS `course_card_collect`");
                _db.execSQL("DROP TABLE IF EXISTS `lesson_star`");
                _db.execSQL("DROP TABLE IF EXISTS `course_card_video`");
                // mCallbacks holds callbacks registered on the Room builder and may be null.
                // getInstance registers none, so these loops have nothing to call there.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(final SupportSQLiteDatabase _db) {
                // User callbacks run only after createAllTables has built every table, so they can
                // already read or seed them.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(final SupportSQLiteDatabase _db) {
                // The open database is stored before the tracker is initialised on it, and both
                // happen before user callbacks run. This way any callback that queries through
                // this RoomDatabase finds a ready connection.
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
                // Room removes its full-text-search sync triggers before a migration. None of the
                // tables created here are full-text tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Left empty because there are no full-text-search triggers to rebuild after a
            // migration.
            @Override
            public void onPostMigrate(final SupportSQLiteDatabase _db) {
            }

            // For each table, this builds the expected TableInfo from literal column specs, reads
            // the live table from the file, and stops at the first mismatch. When the result is a
            // failure, Room raises an error with the Expected/Found text instead of opening a
            // database with the wrong layout.
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                // The Column arguments are name, SQL type, not-null flag, primary key position
                // (1-based, 0 when the column is not in the key), default value, and where the
                // column came from. Here groupId is 1 and libraryId is 2, which matches PRIMARY
                // KEY(groupId, libraryId).
                final HashMap<String, TableInfo.Column> _columnsCourseCardGroup = new HashMap<String, TableInfo.Column>(23);
                _columnsCourseCardGroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 1, null, 1));
                _columnsCourseCardGroup.put("groupIdentify", new TableInfo.Column("groupIdentify", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("libraryId", new TableInfo.Column("libraryId", "INTEGER", true, 2, null, 1));
                _columnsCourseCardGroup.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("groupDesc", new TableInfo.Column("groupDesc", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("groupOnline", new TableInfo.Column("groupOnline", "INTEGER", true, 0, null, 1));
                _columnsCourseCardGroup.put("groupDeleted", new TableInfo.Column("groupDeleted", "INTEGER", true, 0, null, 1));
                _columnsCourseCardGroup.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                _columnsCourseCardGroup.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                _columnsCourseCardGroup.put("groupFilterType", new TableInfo.Column("groupFilterType", "INTEGER", true, 0, null, 1));
                _columnsCourseCardGroup.put("groupCoverUrl", new TableInfo.Column("groupCoverUrl", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("groupCoverPadXUrl", new TableInfo.Column("groupCoverPadXUrl", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("groupCoverPadYUrl", new TableInfo.Column("groupCoverPadYUrl", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("companyId", new TableInfo.Column("companyId", "INTEGER", true, 0, null, 1));
                _columnsCourseCardGroup.put("groupIntro", new TableInfo.Column("groupIntro", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("groupIntro2", new TableInfo.Column("groupIntro2", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("signIdf", new TableInfo.Column("signIdf", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("cardIndexZip", new TableInfo.Column("cardIndexZip", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("cardDetailZip", new TableInfo.Column("cardDetailZip", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("headerZip", new TableInfo.Column("headerZip", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("footerZip", new TableInfo.Column("footerZip", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("ossPath", new TableInfo.Column("ossPath", "TEXT", false, 0, null, 1));
                _columnsCourseCardGroup.put("encryptType", new TableInfo.Column("encryptType", "INTEGER", true, 0, null, 1));
                // Both sets are empty because the CREATE statement for course_card_group declares
                // no foreign keys and no indices.
                final HashSet<TableInfo.ForeignKey> _foreignKeysCourseCardGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCourseCardGroup = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCourseCardGroup = new TableInfo("course_card_group", _columnsCourseCardGroup, _foreignKeysCourseCardGroup, _indicesCourseCardGroup);
                // TableInfo.read queries SQLite's table metadata for the named table as it
                // actually exists in the file.
                final TableInfo _existingCourseCardGroup = TableInfo.read(_db, "course_card_group");
                // TableInfo equality compares name, columns, foreign keys and indices. A single
                // renamed column or changed not-null flag therefore fails validation.
                if (! _infoCourseCardGroup.equals(_existingCourseCardGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "course_card_group(app.course.CourseCardGroup).\n"
                            + " Expected:\n" + _infoCourseCardGroup + "\n"
                            + " Found:\n" + _existingCourseCardGroup);
                }
                // Key positions 1 and 2 for libraryId and itemId follow the order of PRIMARY
                // KEY(libraryId, itemId).
                final HashMap<String, TableInfo.Column> _columnsCourseCardItem = new HashMap<String, TableInfo.Column>(16);
                _columnsCourseCardItem.put("libraryId", new TableInfo.Column("libraryId", "INTEGER", true, 1, null, 1));
                _columnsCourseCardItem.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 2, null, 1));
                _columnsCourseCardItem.put("itemName", new TableInfo.Column("itemName", "TEXT", false, 0, null, 1));
                _columnsCourseCardItem.put("itemIdentify", new TableInfo.Column("itemIdentify", "TEXT", false, 0, null, 1));
                _columnsCourseCardItem.put("signIdf", new TableInfo.Column("signIdf", "TEXT", false, 0, null, 1));
                _columnsCourseCardItem.put("positionStr", new TableInfo.Column("positionStr", "TEXT", false, 0, null, 1));
                _columnsCourseCardItem.put("zipUrl", new TableInfo.Column("zipUrl", "TEXT", false, 0, null, 1));
                _columnsCourseCardItem.put("frontListenStatus", new TableInfo.Column("frontListenStatus", "INTEGER", true, 0, null, 1));
                _columnsCourseCardItem.put("frontRecordTime", new TableInfo.Column("frontRecordTime", "INTEGER", true, 0, null, 1));
                _columnsCourseCardItem.put("frontListenFile", new TableInfo.Column("frontListenFile", "TEXT", false, 0, null, 1));
                _columnsCourseCardItem.put("backListenStatus", new TableInfo.Column("backListenStatus", "INTEGER", true, 0, null, 1));
                _columnsCourseCardItem.put("backRecordTime", new TableInfo.Column("backRecordTime", "INTEGER", true, 0, null, 1));
                _columnsCourseCardItem.put("backListenFile", new TableInfo.Column("backListenFile", "TEXT", false, 0, null, 1));
                _columnsCourseCardItem.put("front", new TableInfo.Column("front", "INTEGER", true, 0, null, 1));
                _columnsCourseCardItem.put("back", new TableInfo.Column("back", "INTEGER", true, 0, null, 1));
                _columnsCourseCardItem.put("ossPath", new TableInfo.Column("ossPath", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCourseCardItem = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCourseCardItem = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCourseCardItem = new TableInfo("course_card_item", _columnsCourseCardItem, _foreignKeysCourseCardItem, _indicesCourseCardItem);
                final TableInfo _existingCourseCardItem = TableInfo.read(_db, "course_card_item");
                if (! _infoCourseCardItem.equals(_existingCourseCardItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "course_card_item(app.course.CourseCardItem).\n"
                            + " Expected:\n" + _infoCourseCardItem + "\n"
                            + " Found:\n" + _existingCourseCardItem);
                }
                final HashMap<String, TableInfo.Column> _columnsRelCourseLessonGroup = new HashMap<String, TableInfo.Column>(5);
                // _id is the only key column, at position 1. The other four columns are tied
                // together only by the unique index.
                _columnsRelCourseLessonGroup.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsRelCourseLessonGroup.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 0, null, 1));
                _columnsRelCourseLessonGroup.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 0, null, 1));
                _columnsRelCourseLessonGroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, 1));
                _columnsRelCourseLessonGroup.put("libraryId", new TableInfo.Column("libraryId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRelCourseLessonGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRelCourseLessonGroup = new HashSet<TableInfo.Index>(1);
                // The index has to match on name, uniqueness, column order and sort order.
                // Changing any of these in the CREATE INDEX statement without changing it here
                // makes validation fail.
                _indicesRelCourseLessonGroup.add(new TableInfo.Index("index_rel_course_lesson_group_bookId_lessonId_groupId_libraryId", true, Arrays.asList("bookId","lessonId","groupId","libraryId"), Arrays.asList("ASC","ASC","ASC","ASC")));
                final TableInfo _infoRelCourseLessonGroup = new TableInfo("rel_course_lesson_group", _columnsRelCourseLessonGroup, _foreignKeysRelCourseLessonGroup, _indicesRelCourseLessonGroup);
                final TableInfo _existingRelCourseLessonGroup = TableInfo.read(_db, "rel_course_lesson_group");
                if (! _infoRelCourseLessonGroup.equals(_existingRelCourseLessonGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "rel_course_lesson_group(app.course.RelCourseLessonGroup).\n"
                            + " Expected:\n" + _infoRelCourseLessonGroup + "\n"
                            + " Found:\n" + _existingRelCourseLessonGroup);
                }
                final HashMap<String, TableInfo.Column> _columnsRelCourseItemGroup = new HashMap<String, TableInfo.Column>(4);
                _columnsRelCourseItemGroup.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, 1));
                _columnsRelCourseItemGroup.put("libraryId", new TableInfo.Column("libraryId", "INTEGER", true, 0, null, 1));
                _columnsRelCourseItemGroup.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, 1));
                _columnsRelCourseItemGroup.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRelCourseItemGroup = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRelCourseItemGroup = new HashSet<TableInfo.Index>(1);
                // Expects the unique index exactly as created in createAllTables: the same name,
                // the columns libraryId, groupId and itemId in that order, and all ascending.
                _indicesRelCourseItemGroup.add(new TableInfo.Index("index_rel_course_item_group_libraryId_groupId_itemId", true, Arrays.asList("libraryId","groupId","itemId"), Arrays.asList("ASC","ASC","ASC")));
                final TableInfo _infoRelCourseItemGroup = new TableInfo("rel_course_item_group", _columnsRelCourseItemGroup, _foreignKeysRelCourseItemGroup, _indicesRelCourseItemGroup);
                final TableInfo _existingRelCourseItemGroup = TableInfo.read(_db, "rel_course_item_group");
                if (! _infoRelCourseItemGroup.equals(_existingRelCourseItemGroup)) {
                    return new RoomOpenHelper.ValidationResult(false, "rel_course_item_group(app.course.RelCourseItemGroup).\n"
                            + " Expected:\n" + _infoRelCourseItemGroup + "\n"
                            + " Found:\n" + _existingRelCourseItemGroup);
                }
                final HashMap<String, TableInfo.Column> _columnsCourseCardCollect = new HashMap<String, TableInfo.Column>(7);
                // Key positions follow the PRIMARY KEY clause, not the column order. bookId is 1,
                // userId is 2, libraryId is 3 and itemId is 4, even though userId is declared
                // after itemId.
                _columnsCourseCardCollect.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1, null, 1));
                _columnsCourseCardCollect.put("libraryId", new TableInfo.Column("libraryId", "INTEGER", true, 3, null, 1));
                _columnsCourseCardCollect.put("groupId", new TableInfo.Column("groupId", "INTEGER", true, 0, null, 1));
                _columnsCourseCardCollect.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 4, null, 1));
                _columnsCourseCardCollect.put("collectId", new TableInfo.Column("collectId", "INTEGER", true, 0, null, 1));
                _columnsCourseCardCollect.put("userId", new TableInfo.Column("userId", "INTEGER", true, 2, null, 1));
                _columnsCourseCardCollect.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCourseCardCollect = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCourseCardCollect = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCourseCardCollect = new TableInfo("course_card_collect", _columnsCourseCardCollect, _foreignKeysCourseCardCollect, _indicesCourseCardCollect);
                final TableInfo _existingCourseCardCollect = TableInfo.read(_db, "course_card_collect");
                if (! _infoCourseCardCollect.equals(_existingCourseCardCollect)) {
                    return new RoomOpenHelper.ValidationResult(false, "course_card_collect(app.course.CourseCardCollect).\n"
                            + " Expected:\n" + _infoCourseCardCollect + "\n"
                            + " Found:\n" + _existingCourseCardCollect);
                }
                final HashMap<String, TableInfo.Column> _columnsLessonStar = new HashMap<String, TableInfo.Column>(6);
                // The positions 1 to 4 for bookId, userId, examId and lessonId mirror PRIMARY
                // KEY(bookId, userId, examId, lessonId). libId is 0 because it sits outside the
                // key.
                _columnsLessonStar.put("bookId", new TableInfo.Column("bookId", "INTEGER", true, 1, null, 1));
                _columnsLessonStar.put("userId", new TableInfo.Column("userId", "INTEGER", true, 2, null, 1));
                _columnsLessonStar.put("examId", new TableInfo.Column("examId", "INTEGER", true, 3, null, 1));
                _columnsLessonStar.put("libId", new TableInfo.Column("libId", "INTEGER", true, 0, null, 1));
                _columnsLessonStar.put("lessonId", new TableInfo.Column("lessonId", "INTEGER", true, 4, null, 1));
                _columnsLessonStar.put("starCount", new TableInfo.Column("starCount", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLessonStar = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLessonStar = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLessonStar = new TableInfo("lesson_star", _columnsLessonStar, _foreignKeysLessonStar, _indicesLessonStar);
                final TableInfo _existingLessonStar = TableInfo.read(_db, "lesson_star");
                if (! _infoLessonStar.equals(_existingLessonStar)) {
                    return new RoomOpenHelper.ValidationResult(false, "lesson_star(app.course.LessonStar).\n"
                            + " Expected:\n" + _infoLessonStar + "\n"
                            + " Found:\n" + _existingLessonStar);
                }
                // Reached only when every table compared above matched its expected description.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "6234449a8c23011634d5c7b87de23a7f", "b810f5e8caa9e8c0b0cfa727ab8eedd0");
        // The file name comes from the Room configuration, which getInstance sets to
        // course_card.db. The callback routes SQLite's create, upgrade and open events into the
        // delegate above.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper factory is the one the Room builder chose. The builder in getInstance sets
        // none, so Room's default applies.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No full-text shadow tables or views exist, so both maps are empty.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // Only the tables named here notify observers when they are written, so a new table must
        // be added to this list for its changes to be seen.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "course_card_group","course_card_item","rel_course_lesson_group","rel_course_item_group","course_card_collect","lesson_star","course_card_video");
    }

    @Override
    public void clearAllTables() {
        // Room skips this check when the builder allowed main-thread queries, as getInstance does,
        // so the method can run on the main thread here.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All seven deletes run in one transaction, so either every table is emptied or, if a
            // delete throws, none are.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `course_card_group`");
            _db.execSQL("DELETE FROM `course_card_item`");
            _db.execSQL("DELETE FROM `rel_course_lesson_group`");
            _db.execSQL("DELETE FROM `rel_course_item_group`");
            _db.execSQL("DELETE FROM `course_card_collect`");
            _db.execSQL("DELETE FROM `lesson_star`");
            _db.execSQL("DELETE FROM `course_card_video`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction commits only when setTransactionSuccessful was reached, and rolls
            // back otherwise.
            super.endTransaction();
            // A full checkpoint copies the write-ahead log into the main file. The cursor is
            // closed immediately because only the side effect is wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses to VACUUM inside a transaction. When clearAllTables is called from
            // inside an outer transaction, endTransaction only closes the inner level, so the file
            // is not compacted.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO to the converter classes its implementation needs. Room checks that each
        // listed converter was registered on the builder, and getInstance registers none.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CourseCardGroupDao.class, CourseCardGroupDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CourseCardItemDao.class, CourseCardItemDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RelCourseLessonGroupDao.class, RelCourseLessonGroupDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RelCourseItemGroupDao.class, RelCourseItemGroupDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CourseCardCollectDao.class, CourseCardCollectDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(LessonStarDao.class, LessonStarDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CourseCardVideoDao.class, CourseCardVideoDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // An empty set, because no automatic migration needs a spec class.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // Returns no automatic migrations, so any version change has to be handled some other way.
        return Arrays.asList();
    }

    /**
     * The first check skips locking once the DAO exists. The second check, made under the
     * database's own monitor, ensures that two racing threads create only one
     * CourseCardGroupDaoImpl.
     */
    @Override
    public CourseCardGroupDao getGroupDao() {
        if (_courseCardGroupDao != null) {
            return _courseCardGroupDao;
        } else {
            synchronized(this) {
                if(_courseCardGroupDao == null) {
                    // Each DAO implementation receives this database, so its queries use the same
                    // open helper, transactions and invalidation tracker as the other DAOs.
                    _courseCardGroupDao = new CourseCardGroupDaoImpl(this);
                }
                return _courseCardGroupDao;
            }
        }
    }

    @Override
    public CourseCardItemDao getItemDao() {
        // The same lazy, lock-on-first-use pattern as getGroupDao: at most one
        // CourseCardItemDaoImpl per database instance.
        if (_courseCardItemDao != null) {
            return _courseCardItemDao;
        } else {
            synchronized(this) {
                if(_courseCardItemDao == null) {
                    _courseCardItemDao = new CourseCardItemDaoImpl(this);
                }
                return _courseCardItemDao;
            }
        }
    }

    @Override
    public RelCourseLessonGroupDao getRelDao() {
        // After the first call, later calls return the cached lesson-group link DAO without taking
        // the lock.
        if (_relCourseLessonGroupDao != null) {
            return _relCourseLessonGroupDao;
        } else {
            synchronized(this) {
                if(_relCourseLessonGroupDao == null) {
                    _relCourseLessonGroupDao = new RelCourseLessonGroupDaoImpl(this);
                }
                return _relCourseLessonGroupDao;
            }
        }
    }

    @Override
    public RelCourseItemGroupDao getGroupListDao() {
        // Creates the item-group link DAO once, under the database monitor, the first time it is
        // requested.
        if (_relCourseItemGroupDao != null) {
            return _relCourseItemGroupDao;
        } else {
            synchronized(this) {
                if(_relCourseItemGroupDao == null) {
                    _relCourseItemGroupDao = new RelCourseItemGroupDaoImpl(this);
                }
                return _relCourseItemGroupDao;
            }
        }
    }

    @Override
    public CourseCardCollectDao getCollectDao() {
        // A single CourseCardCollectDaoImpl serves every caller of this database instance.
        if (_courseCardCollectDao != null) {
            return _courseCardCollectDao;
        } else {
            synchronized(this) {
                if(_courseCardCollectDao == null) {
                    _courseCardCollectDao = new CourseCardCollectDaoImpl(this);
                }
                return _courseCardCollectDao;
            }
        }
    }

    @Override
    public LessonStarDao lessonStarDao() {
        // This getter lacks the get prefix of the others, but it follows the same once-only
        // construction under the database monitor.
        if (_lessonStarDao != null) {
            return _lessonStarDao;
        } else {
            synchronized(this) {
                if(_lessonStarDao == null) {
                    _lessonStarDao = new LessonStarDaoImpl(this);
                }
                return _lessonStarDao;
            }
        }
    }

    @Override
    public CourseCardVideoDao getVideoDao() {
        // Lazily creates the video card DAO, which works on the course_card_video table built in
        // createAllTables.
        if (_courseCardVideoDao != null) {
            return _courseCardVideoDao;
        } else {
            synchronized(this) {
                if(_courseCardVideoDao == null) {
                    _courseCardVideoDao = new CourseCardVideoDaoImpl(this);
                }
                return _courseCardVideoDao;
            }
        }
    }
}
