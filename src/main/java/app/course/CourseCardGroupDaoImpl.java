/*
 * Persists and looks up course card group rows in the course_card_group table through Room.
 * Inserts go through one insertion adapter built in the constructor, which binds 23 entity fields
 * to the 23 columns by position. findGroup reads one row back by column name into the same fields
 * through the entity's positional constructor. Both paths share one RoomDatabase handle: each
 * write runs in its own transaction, and each read borrows a pooled query object that is released
 * after the cursor closes. Several entity field names differ from the column names they map to, so
 * the mapping is kept here by index and column name, not by field name.
 */
package app.course;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.Collections;
import java.util.List;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class CourseCardGroupDaoImpl implements CourseCardGroupDao {
  /**
   * Database handle shared by the adapter and every method; all transactions and queries run
   * against it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert call.
   */
  private final EntityInsertionAdapter<CourseCardGroup> __insertionAdapterOfCourseCardGroup;

  public CourseCardGroupDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseCardGroup = new EntityInsertionAdapter<CourseCardGroup>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE means a row that clashes with an existing row on a primary key or
        // unique constraint replaces that row instead of failing, so inserting the same group
        // again overwrites it. The 23 placeholders must stay in the same order as the column list,
        // because bind fills them by index.
        return "INSERT OR REPLACE INTO `course_card_group` (`groupId`,`groupIdentify`,`libraryId`,`groupName`,`groupDesc`,`groupOnline`,`groupDeleted`,`createTime`,`updateTime`,`groupFilterType`,`groupCoverUrl`,`groupCoverPadXUrl`,`groupCoverPadYUrl`,`companyId`,`groupIntro`,`groupIntro2`,`signIdf`,`cardIndexZip`,`cardDetailZip`,`headerZip`,`footerZip`,`ossPath`,`encryptType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final CourseCardGroup value) {
        // Each index is the 1-based position of a column in the INSERT list. For example, index 5
        // is groupDesc and receives description. Renaming a field leaves its column unchanged, but
        // reordering the column list without renumbering these calls would store values in the
        // wrong columns.
        statement.bindLong(1, value.groupId);
        // A null String is bound as SQL NULL with bindNull instead of being passed to bindString;
        // every String field below follows the same pattern.
        if (value.groupIdentify == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.groupIdentify);
        }
        statement.bindLong(3, value.libraryId);
        if (value.groupName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.groupName);
        }
        if (value.description == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.description);
        }
        // Primitive int and long fields cannot be null, so they are bound directly; by the column
        // list, itemCount lands in groupOnline and status in groupDeleted.
        statement.bindLong(6, value.itemCount);
        statement.bindLong(7, value.status);
        statement.bindLong(8, value.createTime);
        statement.bindLong(9, value.updateTime);
        statement.bindLong(10, value.visibility);
        if (value.creatorName == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.creatorName);
        }
        if (value.creatorAvatar == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, value.creatorAvatar);
        }
        if (value.ownerName == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.ownerName);
        }
        statement.bindLong(14, value.ownerId);
        if (value.bookName == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.bookName);
        }
        if (value.bookCover == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, value.bookCover);
        }
        if (value.coverUrl == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, value.coverUrl);
        }
        if (value.extra == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, value.extra);
        }
        if (value.memberIds == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, value.memberIds);
        }
        if (value.subtitle == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, value.subtitle);
        }
        if (value.summary == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, value.summary);
        }
        if (value.ranking == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, value.ranking);
        }
        // The last placeholder, index 23, is the encryptType column, filled from sum.
        statement.bindLong(23, value.sum);
      }
    };
  }

  @Override
  public void insert(final CourseCardGroup... groups) {
    // Room's guard against running this blocking call inside a suspending transaction; it throws
    // instead of proceeding.
    __db.assertNotSuspendingTransaction();
    // All varargs rows are written in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction in the finally block rolls back every
    // row from this call, so the rows land all together or not at all. An empty call commits a
    // transaction with no rows.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseCardGroup.insert(groups);
      __db.setTransactionSuccessful();
    } finally {
      // Always runs, so the transaction is closed even on failure; it ends in rollback unless
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public CourseCardGroup findGroup(final int groupId, final int libraryId) {
    // The two keys together select the row. If several rows share them, only the first returned
    // row is used below; if none match, the method returns null.
    final String _sql = "SELECT * FROM course_card_group WHERE groupId = ? AND libraryId = ?";
    // Borrows a pooled query object sized for two arguments; it is released in the finally block
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 gets groupId and placeholder 2 gets libraryId, matching their order in the
    // WHERE clause; findGroup(5, 3) runs with groupId = 5 AND libraryId = 3.
    _statement.bindLong(_argIndex, groupId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, libraryId);
    __db.assertNotSuspendingTransaction();
    // The false argument returns the cursor as is, without copying it into memory, and null passes
    // no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before reading. Several fields take their
      // values from differently named columns, for example description from groupDesc and sum from
      // encryptType.
      final int _cursorIndexOfGroupId = CursorUtil.getColumnIndex(_cursor, "groupId");
      final int _cursorIndexOfGroupIdentify = CursorUtil.getColumnIndex(_cursor, "groupIdentify");
      final int _cursorIndexOfLibraryId = CursorUtil.getColumnIndex(_cursor, "libraryId");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndex(_cursor, "groupName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndex(_cursor, "groupDesc");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndex(_cursor, "groupOnline");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndex(_cursor, "groupDeleted");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndex(_cursor, "createTime");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndex(_cursor, "updateTime");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndex(_cursor, "groupFilterType");
      final int _cursorIndexOfCreatorName = CursorUtil.getColumnIndex(_cursor, "groupCoverUrl");
      final int _cursorIndexOfCreatorAvatar = CursorUtil.getColumnIndex(_cursor, "groupCoverPadXUrl");
      final int _cursorIndexOfOwnerName = CursorUtil.getColumnIndex(_cursor, "groupCoverPadYUrl");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndex(_cursor, "companyId");
      final int _cursorIndexOfBookName = CursorUtil.getColumnIndex(_cursor, "groupIntro");
      final int _cursorIndexOfBookCover = CursorUtil.getColumnIndex(_cursor, "groupIntro2");
      final int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndex(_cursor, "signIdf");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndex(_cursor, "cardIndexZip");
      final int _cursorIndexOfMemberIds = CursorUtil.getColumnIndex(_cursor, "cardDetailZip");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndex(_cursor, "headerZip");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndex(_cursor, "footerZip");
      final int _cursorIndexOfRanking = CursorUtil.getColumnIndex(_cursor, "ossPath");
      final int _cursorIndexOfSum = CursorUtil.getColumnIndex(_cursor, "encryptType");
      final CourseCardGroup _result;
      // moveToFirst returns false on an empty result, which is the not-found case that returns
      // null.
      if (_cursor.moveToFirst()) {
        final int _tmpGroupId;
        _tmpGroupId = _cursor.getInt(_cursorIndexOfGroupId);
        final String _tmpGroupIdentify;
        // Nullable text columns are checked with isNull first, so SQL NULL becomes a Java null
        // instead of going through getString.
        if (_cursor.isNull(_cursorIndexOfGroupIdentify)) {
          _tmpGroupIdentify = null;
        } else {
          _tmpGroupIdentify = _cursor.getString(_cursorIndexOfGroupIdentify);
        }
        final int _tmpLibraryId;
        _tmpLibraryId = _cursor.getInt(_cursorIndexOfLibraryId);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        // The two timestamps are read with getLong, matching bindLong on insert; the other numeric
        // columns are read with getInt.
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final long _tmpUpdateTime;
        _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
        final int _tmpVisibility;
        _tmpVisibility = _cursor.getInt(_cursorIndexOfVisibility);
        final String _tmpCreatorName;
        if (_cursor.isNull(_cursorIndexOfCreatorName)) {
          _tmpCreatorName = null;
        } else {
          _tmpCreatorName = _cursor.getString(_cursorIndexOfCreatorName);
        }
        final String _tmpCreatorAvatar;
        if (_cursor.isNull(_cursorIndexOfCreatorAvatar)) {
          _tmpCreatorAvatar = null;
        } else {
          _tmpCreatorAvatar = _cursor.getString(_cursorIndexOfCreatorAvatar);
        }
        final String _tmpOwnerName;
        if (_cursor.isNull(_cursorIndexOfOwnerName)) {
          _tmpOwnerName = null;
        } else {
          _tmpOwnerName = _cursor.getString(_cursorIndexOfOwnerName);
        }
        final int _tmpOwnerId;
        _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
        final String _tmpBookName;
        if (_cursor.isNull(_cursorIndexOfBookName)) {
          _tmpBookName = null;
        } else {
          _tmpBookName = _cursor.getString(_cursorIndexOfBookName);
        }
        final String _tmpBookCover;
        if (_cursor.isNull(_cursorIndexOfBookCover)) {
          _tmpBookCover = null;
        } else {
          _tmpBookCover = _cursor.getString(_cursorIndexOfBookCover);
        }
        final String _tmpCoverUrl;
        if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
          _tmpCoverUrl = null;
        } else {
          _tmpCoverUrl = _cursor.getString(_cursorIndexOfCoverUrl);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final String _tmpMemberIds;
        if (_cursor.isNull(_cursorIndexOfMemberIds)) {
          _tmpMemberIds = null;
        } else {
          _tmpMemberIds = _cursor.getString(_cursorIndexOfMemberIds);
        }
        final String _tmpSubtitle;
        if (_cursor.isNull(_cursorIndexOfSubtitle)) {
          _tmpSubtitle = null;
        } else {
          _tmpSubtitle = _cursor.getString(_cursorIndexOfSubtitle);
        }
        final String _tmpSummary;
        if (_cursor.isNull(_cursorIndexOfSummary)) {
          _tmpSummary = null;
        } else {
          _tmpSummary = _cursor.getString(_cursorIndexOfSummary);
        }
        final String _tmpRanking;
        if (_cursor.isNull(_cursorIndexOfRanking)) {
          _tmpRanking = null;
        } else {
          _tmpRanking = _cursor.getString(_cursorIndexOfRanking);
        }
        final int _tmpSum;
        _tmpSum = _cursor.getInt(_cursorIndexOfSum);
        // The constructor is positional, so the arguments must stay in exactly this order;
        // swapping two String arguments would still compile but put values in the wrong fields.
        _result = new CourseCardGroup(_tmpGroupId, _tmpGroupIdentify, _tmpLibraryId, _tmpGroupName, _tmpDescription,
                _tmpItemCount, _tmpStatus, _tmpCreateTime, _tmpUpdateTime, _tmpVisibility, _tmpCreatorName,
                _tmpCreatorAvatar, _tmpOwnerName, _tmpOwnerId, _tmpBookName, _tmpBookCover, _tmpCoverUrl, _tmpExtra,
                _tmpMemberIds, _tmpSubtitle, _tmpSummary, _tmpRanking, _tmpSum);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first and the query object is then returned to the pool; both steps
      // run whether or not reading threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that this DAO needs no type converter classes by returning the shared immutable empty
   * list.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
