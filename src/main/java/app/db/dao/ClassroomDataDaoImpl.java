/*
 * Stores ClassroomItem groups in the classroom_data table and reads them back by group id.
 * insertAll writes a batch through one reusable adapter inside a transaction. findByGroupId
 * returns the first matching row or null, and findByGroupIds builds an IN query sized to its
 * argument and returns matches with the latest join first. Both readers resolve the ten column
 * indices by name and rebuild each item through its ten-argument constructor, so a schema change
 * must reach the insert SQL, bind(), both readers and both constructor calls together.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.book.model.ClassroomItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomDataDaoImpl implements ClassroomDataDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insertAll call.
  private final EntityInsertionAdapter<ClassroomItem> __insertionAdapterOfClassroomItem;

  public ClassroomDataDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassroomItem = new EntityInsertionAdapter<ClassroomItem>(__db) {
      @Override
      public String createQuery() {
        // The item's id and name fields go into the groupId and groupName columns, and the other
        // eight columns share their field names. OR REPLACE overwrites a conflicting stored group
        // instead of throwing.
        return "INSERT OR REPLACE INTO `classroom_data` (`groupId`,`groupName`,`groupComment`,`groupPeriodStatus`,`groupPeriodDay`,`groupPeriodStart`,`groupPeriodEnd`,`gradeUserCnt`,`teacherName`,`joinTime`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassroomItem value) {
        // The text fields name, groupComment and teacherName are bound as NULL when null; the
        // numeric fields are bound as longs, so period start and end keep their full long range.
        stmt.bindLong(1, value.id);
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.groupComment == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.groupComment);
        }
        stmt.bindLong(4, value.groupPeriodStatus);
        stmt.bindLong(5, value.groupPeriodDay);
        stmt.bindLong(6, value.groupPeriodStart);
        stmt.bindLong(7, value.groupPeriodEnd);
        stmt.bindLong(8, value.gradeUserCnt);
        if (value.teacherName == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.teacherName);
        }
        stmt.bindLong(10, value.joinTime);
      }
    };
  }

  @Override
  public void insertAll(final List<ClassroomItem> classroomItems) {
    __db.assertNotSuspendingTransaction();
    // The batch runs as one transaction: a failure in any insert skips setTransactionSuccessful
    // and rolls them all back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfClassroomItem.insert(classroomItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ClassroomItem findByGroupId(final int groupId) {
    final String _sql = "SELECT * FROM classroom_data WHERE groupId =?";
    // The statement comes from Room's query pool with room for one argument and is released in
    // finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, groupId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking indices up by name keeps the reader correct whatever column order SELECT *
      // returns; an absent column throws before any row is read.
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupComment = CursorUtil.getColumnIndexOrThrow(_cursor, "groupComment");
      final int _cursorIndexOfGroupPeriodStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodStatus");
      final int _cursorIndexOfGroupPeriodDay = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodDay");
      final int _cursorIndexOfGroupPeriodStart = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodStart");
      final int _cursorIndexOfGroupPeriodEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodEnd");
      final int _cursorIndexOfGradeUserCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeUserCnt");
      final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacherName");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinTime");
      final ClassroomItem _result;
      // Only the first row is mapped; with no match the method returns null, which callers must
      // handle.
      if(_cursor.moveToFirst()) {
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        // Text columns are tested with isNull so that NULL maps to null; the numeric columns are
        // read without that check.
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpGroupComment;
        if (_cursor.isNull(_cursorIndexOfGroupComment)) {
          _tmpGroupComment = null;
        } else {
          _tmpGroupComment = _cursor.getString(_cursorIndexOfGroupComment);
        }
        final int _tmpGroupPeriodStatus;
        _tmpGroupPeriodStatus = _cursor.getInt(_cursorIndexOfGroupPeriodStatus);
        final int _tmpGroupPeriodDay;
        _tmpGroupPeriodDay = _cursor.getInt(_cursorIndexOfGroupPeriodDay);
        // Period start, period end and joinTime are read as long, matching bindLong on insert;
        // status, day and user count are read as int.
        final long _tmpGroupPeriodStart;
        _tmpGroupPeriodStart = _cursor.getLong(_cursorIndexOfGroupPeriodStart);
        final long _tmpGroupPeriodEnd;
        _tmpGroupPeriodEnd = _cursor.getLong(_cursorIndexOfGroupPeriodEnd);
        final int _tmpGradeUserCnt;
        _tmpGradeUserCnt = _cursor.getInt(_cursorIndexOfGradeUserCnt);
        final String _tmpTeacherName;
        if (_cursor.isNull(_cursorIndexOfTeacherName)) {
          _tmpTeacherName = null;
        } else {
          _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
        }
        final long _tmpJoinTime;
        _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
        // Argument order must match the ClassroomItem constructor: id, name, comment, period
        // status, day, start, end, user count, teacher name, join time.
        _result = new ClassroomItem(_tmpGroupId,_tmpGroupName,_tmpGroupComment,_tmpGroupPeriodStatus,_tmpGroupPeriodDay,_tmpGroupPeriodStart,_tmpGroupPeriodEnd,_tmpGradeUserCnt,_tmpTeacherName,_tmpJoinTime);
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
  public List<ClassroomItem> findByGroupIds(final List<Integer> groupIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM classroom_data WHERE groupId in (");
    final int _inputSize = groupIds.size();
    // One placeholder per id, so ids [4, 9] give "in (?,?)"; an empty list writes no placeholders.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Results are sorted by joinTime, latest first, not by the order of groupIds; ids without a
    // stored row are simply missing from the list.
    _stringBuilder.append(") ORDER BY joinTime DESC");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Integer _item : groupIds) {
      // A null id is bound as SQL NULL, which matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "groupId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "groupName");
      final int _cursorIndexOfGroupComment = CursorUtil.getColumnIndexOrThrow(_cursor, "groupComment");
      final int _cursorIndexOfGroupPeriodStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodStatus");
      final int _cursorIndexOfGroupPeriodDay = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodDay");
      final int _cursorIndexOfGroupPeriodStart = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodStart");
      final int _cursorIndexOfGroupPeriodEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "groupPeriodEnd");
      final int _cursorIndexOfGradeUserCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "gradeUserCnt");
      final int _cursorIndexOfTeacherName = CursorUtil.getColumnIndexOrThrow(_cursor, "teacherName");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "joinTime");
      // Sized from the cursor's row count before filling.
      final List<ClassroomItem> _result = new ArrayList<ClassroomItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ClassroomItem _item_1;
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpGroupComment;
        if (_cursor.isNull(_cursorIndexOfGroupComment)) {
          _tmpGroupComment = null;
        } else {
          _tmpGroupComment = _cursor.getString(_cursorIndexOfGroupComment);
        }
        final int _tmpGroupPeriodStatus;
        _tmpGroupPeriodStatus = _cursor.getInt(_cursorIndexOfGroupPeriodStatus);
        final int _tmpGroupPeriodDay;
        _tmpGroupPeriodDay = _cursor.getInt(_cursorIndexOfGroupPeriodDay);
        final long _tmpGroupPeriodStart;
        _tmpGroupPeriodStart = _cursor.getLong(_cursorIndexOfGroupPeriodStart);
        final long _tmpGroupPeriodEnd;
        _tmpGroupPeriodEnd = _cursor.getLong(_cursorIndexOfGroupPeriodEnd);
        final int _tmpGradeUserCnt;
        _tmpGradeUserCnt = _cursor.getInt(_cursorIndexOfGradeUserCnt);
        final String _tmpTeacherName;
        if (_cursor.isNull(_cursorIndexOfTeacherName)) {
          _tmpTeacherName = null;
        } else {
          _tmpTeacherName = _cursor.getString(_cursorIndexOfTeacherName);
        }
        final long _tmpJoinTime;
        _tmpJoinTime = _cursor.getLong(_cursorIndexOfJoinTime);
        // Each row becomes a new ClassroomItem; repeated ids in groupIds do not repeat rows,
        // because IN only tests membership.
        _item_1 = new ClassroomItem(_tmpGroupId,_tmpGroupName,_tmpGroupComment,_tmpGroupPeriodStatus,_tmpGroupPeriodDay,_tmpGroupPeriodStart,_tmpGroupPeriodEnd,_tmpGradeUserCnt,_tmpTeacherName,_tmpJoinTime);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The cursor and statement are released even if mapping throws, so the pooled statement is
      // not leaked.
      _cursor.close();
      _statement.release();
    }
  }

  // Empty, because none of the columns needs a type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
