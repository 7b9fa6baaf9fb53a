/*
 * Writes a PPTPaint into the PPTPaint table through Room, inside a transaction. It uses an
 * insertion adapter built once in the constructor over the shared RoomDatabase.
 */
package app.course;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class PPTPaintDaoImpl implements PPTPaintDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PPTPaint> __insertionAdapterOfPPTPaint;

  public PPTPaintDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Bind positions follow the column list: _id 1, size 2, color 3, mode 4, canUndo 5, canRedo 6.
    // Because PPTPaint always reports id 1, every insert writes _id 1.
    this.__insertionAdapterOfPPTPaint = new EntityInsertionAdapter<PPTPaint>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `PPTPaint` (`_id`,`size`,`color`,`mode`,`canUndo`,`canRedo`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PPTPaint value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getSize());
        stmt.bindLong(3, value.getColor());
        stmt.bindLong(4, value.getMode());
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false.
        _tmp = value.isCanUndo() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isCanRedo() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
      }
    };
    new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PPTPaint";
        return _query;
      }
    };
  }

  @Override
  public void insert(PPTPaint pptPaint) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPPTPaint.insert(pptPaint);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
