package app.course;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements CourseCardVideoDao on a Room database. insertAll binds each card's fourteen stored
 * fields into one INSERT OR REPLACE statement inside a transaction. findItemsByGroup joins
 * rel_course_item_group to course_card_video and builds a CourseCardVideo from each row, so
 * positions is parsed again on every read. Both methods assert they are not inside a suspending
 * transaction before touching the database.
 */
public final class CourseCardVideoDaoImpl implements CourseCardVideoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CourseCardVideo> __insertionAdapterOfCourseCardVideo;

  public CourseCardVideoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCourseCardVideo = new EntityInsertionAdapter<CourseCardVideo>(__db) {
      @Override
      public String createQuery() {
        // The column order must match bind indexes 1 to 14 below. positions is not a column; it is
        // rebuilt from positionStr when rows are read.
        return "INSERT OR REPLACE INTO `course_card_video` (`libraryId`,`itemId`,`itemName`,`itemIdentify`,`signIdf`,`positionStr`,`fileName`,`ossPath`,`imgUrl`,`sublibId`,`paint`,`flower`,`audio`,`video`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CourseCardVideo value) {
        // The int fields are widened to long for bindLong; text fields go through bindText so that
        // a null becomes SQL NULL.
        stmt.bindLong(1, value.libraryId);
        stmt.bindLong(2, value.itemId);
        bindText(stmt, 3, value.itemName);
        bindText(stmt, 4, value.itemIdentify);
        bindText(stmt, 5, value.signIdf);
        bindText(stmt, 6, value.positionStr);
        bindText(stmt, 7, value.fileName);
        bindText(stmt, 8, value.ossPath);
        bindText(stmt, 9, value.imgUrl);
        stmt.bindLong(10, value.sublibId);
        stmt.bindLong(11, value.paint);
        stmt.bindLong(12, value.flower);
        bindText(stmt, 13, value.audio);
        bindText(stmt, 14, value.video);
      }
    };
  }

  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    // Android's statement bindString does not accept null, so nulls are bound with bindNull
    // instead.
    if (value == null) stmt.bindNull(index);
    else stmt.bindString(index, value);
  }

  @Override
  public void insertAll(List<CourseCardVideo> items) {
    __db.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and none of the rows are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCourseCardVideo.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      // Runs even after a failure; ending an unmarked transaction rolls it back.
      __db.endTransaction();
    }
  }

  @Override
  public List<CourseCardVideo> findItemsByGroup(int libraryId, int groupId) {
    // Same join as CourseCardItemDaoImpl.findItemsByGroup, over the video rows.
    final String sql = "SELECT v.libraryId, v.itemId, v.itemName, v.itemIdentify, v.signIdf, v.positionStr, v.fileName,"
            + " v.ossPath, v.imgUrl, v.sublibId, v.paint, v.flower, v.audio, v.video FROM rel_course_item_group AS g"
            + " INNER JOIN course_card_video AS v ON g.libraryId = v.libraryId AND g.itemId = v.itemId"
            + " WHERE g.groupId = ? AND g.libraryId = ?";
    // There are two placeholders, bound in SQL order: groupId first, then libraryId, which is the
    // reverse of the method's parameter order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
    _statement.bindLong(1, groupId);
    _statement.bindLong(2, libraryId);
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, with no copying and no cancellation signal.
    final Cursor c = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count; a group with no linked video rows gives an empty list, never
      // null.
      final List<CourseCardVideo> _result = new ArrayList<CourseCardVideo>(c.getCount());
      while (c.moveToNext()) {
        // Column indexes follow the SELECT list. The inner join drops any link row with no
        // matching video and any video with no link to this group.
        _result.add(new CourseCardVideo(c.getInt(0), c.getInt(1), c.getString(2), c.getString(3), c.getString(4),
                c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getInt(9), c.getInt(10),
                c.getInt(11), c.getString(12), c.getString(13)));
      }
      return _result;
    } finally {
      // The cursor is closed and the query released back to Room even if building a row throws.
      c.close();
      _statement.release();
    }
  }

  /**
   * This DAO uses no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
