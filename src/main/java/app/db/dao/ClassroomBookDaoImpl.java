/*
 * Writes ClassroomCourseItem lists into the classroom_book table in a single transaction through
 * one reusable insertion adapter; no read path exists here.
 */
package app.db.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.book.model.ClassroomCourseItem;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ClassroomBookDaoImpl implements ClassroomBookDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ClassroomCourseItem> __insertionAdapterOfClassroomCourseItem;

  public ClassroomBookDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfClassroomCourseItem = new EntityInsertionAdapter<ClassroomCourseItem>(__db) {
      @Override
      public String createQuery() {
        // The nine columns map in order to id, idf, companyId, companyIdf, name, author, coverUrl,
        // type and kind; adding a field means changing this list, the placeholders and bind()
        // together.
        return "INSERT OR REPLACE INTO `classroom_book` (`id`,`idf`,`companyId`,`companyIdf`,`name`,`author`,`coverUrl`,`type`,`kind`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ClassroomCourseItem value) {
        stmt.bindLong(1, value.id);
        // Fields are read directly; each string field is bound as SQL NULL when it is null, and
        // the numeric fields are bound as longs.
        if (value.idf == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.idf);
        }
        stmt.bindLong(3, value.companyId);
        if (value.companyIdf == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.companyIdf);
        }
        if (value.name == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.name);
        }
        if (value.author == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.author);
        }
        if (value.coverUrl == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.coverUrl);
        }
        stmt.bindLong(8, value.type);
        stmt.bindLong(9, value.kind);
      }
    };
  }

  @Override
  public void insertAll(final List<ClassroomCourseItem> courses) {
    __db.assertNotSuspendingTransaction();
    // All items commit together or, if any insert throws, none do; a stored row that conflicts is
    // replaced.
    __db.beginTransaction();
    try {
      __insertionAdapterOfClassroomCourseItem.insert(courses);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // No type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
