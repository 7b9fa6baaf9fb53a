/*
 * Writes and deletes rows of rel_course_item_group, which holds libraryId, groupId and itemId
 * together. Inserts use a reused insertion adapter and the delete uses a reused shared statement,
 * and each runs inside its own transaction.
 */
package app.course;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class RelCourseItemGroupDaoImpl implements RelCourseItemGroupDao {
  private final RoomDatabase __db;
  private final EntityInsertionAdapter<RelCourseItemGroup> __insertionAdapterOfRelCourseItemGroup;
  private final SharedSQLiteStatement __preparedStmtOfDeleteByBookAndUser;

  public RelCourseItemGroupDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRelCourseItemGroup = new EntityInsertionAdapter<RelCourseItemGroup>(__db) {
      @Override
      public String createQuery() {
        // nullif makes a bound id of 0 go in as NULL rather than 0; the other three values follow
        // the column list at indices 2 to 4.
        return "INSERT OR REPLACE INTO `rel_course_item_group` (`_id`,`libraryId`,`groupId`,`itemId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final RelCourseItemGroup value) {
        statement.bindLong(1, value.id);
        statement.bindLong(2, value.libraryId);
        statement.bindLong(3, value.groupId);
        statement.bindLong(4, value.itemId);
      }
    };
    this.__preparedStmtOfDeleteByBookAndUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM rel_course_item_group WHERE groupId = ? AND libraryId = ?";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteByBookAndUser(final int bookId, final int userId) {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is reused across calls; the release in the finally block returns it even
    // if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookAndUser.acquire();
    int _argIndex = 1;
    // bookId fills the groupId placeholder and userId fills libraryId, matching the order in the
    // DELETE; deleteByBookAndUser(4, 2) removes rows with groupId 4 and libraryId 2.
    _stmt.bindLong(_argIndex, bookId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, userId);
    // The delete runs in its own transaction and is rolled back on failure; matching no rows is
    // not an error.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByBookAndUser.release(_stmt);
    }
  }

  @Override
  public void insertAll(final List<RelCourseItemGroup> rels) {
    __db.assertNotSuspendingTransaction();
    // All relation rows from one call are written in a single transaction and are rolled back
    // together if any insert throws.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRelCourseItemGroup.insert(rels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
