/*
 * Stores and reads a member's grade groups, the trainings in each group, the lessons of each
 * training, and a separate per-user lesson row, all in the SQLite database held in __db. Writes go
 * through insertion adapters and one shared delete statement, all built in the constructor. Each
 * write runs inside its own transaction, so a batch that fails partway leaves no partial rows
 * behind. Flat reads bind their arguments into a pooled RoomSQLiteQuery, map cursor columns into
 * beans, and release the cursor and query in finally blocks. Nested reads run in one transaction:
 * the outer query gathers distinct keys, a private fetch helper loads the child rows for those
 * keys in batches of at most 999, and each child list is attached to every parent row with that
 * key.
 */
package com.bravano.vvportal.training.datasource;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.collection.LongSparseArray;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements UserGradeDao with blocking calls that run on the calling thread against __db.
 * Unchecked and deprecation warnings are suppressed for the whole class, so the compiler will not
 * flag raw or outdated API use added here later.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserGradeDao_Impl implements UserGradeDao {
    // Database handle shared by every adapter, statement and query in this class. It owns the
    // transactions, statement compilation and cursors. Because every helper uses the same handle,
    // their statements take part in whatever transaction a method opens on it.
    private final RoomDatabase __db;

    // Writes UserGradeBean rows. It is built once in the constructor and reused by
    // insertUserGradeList, which hands it the whole list in one call.
    private final EntityInsertionAdapter<UserGradeBean> __insertionAdapterOfUserGradeBean;

    // Writes UserGradeTrainingBean rows with all twenty-two columns. It is used only by
    // insertUserGradeTrainingList.
    private final EntityInsertionAdapter<UserGradeTrainingBean> __insertionAdapterOfUserGradeTrainingBean;

    // Writes UserGradeLessonBean rows. Its column order ends with `id`, which the lesson reader in
    // fetchUserGradeLessonBeans mirrors with fixed index 13.
    private final EntityInsertionAdapter<UserGradeLessonBean> __insertionAdapterOfUserGradeLessonBean;

    // Writes single RelUserGradeLesson rows. Its bind method reads the entity's fields directly
    // rather than through getters.
    private final EntityInsertionAdapter<RelUserGradeLesson> __insertionAdapterOfRelUserGradeLesson;

    // Reusable delete statement. Callers must pair acquire with release, as
    // deleteUserGradeListByUser does in its finally block, so the statement returns to
    // SharedSQLiteStatement even when the delete throws.
    private final SharedSQLiteStatement __preparedStmtOfDeleteUserGradeListByUser;

    // Only builds statement templates; no SQL runs until a DAO method is called. The four adapters
    // and the delete statement all receive the same __db, so their work joins the transactions
    // that the methods open.
    public UserGradeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfUserGradeBean = new EntityInsertionAdapter<UserGradeBean>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that clashes with an existing one on a primary key
                // or unique constraint replaces it instead of failing. The seven placeholders line
                // up with the seven column names in order, and bind relies on that order.
                return "INSERT OR REPLACE INTO `UserGradeBean` (`memberId`,`trainingBookType`,`groupId`,`groupName`,`userCount`,`orgId`,`enterpriseId`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserGradeBean value) {
                // Bind positions are 1-based and follow the column list in createQuery: memberId
                // is 1, trainingBookType is 2 and enterpriseId is 7. Moving a column in the SQL
                // string without moving its bind call still compiles, but it writes values into
                // the wrong columns.
                stmt.bindLong(1, value.getMemberId());
                stmt.bindLong(2, value.getTrainingBookType());
                stmt.bindLong(3, value.getGroupId());
                // groupName is the only String in this row, so it gets an explicit bindNull when
                // absent. The six numeric values go straight to bindLong.
                if (value.getGroupName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getGroupName());
                }
                stmt.bindLong(5, value.getUserCount());
                stmt.bindLong(6, value.getOrgId());
                stmt.bindLong(7, value.getEnterpriseId());
            }
        };
        this.__insertionAdapterOfUserGradeTrainingBean = new EntityInsertionAdapter<UserGradeTrainingBean>(__db) {
            @Override
            public String createQuery() {
                // Twenty-two columns and twenty-two placeholders. bind below fills them in exactly
                // this order, so showStartTime and showEndTime sit at 17 and 18, before
                // learn_status at 19. The readers further down also depend on this column order.
                return "INSERT OR REPLACE INTO `UserGradeTrainingBean` (`trainingId`,`trainingIdentifier`,`trainingName`,`trainingStartTime`,`trainingEndTime`,`createTime`,`updateTime`,`companyId`,`trainingType`,`groupId`,`bookId`,`bookIdentifier`,`bookType`,`bookCoverUrl`,`companyIdentifier`,`teachers`,`showStartTime`,`showEndTime`,`learn_status`,`book_finished_rule`,`covertype`,`trainingcoverurl`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserGradeTrainingBean value) {
                // Numeric and time fields all go through bindLong. Each String field (identifier,
                // name, book identifier, book cover URL, company identifier, teachers, finish rule
                // and training cover URL) is null-checked and bound as SQL NULL when missing.
                stmt.bindLong(1, value.getTrainingId());
                if (value.getTrainingIdentifier() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTrainingIdentifier());
                }
                if (value.getTrainingName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTrainingName());
                }
                stmt.bindLong(4, value.getTrainingStartTime());
                stmt.bindLong(5, value.getTrainingEndTime());
                stmt.bindLong(6, value.getCreateTime());
                stmt.bindLong(7, value.getUpdateTime());
                stmt.bindLong(8, value.getCompanyId());
                stmt.bindLong(9, value.getTrainingType());
                stmt.bindLong(10, value.getGroupId());
                stmt.bindLong(11, value.getBookId());
                if (value.getBookIdentifier() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getBookIdentifier());
                }
                stmt.bindLong(13, value.getBookType());
                if (value.getBookCoverUrl() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getBookCoverUrl());
                }
                if (value.getCompanyIdentifier() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCompanyIdentifier());
                }
                if (value.getTeachers() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getTeachers());
                }
                // The show times are bound here, between teachers and learn_status, to match their
                // place in the column list. Keep them in step with index 16 and 17 in
                // fetchUserGradeTrainingBeansWithLessons.
                stmt.bindLong(17, value.getShowStartTime());
                stmt.bindLong(18, value.getShowEndTime());
                stmt.bindLong(19, value.getLearn_status());
                if (value.getBook_finished_rule() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getBook_finished_rule());
                }
                stmt.bindLong(21, value.getCovertype());
                if (value.getTrainingcoverurl() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getTrainingcoverurl());
                }
            }
        };
        this.__insertionAdapterOfUserGradeLessonBean = new EntityInsertionAdapter<UserGradeLessonBean>(__db) {
            @Override
            public String createQuery() {
                // Fourteen columns with `id` last, at position 14, after the subBook fields. bind
                // and the fixed indexes in fetchUserGradeLessonBeans both depend on this order.
                return "INSERT OR REPLACE INTO `UserGradeLessonBean` (`lessonId`,`trainingBookId`,`bookId`,`lessonOrder`,`lessonType`,`subBookId`,`createTime`,`updateTime`,`companyId`,`companyIdentifier`,`bookIdentifier`,`subBookCoverUrl`,`subBookType`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserGradeLessonBean value) {
                // Positions 1 to 9 are numeric, 10 to 12 are nullable strings (company identifier,
                // book identifier, sub-book cover URL), and 13 and 14 are numeric again.
                stmt.bindLong(1, value.getLessonId());
                stmt.bindLong(2, value.getTrainingBookId());
                stmt.bindLong(3, value.getBookId());
                stmt.bindLong(4, value.getLessonOrder());
                stmt.bindLong(5, value.getLessonType());
                stmt.bindLong(6, value.getSubBookId());
                stmt.bindLong(7, value.getCreateTime());
                stmt.bindLong(8, value.getUpdateTime());
                stmt.bindLong(9, value.getCompanyId());
                if (value.getCompanyIdentifier() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getCompanyIdentifier());
                }
                if (value.getBookIdentifier() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getBookIdentifier());
                }
                if (value.getSubBookCoverUrl() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getSubBookCoverUrl());
                }
                stmt.bindLong(13, value.getSubBookType());
                stmt.bindLong(14, value.getId());
            }
        };
        this.__insertionAdapterOfRelUserGradeLesson = new EntityInsertionAdapter<RelUserGradeLesson>(__db) {
            @Override
            public String createQuery() {
                // Same replace-on-conflict rule as the other adapters, with fourteen columns. The
                // row is written one at a time by insertRelUserGradeLesson and read back by
                // findRelUserGradeLesson.
                return "INSERT OR REPLACE INTO `RelUserGradeLesson` (`userId`,`bookId`,`bookCompanyId`,`classroomId`,`projectId`,`trainingId`,`trainingClassroomId`,`trainingName`,`subBookId`,`subBookType`,`companyId`,`companyIdentifier`,`bookIdentifier`,`groupName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RelUserGradeLesson value) {
                // This entity is read through public fields such as userId and bookCompanyId
                // rather than getters. Renaming or hiding one of these fields breaks this code at
                // compile time.
                stmt.bindLong(1, value.userId);
                stmt.bindLong(2, value.bookId);
                stmt.bindLong(3, value.bookCompanyId);
                stmt.bindLong(4, value.classroomId);
                stmt.bindLong(5, value.projectId);
                stmt.bindLong(6, value.trainingId);
                stmt.bindLong(7, value.trainingClassroomId);
                // trainingName, companyIdentifier, bookIdentifier and groupName are the nullable
                // strings, at positions 8, 12, 13 and 14. Every other position takes a long.
                if (value.trainingName == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.trainingName);
                }
                stmt.bindLong(9, value.subBookId);
                stmt.bindLong(10, value.subBookType);
                stmt.bindLong(11, value.companyId);
                if (value.companyIdentifier == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.companyIdentifier);
                }
                if (value.bookIdentifier == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.bookIdentifier);
                }
                if (value.groupName == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.groupName);
                }
            }
        };
        this.__preparedStmtOfDeleteUserGradeListByUser = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // One placeholder, filled with the member id by deleteUserGradeListByUser. It
                // removes that member's group rows only. UserGradeTrainingBean and
                // UserGradeLessonBean rows stay in place until the two IN-list delete methods
                // remove them.
                final String _query = "DELETE FROM UserGradeBean WHERE memberId=?";
                return _query;
            }
        };
    }

    @Override
    public void insertUserGradeList(final List<? extends UserGradeBean> userGradeList) {
        // Throws when the current thread is inside a suspending Room transaction, which a blocking
        // call like this one cannot join. Every DAO method in this class starts with the same
        // guard.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter inserts the elements one after another. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the whole list. An
            // empty list commits an empty transaction.
            __insertionAdapterOfUserGradeBean.insert(userGradeList);
            __db.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike. Without it the transaction would stay open on
            // this thread and block later writers.
            __db.endTransaction();
        }
    }

    @Override
    public void insertUserGradeTrainingList(final List<? extends UserGradeTrainingBean> userGradeTrainingList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same all-or-nothing batch as insertUserGradeList. A training that clashes with a
            // stored row replaces it, and its lessons are not touched; lesson rows are written
            // separately by insertUserGradeLessonList.
            __insertionAdapterOfUserGradeTrainingBean.insert(userGradeTrainingList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertUserGradeLessonList(final List<UserGradeLessonBean> userGradeLessonList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The parameter is a plain List<UserGradeLessonBean> rather than a wildcard list, but
            // the write path is the same replace-on-conflict batch inside one transaction.
            __insertionAdapterOfUserGradeLessonBean.insert(userGradeLessonList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertRelUserGradeLesson(final RelUserGradeLesson relUserGradeLesson) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Writes one row, replacing any stored row it clashes with on a key. It shares the
            // begin, mark-successful and end pattern of the list inserts.
            __insertionAdapterOfRelUserGradeLesson.insert(relUserGradeLesson);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUserGradeListByUser(final int userId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction starts. It is released in the
        // finally block after endTransaction, so it returns for reuse even when
        // executeUpdateDelete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUserGradeListByUser.acquire();
        int _argIndex = 1;
        // userId fills the memberId placeholder at index 1.
        _stmt.bindLong(_argIndex, userId);
        __db.beginTransaction();
        try {
            // The count of removed rows that executeUpdateDelete returns is discarded. Deleting
            // for a member with no rows succeeds and changes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteUserGradeListByUser.release(_stmt);
        }
    }

    @Override
    public void deleteUserGradeTrainingListByGroupIds(final List<Integer> groupIds) {
        __db.assertNotSuspendingTransaction();
        // The SQL text depends on the list size, so it is built on every call. For groupIds [3, 8,
        // 11] it becomes DELETE FROM UserGradeTrainingBean WHERE groupId IN (?,?,?).
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM UserGradeTrainingBean WHERE groupId IN (");
        final int _inputSize = groupIds.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh on each call rather than through a SharedSQLiteStatement, because the
        // number of placeholders changes with the list.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : groupIds) {
            // A null id is bound as SQL NULL. NULL never compares equal in an IN test, so that
            // entry deletes nothing. Duplicate ids just repeat a placeholder.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Binding happens before the transaction, and only the execution runs inside it. A failed
        // delete rolls back and leaves all matching trainings in place.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteUserGradeLessonListByTrainingList(final List<Integer> trainingBookIdList) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Matches lessons on trainingBookId, the same column fetchUserGradeLessonBeans uses to
        // attach lessons to a training's bookId. Passing training bookIds here removes exactly the
        // lessons those reads would show.
        _stringBuilder.append("DELETE FROM UserGradeLessonBean WHERE trainingBookId IN (");
        final int _inputSize = trainingBookIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Integer _item : trainingBookIdList) {
            // Null entries bind as NULL and match no lesson, just as in
            // deleteUserGradeTrainingListByGroupIds.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            // All matching lessons are removed in one statement inside the transaction, so a
            // failure leaves none of them deleted.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<UserGradeBean> getUserGradeByUser(final int memberId) {
        final String _sql = "SELECT * FROM UserGradeBean WHERE memberId=?";
        // Borrows a pooled query sized for one argument. release in the finally block hands it
        // back, so every exit path, including an exception while mapping rows, returns it to the
        // pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, memberId);
        __db.assertNotSuspendingTransaction();
        // Passes false, as every read here that walks its cursor only once does. The reads that
        // rewind and walk their cursor a second time pass true.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are found by name because SELECT * returns them in table order, which this
            // code does not fix. A missing column throws instead of silently reading the wrong
            // field.
            final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfTrainingBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingBookType");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
            final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseId");
            // Pre-sized to the row count. A member with no rows gets an empty list, never null.
            final List<UserGradeBean> _result = new ArrayList<UserGradeBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserGradeBean _item;
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                final int _tmpTrainingBookType;
                _tmpTrainingBookType = _cursor.getInt(_cursorIndexOfTrainingBookType);
                final int _tmpGroupId;
                _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                final String _tmpGroupName;
                // groupName is the only String column. A NULL there becomes a Java null, while the
                // other columns are read with getInt.
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                final int _tmpUserCount;
                _tmpUserCount = _cursor.getInt(_cursorIndexOfUserCount);
                final int _tmpOrgId;
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId);
                final int _tmpEnterpriseId;
                _tmpEnterpriseId = _cursor.getInt(_cursorIndexOfEnterpriseId);
                // The constructor order differs from the column order: trainingBookType is read
                // second but passed last, after enterpriseId. Swapping these int arguments would
                // still compile and would mix up the fields.
                _item = new UserGradeBean(_tmpMemberId,_tmpGroupId,_tmpGroupName,_tmpUserCount,_tmpOrgId,_tmpEnterpriseId,_tmpTrainingBookType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public UserGradeBean getUserGradeByUserAndId(final int memberId, final int groupId) {
        // Two placeholders, bound memberId first and groupId second, following their order in the
        // SQL text.
        final String _sql = "SELECT * FROM UserGradeBean WHERE memberId=? AND groupId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, memberId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, groupId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfTrainingBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingBookType");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
            final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseId");
            final UserGradeBean _result;
            // Only the first row is mapped. With no match the method returns null. If several rows
            // match, the query has no ORDER BY, so SQLite decides which row comes first.
            if (_cursor.moveToFirst()) {
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                final int _tmpTrainingBookType;
                _tmpTrainingBookType = _cursor.getInt(_cursorIndexOfTrainingBookType);
                final int _tmpGroupId;
                _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                final int _tmpUserCount;
                _tmpUserCount = _cursor.getInt(_cursorIndexOfUserCount);
                final int _tmpOrgId;
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId);
                final int _tmpEnterpriseId;
                _tmpEnterpriseId = _cursor.getInt(_cursorIndexOfEnterpriseId);
                // Same argument order as in getUserGradeByUser, with trainingBookType passed last.
                _result = new UserGradeBean(_tmpMemberId,_tmpGroupId,_tmpGroupName,_tmpUserCount,_tmpOrgId,_tmpEnterpriseId,_tmpTrainingBookType);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<UserGradeBean> getUserGradeByUserAndTrainingType(final int memberId,
        final int trainingBookType) {
        // Same mapping as getUserGradeByUser, narrowed by trainingBookType. A type with no rows
        // for the member gives an empty list.
        final String _sql = "SELECT * FROM UserGradeBean WHERE memberId=? AND trainingBookType=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, memberId);
        _argIndex = 2;
        // trainingBookType fills index 2, after memberId at index 1.
        _statement.bindLong(_argIndex, trainingBookType);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
            final int _cursorIndexOfTrainingBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingBookType");
            final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
            final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
            final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseId");
            final List<UserGradeBean> _result = new ArrayList<UserGradeBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final UserGradeBean _item;
                final int _tmpMemberId;
                _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                final int _tmpTrainingBookType;
                _tmpTrainingBookType = _cursor.getInt(_cursorIndexOfTrainingBookType);
                final int _tmpGroupId;
                _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                final int _tmpUserCount;
                _tmpUserCount = _cursor.getInt(_cursorIndexOfUserCount);
                final int _tmpOrgId;
                _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId);
                final int _tmpEnterpriseId;
                _tmpEnterpriseId = _cursor.getInt(_cursorIndexOfEnterpriseId);
                // Rows are added in cursor order, and with no ORDER BY that order is up to SQLite.
                _item = new UserGradeBean(_tmpMemberId,_tmpGroupId,_tmpGroupName,_tmpUserCount,_tmpOrgId,_tmpEnterpriseId,_tmpTrainingBookType);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Integer> getUserGradeIdListByUser(final int memberId) {
        // Selects a single column, so the code reads it at index 0 without looking up its name.
        final String _sql = "SELECT groupId FROM UserGradeBean WHERE memberId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, memberId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item;
                // A NULL groupId becomes a null element rather than being skipped, so the list
                // length equals the row count. For a member with groups 4 and 9 the result is [4,
                // 9] in cursor order.
                if (_cursor.isNull(0)) {
                    _item = null;
                } else {
                    _item = _cursor.getInt(0);
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public RelUserGradeLesson findRelUserGradeLesson(final int userId, final int bookId,
        final int companyId) {
        // The companyId argument is matched against bookCompanyId, not against the table's
        // companyId column. Both columns exist, but only bookCompanyId takes part in the filter.
        final String _sql = "SELECT * FROM RelUserGradeLesson WHERE userId=? AND bookId=? AND bookCompanyId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, bookId);
        _argIndex = 3;
        // Three arguments bound in SQL order: userId at 1, bookId at 2 and companyId at 3.
        _statement.bindLong(_argIndex, companyId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            final int _cursorIndexOfBookCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCompanyId");
            final int _cursorIndexOfClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "classroomId");
            final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "projectId");
            final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingId");
            final int _cursorIndexOfTrainingClassroomId = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingClassroomId");
            final int _cursorIndexOfTrainingName = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingName");
            final int _cursorIndexOfSubBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "subBookId");
            final int _cursorIndexOfSubBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "subBookType");
            final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
            final int _cursorIndexOfCompanyIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "companyIdentifier");
            final int _cursorIndexOfBookIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "bookIdentifier");
            final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
            final RelUserGradeLesson _result;
            // First row or null, as in getUserGradeByUserAndId. Unlike the grade bean, all
            // fourteen fields go to the constructor in column order.
            if(_cursor.moveToFirst()) {
                final int _tmpUserId;
                _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
                final int _tmpBookId;
                _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
                final int _tmpBookCompanyId;
                _tmpBookCompanyId = _cursor.getInt(_cursorIndexOfBookCompanyId);
                final int _tmpClassroomId;
                _tmpClassroomId = _cursor.getInt(_cursorIndexOfClassroomId);
                final int _tmpProjectId;
                _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
                final int _tmpTrainingId;
                _tmpTrainingId = _cursor.getInt(_cursorIndexOfTrainingId);
                final int _tmpTrainingClassroomId;
                _tmpTrainingClassroomId = _cursor.getInt(_cursorIndexOfTrainingClassroomId);
                final String _tmpTrainingName;
                if (_cursor.isNull(_cursorIndexOfTrainingName)) {
                    _tmpTrainingName = null;
                } else {
                    _tmpTrainingName = _cursor.getString(_cursorIndexOfTrainingName);
                }
                final int _tmpSubBookId;
                _tmpSubBookId = _cursor.getInt(_cursorIndexOfSubBookId);
                final int _tmpSubBookType;
                _tmpSubBookType = _cursor.getInt(_cursorIndexOfSubBookType);
                final int _tmpCompanyId;
                _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                final String _tmpCompanyIdentifier;
                if (_cursor.isNull(_cursorIndexOfCompanyIdentifier)) {
                    _tmpCompanyIdentifier = null;
                } else {
                    _tmpCompanyIdentifier = _cursor.getString(_cursorIndexOfCompanyIdentifier);
                }
                final String _tmpBookIdentifier;
                if (_cursor.isNull(_cursorIndexOfBookIdentifier)) {
                    _tmpBookIdentifier = null;
                } else {
                    _tmpBookIdentifier = _cursor.getString(_cursorIndexOfBookIdentifier);
                }
                final String _tmpGroupName;
                if (_cursor.isNull(_cursorIndexOfGroupName)) {
                    _tmpGroupName = null;
                } else {
                    _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                }
                _result = new RelUserGradeLesson(_tmpUserId,_tmpBookId,_tmpBookCompanyId,_tmpClassroomId,_tmpProjectId,_tmpTrainingId,_tmpTrainingClassroomId,_tmpTrainingName,_tmpSubBookId,_tmpSubBookType,_tmpCompanyId,_tmpCompanyIdentifier,_tmpBookIdentifier,_tmpGroupName);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<UserGradeTrainingWithLessons> getUserGradeTrainingWithLessons(final int groupId) {
        // Newest first by createTime. The result keeps this order because the second pass adds
        // items in cursor order.
        final String _sql = "SELECT * FROM UserGradeTrainingBean WHERE groupId = ? ORDER BY createTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, groupId);
        __db.assertNotSuspendingTransaction();
        // The parent query and the lesson query in fetchUserGradeLessonBeans run in one
        // transaction, so both see the same database state. A write that lands between the two
        // queries cannot mix old trainings with new lessons.
        __db.beginTransaction();
        try {
            // Passes true, as every read here that rewinds and walks its cursor twice does.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingId");
                final int _cursorIndexOfTrainingIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingIdentifier");
                final int _cursorIndexOfTrainingName = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingName");
                final int _cursorIndexOfTrainingStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingStartTime");
                final int _cursorIndexOfTrainingEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingEndTime");
                final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
                final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
                final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
                final int _cursorIndexOfTrainingType = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingType");
                final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
                final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
                final int _cursorIndexOfBookIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "bookIdentifier");
                final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
                final int _cursorIndexOfBookCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCoverUrl");
                final int _cursorIndexOfCompanyIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "companyIdentifier");
                final int _cursorIndexOfTeachers = CursorUtil.getColumnIndexOrThrow(_cursor, "teachers");
                final int _cursorIndexOfShowStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showStartTime");
                final int _cursorIndexOfShowEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showEndTime");
                final int _cursorIndexOfLearnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "learn_status");
                final int _cursorIndexOfBookFinishedRule = CursorUtil.getColumnIndexOrThrow(_cursor, "book_finished_rule");
                final int _cursorIndexOfCovertype = CursorUtil.getColumnIndexOrThrow(_cursor, "covertype");
                final int _cursorIndexOfTrainingcoverurl = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingcoverurl");
                // Maps each distinct non-null bookId to an empty list that
                // fetchUserGradeLessonBeans will fill. For trainings with bookId 7, 7 and 9, the
                // map ends up with keys 7 and 9 only.
                final LongSparseArray<ArrayList<UserGradeLessonBean>> _collectionBookId = new LongSparseArray<ArrayList<UserGradeLessonBean>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfBookId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfBookId);
                        ArrayList<UserGradeLessonBean> _tmpValue = _collectionBookId.get(_tmpKey);
                        if (_tmpValue == null) {
                            _tmpValue = new ArrayList<UserGradeLessonBean>();
                            _collectionBookId.put(_tmpKey, _tmpValue);
                        }
                    }
                }
                // Rewinds to before the first row so the next loop's moveToNext starts at row 0
                // again. Without it the second pass would see no rows and return an empty list.
                _cursor.moveToPosition(-1);
                // Fills the lists in place and does not replace the map, so the lists looked up
                // from _collectionBookId in the next loop already hold their lessons.
                fetchUserGradeLessonBeans(_collectionBookId);
                final List<UserGradeTrainingWithLessons> _result = new ArrayList<UserGradeTrainingWithLessons>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final UserGradeTrainingWithLessons _item;
                    final UserGradeTrainingBean _tmpTraining;
                    // A training becomes null only when all twenty-two columns of the row are
                    // NULL. Any non-null column builds the bean, and the other NULLs map to Java
                    // null strings.
                    if (! (_cursor.isNull(_cursorIndexOfTrainingId) && _cursor.isNull(_cursorIndexOfTrainingIdentifier) && _cursor.isNull(_cursorIndexOfTrainingName) && _cursor.isNull(_cursorIndexOfTrainingStartTime) && _cursor.isNull(_cursorIndexOfTrainingEndTime) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfTrainingType) && _cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfBookId) && _cursor.isNull(_cursorIndexOfBookIdentifier) && _cursor.isNull(_cursorIndexOfBookType) && _cursor.isNull(_cursorIndexOfBookCoverUrl) && _cursor.isNull(_cursorIndexOfCompanyIdentifier) && _cursor.isNull(_cursorIndexOfTeachers) && _cursor.isNull(_cursorIndexOfShowStartTime) && _cursor.isNull(_cursorIndexOfShowEndTime) && _cursor.isNull(_cursorIndexOfLearnStatus) && _cursor.isNull(_cursorIndexOfBookFinishedRule) && _cursor.isNull(_cursorIndexOfCovertype) && _cursor.isNull(_cursorIndexOfTrainingcoverurl)) ) {
                        final int _tmpTrainingId;
                        _tmpTrainingId = _cursor.getInt(_cursorIndexOfTrainingId);
                        final String _tmpTrainingIdentifier;
                        if (_cursor.isNull(_cursorIndexOfTrainingIdentifier)) {
                            _tmpTrainingIdentifier = null;
                        } else {
                            _tmpTrainingIdentifier = _cursor.getString(_cursorIndexOfTrainingIdentifier);
                        }
                        final String _tmpTrainingName;
                        if (_cursor.isNull(_cursorIndexOfTrainingName)) {
                            _tmpTrainingName = null;
                        } else {
                            _tmpTrainingName = _cursor.getString(_cursorIndexOfTrainingName);
                        }
                        final long _tmpTrainingStartTime;
                        _tmpTrainingStartTime = _cursor.getLong(_cursorIndexOfTrainingStartTime);
                        final long _tmpTrainingEndTime;
                        _tmpTrainingEndTime = _cursor.getLong(_cursorIndexOfTrainingEndTime);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final long _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        final int _tmpCompanyId;
                        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                        final int _tmpTrainingType;
                        _tmpTrainingType = _cursor.getInt(_cursorIndexOfTrainingType);
                        final int _tmpGroupId;
                        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                        final int _tmpBookId;
                        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
                        final String _tmpBookIdentifier;
                        if (_cursor.isNull(_cursorIndexOfBookIdentifier)) {
                            _tmpBookIdentifier = null;
                        } else {
                            _tmpBookIdentifier = _cursor.getString(_cursorIndexOfBookIdentifier);
                        }
                        final int _tmpBookType;
                        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
                        final String _tmpBookCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfBookCoverUrl)) {
                            _tmpBookCoverUrl = null;
                        } else {
                            _tmpBookCoverUrl = _cursor.getString(_cursorIndexOfBookCoverUrl);
                        }
                        final String _tmpCompanyIdentifier;
                        if (_cursor.isNull(_cursorIndexOfCompanyIdentifier)) {
                            _tmpCompanyIdentifier = null;
                        } else {
                            _tmpCompanyIdentifier = _cursor.getString(_cursorIndexOfCompanyIdentifier);
                        }
                        final String _tmpTeachers;
                        if (_cursor.isNull(_cursorIndexOfTeachers)) {
                            _tmpTeachers = null;
                        } else {
                            _tmpTeachers = _cursor.getString(_cursorIndexOfTeachers);
                        }
                        final long _tmpShowStartTime;
                        _tmpShowStartTime = _cursor.getLong(_cursorIndexOfShowStartTime);
                        final long _tmpShowEndTime;
                        _tmpShowEndTime = _cursor.getLong(_cursorIndexOfShowEndTime);
                        final int _tmpLearn_status;
                        _tmpLearn_status = _cursor.getInt(_cursorIndexOfLearnStatus);
                        final String _tmpBook_finished_rule;
                        if (_cursor.isNull(_cursorIndexOfBookFinishedRule)) {
                            _tmpBook_finished_rule = null;
                        } else {
                            _tmpBook_finished_rule = _cursor.getString(_cursorIndexOfBookFinishedRule);
                        }
                        final int _tmpCovertype;
                        _tmpCovertype = _cursor.getInt(_cursorIndexOfCovertype);
                        final String _tmpTrainingcoverurl;
                        if (_cursor.isNull(_cursorIndexOfTrainingcoverurl)) {
                            _tmpTrainingcoverurl = null;
                        } else {
                            _tmpTrainingcoverurl = _cursor.getString(_cursorIndexOfTrainingcoverurl);
                        }
                        // The constructor takes learn_status, book_finished_rule, covertype and
                        // trainingcoverurl before showStartTime and showEndTime, unlike the column
                        // order. Keep this argument order when the bean changes.
                        _tmpTraining = new UserGradeTrainingBean(_tmpTrainingId,_tmpTrainingIdentifier,_tmpTrainingName,_tmpTrainingStartTime,_tmpTrainingEndTime,_tmpCreateTime,_tmpUpdateTime,_tmpCompanyId,_tmpTrainingType,_tmpGroupId,_tmpBookId,_tmpBookIdentifier,_tmpBookType,_tmpBookCoverUrl,_tmpCompanyIdentifier,_tmpTeachers,_tmpLearn_status,_tmpBook_finished_rule,_tmpCovertype,_tmpTrainingcoverurl,_tmpShowStartTime,_tmpShowEndTime);
                    } else  {
                        _tmpTraining = null;
                    }
                    final ArrayList<UserGradeLessonBean> _tmpLessonBeanList;
                    final long _tmpKey_1;
                    // Trainings that share a bookId receive the same list object. With bookId 7 on
                    // two rows, both results point to one list, so a change made through one shows
                    // in the other.
                    if (!_cursor.isNull(_cursorIndexOfBookId)) {
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfBookId);
                        _tmpLessonBeanList = _collectionBookId.get(_tmpKey_1);
                    } else {
                        _tmpLessonBeanList = null;
                    }
                    // Only a NULL bookId reaches this branch, because every non-null key was put
                    // into the map. It gets a fresh empty list, so callers never receive a null
                    // lesson list.
                    if (_tmpLessonBeanList == null) {
                        _item = new UserGradeTrainingWithLessons(_tmpTraining, new ArrayList<UserGradeLessonBean>());
                    } else {
                        _item = new UserGradeTrainingWithLessons(_tmpTraining, _tmpLessonBeanList);
                    }
                    _result.add(_item);
                }
                // Marked successful only after both passes finish. Any exception skips this line,
                // and the outer finally ends the transaction without committing it.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                // The inner finally closes the cursor and returns the pooled query before the
                // outer finally ends the transaction.
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<UserGradeTrainingWithLessons> getUserGradeTrainingWithLessons(final int bookType,
        final int groupId) {
        // Same as the one-argument overload, but also filtered by bookType. bookType binds to
        // index 1 and groupId to index 2, following the parameter order.
        final String _sql = "SELECT * FROM UserGradeTrainingBean WHERE bookType = ? AND groupId = ? ORDER BY createTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, bookType);
        _argIndex = 2;
        _statement.bindLong(_argIndex, groupId);
        __db.assertNotSuspendingTransaction();
        // One transaction covers both the training query and the lesson lookup, as in the
        // one-argument overload.
        __db.beginTransaction();
        try {
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfTrainingId = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingId");
                final int _cursorIndexOfTrainingIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingIdentifier");
                final int _cursorIndexOfTrainingName = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingName");
                final int _cursorIndexOfTrainingStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingStartTime");
                final int _cursorIndexOfTrainingEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingEndTime");
                final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
                final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTime");
                final int _cursorIndexOfCompanyId = CursorUtil.getColumnIndexOrThrow(_cursor, "companyId");
                final int _cursorIndexOfTrainingType = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingType");
                final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
                final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
                final int _cursorIndexOfBookIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "bookIdentifier");
                final int _cursorIndexOfBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "bookType");
                final int _cursorIndexOfBookCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCoverUrl");
                final int _cursorIndexOfCompanyIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "companyIdentifier");
                final int _cursorIndexOfTeachers = CursorUtil.getColumnIndexOrThrow(_cursor, "teachers");
                final int _cursorIndexOfShowStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showStartTime");
                final int _cursorIndexOfShowEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showEndTime");
                final int _cursorIndexOfLearnStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "learn_status");
                final int _cursorIndexOfBookFinishedRule = CursorUtil.getColumnIndexOrThrow(_cursor, "book_finished_rule");
                final int _cursorIndexOfCovertype = CursorUtil.getColumnIndexOrThrow(_cursor, "covertype");
                final int _cursorIndexOfTrainingcoverurl = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingcoverurl");
                // Keys are the distinct non-null bookIds of the matched trainings. Each starts
                // with an empty list, which is filled in place by the fetch below.
                final LongSparseArray<ArrayList<UserGradeLessonBean>> _collectionBookId = new LongSparseArray<ArrayList<UserGradeLessonBean>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfBookId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfBookId);
                        ArrayList<UserGradeLessonBean> _tmpValue = _collectionBookId.get(_tmpKey);
                        if (_tmpValue == null) {
                            _tmpValue = new ArrayList<UserGradeLessonBean>();
                            _collectionBookId.put(_tmpKey, _tmpValue);
                        }
                    }
                }
                // Rewinds for the second pass over the same rows, which this overload needs as
                // much as the first one does.
                _cursor.moveToPosition(-1);
                fetchUserGradeLessonBeans(_collectionBookId);
                final List<UserGradeTrainingWithLessons> _result = new ArrayList<UserGradeTrainingWithLessons>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final UserGradeTrainingWithLessons _item;
                    final UserGradeTrainingBean _tmpTraining;
                    // A training becomes null only when every column is NULL, the same rule as in
                    // the one-argument overload.
                    if (! (_cursor.isNull(_cursorIndexOfTrainingId) && _cursor.isNull(_cursorIndexOfTrainingIdentifier) && _cursor.isNull(_cursorIndexOfTrainingName) && _cursor.isNull(_cursorIndexOfTrainingStartTime) && _cursor.isNull(_cursorIndexOfTrainingEndTime) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfTrainingType) && _cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfBookId) && _cursor.isNull(_cursorIndexOfBookIdentifier) && _cursor.isNull(_cursorIndexOfBookType) && _cursor.isNull(_cursorIndexOfBookCoverUrl) && _cursor.isNull(_cursorIndexOfCompanyIdentifier) && _cursor.isNull(_cursorIndexOfTeachers) && _cursor.isNull(_cursorIndexOfShowStartTime) && _cursor.isNull(_cursorIndexOfShowEndTime) && _cursor.isNull(_cursorIndexOfLearnStatus) && _cursor.isNull(_cursorIndexOfBookFinishedRule) && _cursor.isNull(_cursorIndexOfCovertype) && _cursor.isNull(_cursorIndexOfTrainingcoverurl)) ) {
                        final int _tmpTrainingId;
                        _tmpTrainingId = _cursor.getInt(_cursorIndexOfTrainingId);
                        final String _tmpTrainingIdentifier;
                        if (_cursor.isNull(_cursorIndexOfTrainingIdentifier)) {
                            _tmpTrainingIdentifier = null;
                        } else {
                            _tmpTrainingIdentifier = _cursor.getString(_cursorIndexOfTrainingIdentifier);
                        }
                        final String _tmpTrainingName;
                        if (_cursor.isNull(_cursorIndexOfTrainingName)) {
                            _tmpTrainingName = null;
                        } else {
                            _tmpTrainingName = _cursor.getString(_cursorIndexOfTrainingName);
                        }
                        final long _tmpTrainingStartTime;
                        _tmpTrainingStartTime = _cursor.getLong(_cursorIndexOfTrainingStartTime);
                        final long _tmpTrainingEndTime;
                        _tmpTrainingEndTime = _cursor.getLong(_cursorIndexOfTrainingEndTime);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final long _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        final int _tmpCompanyId;
                        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                        final int _tmpTrainingType;
                        _tmpTrainingType = _cursor.getInt(_cursorIndexOfTrainingType);
                        final int _tmpGroupId;
                        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                        final int _tmpBookId;
                        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
                        final String _tmpBookIdentifier;
                        if (_cursor.isNull(_cursorIndexOfBookIdentifier)) {
                            _tmpBookIdentifier = null;
                        } else {
                            _tmpBookIdentifier = _cursor.getString(_cursorIndexOfBookIdentifier);
                        }
                        final int _tmpBookType;
                        _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
                        final String _tmpBookCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfBookCoverUrl)) {
                            _tmpBookCoverUrl = null;
                        } else {
                            _tmpBookCoverUrl = _cursor.getString(_cursorIndexOfBookCoverUrl);
                        }
                        final String _tmpCompanyIdentifier;
                        if (_cursor.isNull(_cursorIndexOfCompanyIdentifier)) {
                            _tmpCompanyIdentifier = null;
                        } else {
                            _tmpCompanyIdentifier = _cursor.getString(_cursorIndexOfCompanyIdentifier);
                        }
                        final String _tmpTeachers;
                        if (_cursor.isNull(_cursorIndexOfTeachers)) {
                            _tmpTeachers = null;
                        } else {
                            _tmpTeachers = _cursor.getString(_cursorIndexOfTeachers);
                        }
                        final long _tmpShowStartTime;
                        _tmpShowStartTime = _cursor.getLong(_cursorIndexOfShowStartTime);
                        final long _tmpShowEndTime;
                        _tmpShowEndTime = _cursor.getLong(_cursorIndexOfShowEndTime);
                        final int _tmpLearn_status;
                        _tmpLearn_status = _cursor.getInt(_cursorIndexOfLearnStatus);
                        final String _tmpBook_finished_rule;
                        if (_cursor.isNull(_cursorIndexOfBookFinishedRule)) {
                            _tmpBook_finished_rule = null;
                        } else {
                            _tmpBook_finished_rule = _cursor.getString(_cursorIndexOfBookFinishedRule);
                        }
                        final int _tmpCovertype;
                        _tmpCovertype = _cursor.getInt(_cursorIndexOfCovertype);
                        final String _tmpTrainingcoverurl;
                        if (_cursor.isNull(_cursorIndexOfTrainingcoverurl)) {
                            _tmpTrainingcoverurl = null;
                        } else {
                            _tmpTrainingcoverurl = _cursor.getString(_cursorIndexOfTrainingcoverurl);
                        }
                        // Same constructor argument order as before, with the two show times
                        // passed last.
                        _tmpTraining = new UserGradeTrainingBean(_tmpTrainingId,_tmpTrainingIdentifier,_tmpTrainingName,_tmpTrainingStartTime,_tmpTrainingEndTime,_tmpCreateTime,_tmpUpdateTime,_tmpCompanyId,_tmpTrainingType,_tmpGroupId,_tmpBookId,_tmpBookIdentifier,_tmpBookType,_tmpBookCoverUrl,_tmpCompanyIdentifier,_tmpTeachers,_tmpLearn_status,_tmpBook_finished_rule,_tmpCovertype,_tmpTrainingcoverurl,_tmpShowStartTime,_tmpShowEndTime);
                    } else  {
                        _tmpTraining = null;
                    }
                    final ArrayList<UserGradeLessonBean> _tmpLessonBeanList;
                    final long _tmpKey_1;
                    if (!_cursor.isNull(_cursorIndexOfBookId)) {
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfBookId);
                        _tmpLessonBeanList = _collectionBookId.get(_tmpKey_1);
                    } else {
                        _tmpLessonBeanList = null;
                    }
                    // A NULL bookId gives an empty list. Rows sharing a bookId share one list
                    // object.
                    if (_tmpLessonBeanList == null) {
                        _item = new UserGradeTrainingWithLessons(_tmpTraining, new ArrayList<UserGradeLessonBean>());
                    } else {
                        _item = new UserGradeTrainingWithLessons(_tmpTraining, _tmpLessonBeanList);
                    }
                    _result.add(_item);
                }
                // Committed only after the whole result is built. Otherwise the outer finally ends
                // the transaction without committing.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<UserGradeWithTrainingsAndLessons> getUserGradeWithTrainingsAndLessons(
            final int memberId) {
        // Builds three levels: the member's group rows, the trainings of each group, and the
        // lessons of each training. All three are read inside the one transaction opened below.
        final String _sql = "SELECT * FROM UserGradeBean WHERE memberId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, memberId);
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Passes true, as the other two-pass reads do. The cursor is walked once for keys and
            // once for parents.
            final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
            try {
                final int _cursorIndexOfMemberId = CursorUtil.getColumnIndexOrThrow(_cursor, "memberId");
                final int _cursorIndexOfTrainingBookType = CursorUtil.getColumnIndexOrThrow(_cursor, "trainingBookType");
                final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
                final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
                final int _cursorIndexOfUserCount = CursorUtil.getColumnIndexOrThrow(_cursor, "userCount");
                final int _cursorIndexOfOrgId = CursorUtil.getColumnIndexOrThrow(_cursor, "orgId");
                final int _cursorIndexOfEnterpriseId = CursorUtil.getColumnIndexOrThrow(_cursor, "enterpriseId");
                // Keyed by groupId. Two group rows with the same groupId share one training list,
                // and a NULL groupId is left out of the map.
                final LongSparseArray<ArrayList<UserGradeTrainingWithLessons>> _collectionGroupId = new LongSparseArray<ArrayList<UserGradeTrainingWithLessons>>();
                while (_cursor.moveToNext()) {
                    if (!_cursor.isNull(_cursorIndexOfGroupId)) {
                        final long _tmpKey = _cursor.getLong(_cursorIndexOfGroupId);
                        ArrayList<UserGradeTrainingWithLessons> _tmpValue = _collectionGroupId.get(_tmpKey);
                        if (_tmpValue == null) {
                            _tmpValue = new ArrayList<UserGradeTrainingWithLessons>();
                            _collectionGroupId.put(_tmpKey, _tmpValue);
                        }
                    }
                }
                _cursor.moveToPosition(-1);
                // Loads the trainings for all collected groupIds before any parent is built.
                // Inside that call the lessons for those trainings are loaded too, so the whole
                // tree is complete when the second pass starts.
                fetchUserGradeTrainingBeansWithLessons(_collectionGroupId);
                final List<UserGradeWithTrainingsAndLessons> _result = new ArrayList<UserGradeWithTrainingsAndLessons>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final UserGradeWithTrainingsAndLessons _item;
                    final UserGradeBean _tmpUserGrade;
                    // A group row becomes null only when all seven columns are NULL. Such a row
                    // still gets a training list, which is empty because its groupId is NULL.
                    if (! (_cursor.isNull(_cursorIndexOfMemberId) && _cursor.isNull(_cursorIndexOfTrainingBookType) && _cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfGroupName) && _cursor.isNull(_cursorIndexOfUserCount) && _cursor.isNull(_cursorIndexOfOrgId) && _cursor.isNull(_cursorIndexOfEnterpriseId)) ) {
                        final int _tmpMemberId;
                        _tmpMemberId = _cursor.getInt(_cursorIndexOfMemberId);
                        final int _tmpTrainingBookType;
                        _tmpTrainingBookType = _cursor.getInt(_cursorIndexOfTrainingBookType);
                        final int _tmpGroupId;
                        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                        final String _tmpGroupName;
                        if (_cursor.isNull(_cursorIndexOfGroupName)) {
                            _tmpGroupName = null;
                        } else {
                            _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
                        }
                        final int _tmpUserCount;
                        _tmpUserCount = _cursor.getInt(_cursorIndexOfUserCount);
                        final int _tmpOrgId;
                        _tmpOrgId = _cursor.getInt(_cursorIndexOfOrgId);
                        final int _tmpEnterpriseId;
                        _tmpEnterpriseId = _cursor.getInt(_cursorIndexOfEnterpriseId);
                        // Same argument order as the flat readers, with trainingBookType passed
                        // last.
                        _tmpUserGrade = new UserGradeBean(_tmpMemberId,_tmpGroupId,_tmpGroupName,_tmpUserCount,_tmpOrgId,_tmpEnterpriseId,_tmpTrainingBookType);
                    } else  {
                        _tmpUserGrade = null;
                    }
                    final ArrayList<UserGradeTrainingWithLessons> _tmpTrainingWithLessonsList;
                    final long _tmpKey_1;
                    if (!_cursor.isNull(_cursorIndexOfGroupId)) {
                        _tmpKey_1 = _cursor.getLong(_cursorIndexOfGroupId);
                        _tmpTrainingWithLessonsList = _collectionGroupId.get(_tmpKey_1);
                    } else {
                        _tmpTrainingWithLessonsList = null;
                    }
                    // Only a NULL groupId lands here, because every non-null key has a list in the
                    // map. It gets a fresh empty list.
                    if (_tmpTrainingWithLessonsList == null) {
                        _item = new UserGradeWithTrainingsAndLessons(_tmpUserGrade, new ArrayList<UserGradeTrainingWithLessons>());
                    } else {
                        _item = new UserGradeWithTrainingsAndLessons(_tmpUserGrade, _tmpTrainingWithLessonsList);
                    }
                    _result.add(_item);
                }
                // Commit happens only after all three levels are built. Any failure ends the
                // transaction without committing it.
                __db.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Integer> getUserTrainingBookIdListByGroupList(final List<Integer> userGradeIdList) {
        // Returns the bookId of every training in the given groups, one entry per training row.
        // Two trainings with the same book give a duplicate, and a NULL bookId gives a null entry.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT bookId FROM UserGradeTrainingBean WHERE groupId IN (");
        final int _inputSize = userGradeIdList.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count equals the list size. For [2, 5] the SQL ends IN (?,?) and the pooled
        // query is sized for 2 arguments.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (Integer _item : userGradeIdList) {
            if (_item == null) {
                // A null group id binds as NULL and matches no training.
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindLong(_argIndex, _item);
            }
            _argIndex++;
        }
        // Unlike the other reads, the guard runs after binding, but still before any database
        // access.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Integer _item_1;
                if (_cursor.isNull(0)) {
                    _item_1 = null;
                } else {
                    // Values are read from index 0 because only bookId is selected.
                    _item_1 = _cursor.getInt(0);
                }
                _result.add(_item_1);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns an empty list because every column here maps to an int, long or String, which needs
    // no TypeConverter.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Fills each list in _map with the lessons whose trainingBookId equals that list's key. It
    // writes only into the lists passed in and returns nothing. Callers must first create every
    // key with an empty list. An empty map returns at once without running a query.
    private void fetchUserGradeLessonBeans(
            final LongSparseArray<ArrayList<UserGradeLessonBean>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are split into batches of 999 and each batch is fetched on its own.
        if (_map.size() > 999) {
            // Each batch map holds the same list objects as _map, so filling a batch fills the
            // caller's lists. For 2500 keys the loop sends batches of 999, 999 and 502.
            LongSparseArray<ArrayList<UserGradeLessonBean>> _tmpInnerMap = new LongSparseArray<ArrayList<UserGradeLessonBean>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                // Reaching 999 flushes the batch and starts a new map. The recursive call sees at
                // most 999 keys, so it takes the query path below instead of splitting again.
                if (_tmpIndex == 999) {
                    fetchUserGradeLessonBeans(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<UserGradeLessonBean>>(999);
                    _tmpIndex = 0;
                }
            }
            // Flushes the remainder. For exactly 1998 keys _tmpIndex is 0 here, so no empty batch
            // is sent.
            if (_tmpIndex > 0) {
                fetchUserGradeLessonBeans(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The explicit column list pins column positions, which lets the reader below use fixed
        // indexes 0 to 13 instead of name lookups. The SELECT list and the index constants must
        // change together.
        _stringBuilder.append("SELECT `lessonId`,`trainingBookId`,`bookId`,`lessonOrder`,`lessonType`,`subBookId`,`createTime`,`updateTime`,`companyId`,`companyIdentifier`,`bookIdentifier`,`subBookCoverUrl`,`subBookType`,`id` FROM `UserGradeLessonBean` WHERE `trainingBookId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in the map's index order. LongSparseArray keeps its keys sorted, so the
        // order is ascending, and the IN result does not depend on it.
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Opens no transaction of its own; the calling readers in this class hold one open while
        // it runs.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // The key column is looked up by name. If it is missing, the method returns and every
            // list stays empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "trainingBookId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfLessonId = 0;
            final int _cursorIndexOfTrainingBookId = 1;
            final int _cursorIndexOfBookId = 2;
            final int _cursorIndexOfLessonOrder = 3;
            final int _cursorIndexOfLessonType = 4;
            final int _cursorIndexOfSubBookId = 5;
            final int _cursorIndexOfCreateTime = 6;
            final int _cursorIndexOfUpdateTime = 7;
            final int _cursorIndexOfCompanyId = 8;
            final int _cursorIndexOfCompanyIdentifier = 9;
            final int _cursorIndexOfBookIdentifier = 10;
            final int _cursorIndexOfSubBookCoverUrl = 11;
            final int _cursorIndexOfSubBookType = 12;
            final int _cursorIndexOfId = 13;
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final long _tmpKey = _cursor.getLong(_itemKeyIndex);
                    // Rows whose key is not in _map are skipped. Since the IN list holds exactly
                    // the map's keys, each row with a non-null key finds its list.
                    final ArrayList<UserGradeLessonBean> _tmpRelation = _map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final UserGradeLessonBean _item_1;
                        final int _tmpLessonId;
                        _tmpLessonId = _cursor.getInt(_cursorIndexOfLessonId);
                        final int _tmpTrainingBookId;
                        _tmpTrainingBookId = _cursor.getInt(_cursorIndexOfTrainingBookId);
                        final int _tmpBookId;
                        _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
                        final int _tmpLessonOrder;
                        _tmpLessonOrder = _cursor.getInt(_cursorIndexOfLessonOrder);
                        final int _tmpLessonType;
                        _tmpLessonType = _cursor.getInt(_cursorIndexOfLessonType);
                        final int _tmpSubBookId;
                        _tmpSubBookId = _cursor.getInt(_cursorIndexOfSubBookId);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final long _tmpUpdateTime;
                        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                        final int _tmpCompanyId;
                        _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                        final String _tmpCompanyIdentifier;
                        if (_cursor.isNull(_cursorIndexOfCompanyIdentifier)) {
                            _tmpCompanyIdentifier = null;
                        } else {
                            _tmpCompanyIdentifier = _cursor.getString(_cursorIndexOfCompanyIdentifier);
                        }
                        final String _tmpBookIdentifier;
                        if (_cursor.isNull(_cursorIndexOfBookIdentifier)) {
                            _tmpBookIdentifier = null;
                        } else {
                            _tmpBookIdentifier = _cursor.getString(_cursorIndexOfBookIdentifier);
                        }
                        final String _tmpSubBookCoverUrl;
                        if (_cursor.isNull(_cursorIndexOfSubBookCoverUrl)) {
                            _tmpSubBookCoverUrl = null;
                        } else {
                            _tmpSubBookCoverUrl = _cursor.getString(_cursorIndexOfSubBookCoverUrl);
                        }
                        final int _tmpSubBookType;
                        _tmpSubBookType = _cursor.getInt(_cursorIndexOfSubBookType);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        // Lessons land in their list in cursor order. The query has no ORDER BY,
                        // so lessonOrder does not sort them.
                        _item_1 = new UserGradeLessonBean(_tmpLessonId,_tmpTrainingBookId,_tmpBookId,_tmpLessonOrder,_tmpLessonType,_tmpSubBookId,_tmpCreateTime,_tmpUpdateTime,_tmpCompanyId,_tmpCompanyIdentifier,_tmpBookIdentifier,_tmpSubBookCoverUrl,_tmpSubBookType,_tmpId);
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            // Only the cursor is closed here; the pooled query is not released in this block.
            _cursor.close();
        }
    }

    // Fills each list in _map, keyed by groupId, with the trainings of that group. Each training
    // is paired with its lessons, which come from a nested call to fetchUserGradeLessonBeans. The
    // behaviour for an empty map and for more than 999 keys matches that helper, with batches
    // sharing the caller's list objects.
    private void fetchUserGradeTrainingBeansWithLessons(
            final LongSparseArray<ArrayList<UserGradeTrainingWithLessons>> _map) {
        if (_map.isEmpty()) {
            return;
        }
        // Large key sets are split into batches of 999 and each batch is fetched on its own.
        if (_map.size() > 999) {
            LongSparseArray<ArrayList<UserGradeTrainingWithLessons>> _tmpInnerMap = new LongSparseArray<ArrayList<UserGradeTrainingWithLessons>>(999);
            int _tmpIndex = 0;
            int _mapIndex = 0;
            final int _limit = _map.size();
            while (_mapIndex < _limit) {
                _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
                _mapIndex++;
                _tmpIndex++;
                if (_tmpIndex == 999) {
                    // Each batch of at most 999 groups runs its own training query and its own
                    // lesson lookup.
                    fetchUserGradeTrainingBeansWithLessons(_tmpInnerMap);
                    _tmpInnerMap = new LongSparseArray<ArrayList<UserGradeTrainingWithLessons>>(999);
                    _tmpIndex = 0;
                }
            }
            if (_tmpIndex > 0) {
                fetchUserGradeTrainingBeansWithLessons(_tmpInnerMap);
            }
            return;
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // Fixed column positions 0 to 21 follow this list. The show times stay at 16 and 17,
        // before learn_status.
        _stringBuilder.append("SELECT `trainingId`,`trainingIdentifier`,`trainingName`,`trainingStartTime`,`trainingEndTime`,`createTime`,`updateTime`,`companyId`,`trainingType`,`groupId`,`bookId`,`bookIdentifier`,`bookType`,`bookCoverUrl`,`companyIdentifier`,`teachers`,`showStartTime`,`showEndTime`,`learn_status`,`book_finished_rule`,`covertype`,`trainingcoverurl` FROM `UserGradeTrainingBean` WHERE `groupId` IN (");
        final int _inputSize = _map.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (int i = 0; i < _map.size(); i++) {
            final long _item = _map.keyAt(i);
            _stmt.bindLong(_argIndex, _item);
            _argIndex++;
        }
        // Passes true because this cursor is walked twice: once to collect bookIds and once to
        // build trainings.
        final Cursor _cursor = DBUtil.query(__db, _stmt, true, null);
        try {
            // groupId is looked up by name. If it is missing, the method returns and every group
            // list stays empty.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "groupId");
            if (_itemKeyIndex == -1) {
                return;
            }
            final int _cursorIndexOfTrainingId = 0;
            final int _cursorIndexOfTrainingIdentifier = 1;
            final int _cursorIndexOfTrainingName = 2;
            final int _cursorIndexOfTrainingStartTime = 3;
            final int _cursorIndexOfTrainingEndTime = 4;
            final int _cursorIndexOfCreateTime = 5;
            final int _cursorIndexOfUpdateTime = 6;
            final int _cursorIndexOfCompanyId = 7;
            final int _cursorIndexOfTrainingType = 8;
            final int _cursorIndexOfGroupId = 9;
            final int _cursorIndexOfBookId = 10;
            final int _cursorIndexOfBookIdentifier = 11;
            final int _cursorIndexOfBookType = 12;
            final int _cursorIndexOfBookCoverUrl = 13;
            final int _cursorIndexOfCompanyIdentifier = 14;
            final int _cursorIndexOfTeachers = 15;
            // The index constants are listed out of order, with learn_status at 18 and the show
            // times declared after it at 16 and 17. Each value still matches the column's place in
            // the SELECT list.
            final int _cursorIndexOfLearnStatus = 18;
            final int _cursorIndexOfBookFinishedRule = 19;
            final int _cursorIndexOfCovertype = 20;
            final int _cursorIndexOfTrainingcoverurl = 21;
            final int _cursorIndexOfShowStartTime = 16;
            final int _cursorIndexOfShowEndTime = 17;
            // A lesson key map for this batch only, keyed by training bookId.
            // fetchUserGradeLessonBeans fills it and may split it again into batches of 999.
            final LongSparseArray<ArrayList<UserGradeLessonBean>> _collectionLessons = new LongSparseArray<ArrayList<UserGradeLessonBean>>();
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_cursorIndexOfBookId)) {
                    final long _tmpKey = _cursor.getLong(_cursorIndexOfBookId);
                    ArrayList<UserGradeLessonBean> _tmpValue = _collectionLessons.get(_tmpKey);
                    if (_tmpValue == null) {
                        _tmpValue = new ArrayList<UserGradeLessonBean>();
                        _collectionLessons.put(_tmpKey, _tmpValue);
                    }
                }
            }
            // Rewinds so the building loop starts again at row 0.
            _cursor.moveToPosition(-1);
            // Lessons are loaded before any training object is built, so the lists picked up below
            // are already complete.
            fetchUserGradeLessonBeans(_collectionLessons);
            while (_cursor.moveToNext()) {
                if (!_cursor.isNull(_itemKeyIndex)) {
                    final long _tmpKey_1 = _cursor.getLong(_itemKeyIndex);
                    // Finds the group list for this training's groupId and appends to it. A
                    // group's trainings keep cursor order, and unlike
                    // getUserGradeTrainingWithLessons this query has no ORDER BY createTime.
                    final ArrayList<UserGradeTrainingWithLessons> _tmpRelation = _map.get(_tmpKey_1);
                    if (_tmpRelation != null) {
                        final UserGradeTrainingWithLessons _item_1;
                        final UserGradeTrainingBean _tmpTraining;
                        // A training becomes null only when all twenty-two columns are NULL. The
                        // check lists the columns in the same order as the index constants above.
                        if (! (_cursor.isNull(_cursorIndexOfTrainingId) && _cursor.isNull(_cursorIndexOfTrainingIdentifier) && _cursor.isNull(_cursorIndexOfTrainingName) && _cursor.isNull(_cursorIndexOfTrainingStartTime) && _cursor.isNull(_cursorIndexOfTrainingEndTime) && _cursor.isNull(_cursorIndexOfCreateTime) && _cursor.isNull(_cursorIndexOfUpdateTime) && _cursor.isNull(_cursorIndexOfCompanyId) && _cursor.isNull(_cursorIndexOfTrainingType) && _cursor.isNull(_cursorIndexOfGroupId) && _cursor.isNull(_cursorIndexOfBookId) && _cursor.isNull(_cursorIndexOfBookIdentifier) && _cursor.isNull(_cursorIndexOfBookType) && _cursor.isNull(_cursorIndexOfBookCoverUrl) && _cursor.isNull(_cursorIndexOfCompanyIdentifier) && _cursor.isNull(_cursorIndexOfTeachers) && _cursor.isNull(_cursorIndexOfLearnStatus) && _cursor.isNull(_cursorIndexOfBookFinishedRule) && _cursor.isNull(_cursorIndexOfCovertype) && _cursor.isNull(_cursorIndexOfTrainingcoverurl) && _cursor.isNull(_cursorIndexOfShowStartTime) && _cursor.isNull(_cursorIndexOfShowEndTime)) ) {
                            final int _tmpTrainingId;
                            _tmpTrainingId = _cursor.getInt(_cursorIndexOfTrainingId);
                            final String _tmpTrainingIdentifier;
                            if (_cursor.isNull(_cursorIndexOfTrainingIdentifier)) {
                                _tmpTrainingIdentifier = null;
                            } else {
                                _tmpTrainingIdentifier = _cursor.getString(_cursorIndexOfTrainingIdentifier);
                            }
                            final String _tmpTrainingName;
                            if (_cursor.isNull(_cursorIndexOfTrainingName)) {
                                _tmpTrainingName = null;
                            } else {
                                _tmpTrainingName = _cursor.getString(_cursorIndexOfTrainingName);
                            }
                            final long _tmpTrainingStartTime;
                            _tmpTrainingStartTime = _cursor.getLong(_cursorIndexOfTrainingStartTime);
                            final long _tmpTrainingEndTime;
                            _tmpTrainingEndTime = _cursor.getLong(_cursorIndexOfTrainingEndTime);
                            final long _tmpCreateTime;
                            _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                            final long _tmpUpdateTime;
                            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                            final int _tmpCompanyId;
                            _tmpCompanyId = _cursor.getInt(_cursorIndexOfCompanyId);
                            final int _tmpTrainingType;
                            _tmpTrainingType = _cursor.getInt(_cursorIndexOfTrainingType);
                            final int _tmpGroupId;
                            _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
                            final int _tmpBookId;
                            _tmpBookId = _cursor.getInt(_cursorIndexOfBookId);
                            final String _tmpBookIdentifier;
                            if (_cursor.isNull(_cursorIndexOfBookIdentifier)) {
                                _tmpBookIdentifier = null;
                            } else {
                                _tmpBookIdentifier = _cursor.getString(_cursorIndexOfBookIdentifier);
                            }
                            final int _tmpBookType;
                            _tmpBookType = _cursor.getInt(_cursorIndexOfBookType);
                            final String _tmpBookCoverUrl;
                            if (_cursor.isNull(_cursorIndexOfBookCoverUrl)) {
                                _tmpBookCoverUrl = null;
                            } else {
                                _tmpBookCoverUrl = _cursor.getString(_cursorIndexOfBookCoverUrl);
                            }
                            final String _tmpCompanyIdentifier;
                            if (_cursor.isNull(_cursorIndexOfCompanyIdentifier)) {
                                _tmpCompanyIdentifier = null;
                            } else {
                                _tmpCompanyIdentifier = _cursor.getString(_cursorIndexOfCompanyIdentifier);
                            }
                            final String _tmpTeachers;
                            if (_cursor.isNull(_cursorIndexOfTeachers)) {
                                _tmpTeachers = null;
                            } else {
                                _tmpTeachers = _cursor.getString(_cursorIndexOfTeachers);
                            }
                            final int _tmpLearn_status;
                            _tmpLearn_status = _cursor.getInt(_cursorIndexOfLearnStatus);
                            final String _tmpBook_finished_rule;
                            if (_cursor.isNull(_cursorIndexOfBookFinishedRule)) {
                                _tmpBook_finished_rule = null;
                            } else {
                                _tmpBook_finished_rule = _cursor.getString(_cursorIndexOfBookFinishedRule);
                            }
                            final int _tmpCovertype;
                            _tmpCovertype = _cursor.getInt(_cursorIndexOfCovertype);
                            final String _tmpTrainingcoverurl;
                            if (_cursor.isNull(_cursorIndexOfTrainingcoverurl)) {
                                _tmpTrainingcoverurl = null;
                            } else {
                                _tmpTrainingcoverurl = _cursor.getString(_cursorIndexOfTrainingcoverurl);
                            }
                            final long _tmpShowStartTime;
                            _tmpShowStartTime = _cursor.getLong(_cursorIndexOfShowStartTime);
                            final long _tmpShowEndTime;
                            _tmpShowEndTime = _cursor.getLong(_cursorIndexOfShowEndTime);
                            // Same constructor order as the direct readers: the four status and
                            // cover fields come before showStartTime and showEndTime.
                            _tmpTraining = new UserGradeTrainingBean(_tmpTrainingId,_tmpTrainingIdentifier,_tmpTrainingName,_tmpTrainingStartTime,_tmpTrainingEndTime,_tmpCreateTime,_tmpUpdateTime,_tmpCompanyId,_tmpTrainingType,_tmpGroupId,_tmpBookId,_tmpBookIdentifier,_tmpBookType,_tmpBookCoverUrl,_tmpCompanyIdentifier,_tmpTeachers,_tmpLearn_status,_tmpBook_finished_rule,_tmpCovertype,_tmpTrainingcoverurl,_tmpShowStartTime,_tmpShowEndTime);
                        } else  {
                            _tmpTraining = null;
                        }
                        final ArrayList<UserGradeLessonBean> _tmpLessonsCollection;
                        final long _tmpKey_1_1;
                        if (!_cursor.isNull(_cursorIndexOfBookId)) {
                            _tmpKey_1_1 = _cursor.getLong(_cursorIndexOfBookId);
                            _tmpLessonsCollection = _collectionLessons.get(_tmpKey_1_1);
                        } else {
                            _tmpLessonsCollection = null;
                        }
                        // A NULL bookId gives a fresh empty list. Trainings sharing a bookId share
                        // one lesson list.
                        if (_tmpLessonsCollection == null) {
                            _item_1 = new UserGradeTrainingWithLessons(_tmpTraining, new ArrayList<UserGradeLessonBean>());
                        } else {
                            _item_1 = new UserGradeTrainingWithLessons(_tmpTraining, _tmpLessonsCollection);
                        }
                        // Adding to the caller's list is how results reach
                        // getUserGradeWithTrainingsAndLessons. Nothing is returned from this
                        // method.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            // Closes the cursor even when mapping throws. The pooled query is not released in this
            // block.
            _cursor.close();
        }
    }
}
