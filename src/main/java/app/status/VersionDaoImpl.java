/*
 * Reads and writes the per-user version rows through Room's runtime helpers. The constructor
 * builds one insertion adapter whose bind order matches its INSERT column list, and insert runs
 * that adapter inside a transaction. The two queries each acquire a pooled statement, bind userId,
 * read a cursor, and release both cursor and statement in finally. Every public method first calls
 * Room's assertNotSuspendingTransaction, which rejects a call made from inside a suspending
 * transaction.
 */
package app.status;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.StudyRecord;

/**
 * Room-style DAO over t_ver. user_id is the key, so inserting replaces the user's version row.
 */
public final class VersionDaoImpl implements VersionDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<StudyRecord> insertionAdapter;

    public VersionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<StudyRecord>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, StudyRecord record) {
                // Indexes 1 to 5 follow the column order in createQuery, so a new column must be
                // added to both at the same position, or values land in the wrong columns.
                statement.bindLong(1, record.ver);
                statement.bindLong(2, record.lastVer);
                statement.bindLong(3, record.mediaVer);
                statement.bindLong(4, record.userDataVer);
                statement.bindLong(5, record.userId);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `t_ver` (`ver`,`last_ver`,`media_ver`,`user_data_ver`,`user_id`) VALUES (?,?,?,?,?)";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(StudyRecord record) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        // If insert throws, endTransaction runs without setTransactionSuccessful, so the
        // transaction rolls back and no partial write is kept.
        try {
            this.insertionAdapter.insert(record);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<StudyRecord> getVersions(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM t_ver WHERE user_id = ?", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<StudyRecord> records;
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter; a
            // missing column makes getColumnIndexOrThrow throw before any row is read.
            int verIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ver");
            int lastVerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_ver");
            int mediaVerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "media_ver");
            int userDataVerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_data_ver");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            // getCount sizes the list up front; a user with no row gets an empty list, never null.
            records = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // ver, last_ver and media_ver are read as long, while user_data_ver and user_id
                // are read as int, in the order the StudyRecord constructor call takes them.
                records.add(new StudyRecord(cursor.getLong(verIndex), cursor.getLong(lastVerIndex), cursor.getLong(mediaVerIndex), cursor.getInt(userDataVerIndex), cursor.getInt(userIdIndex)));
            }
        } finally {
            // The cursor is closed and the pooled query released even when reading throws; the
            // released statement must not be touched afterwards.
            cursor.close();
            statement.release();
        }
        return records;
    }

    /**
     * 0 when the user has no version row yet.
     */
    @Override
    public long getLastVersion(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT last_ver FROM t_ver WHERE user_id = ?", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // Only the first row is read, since user_id keys the table and a user has at most one
            // row.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            statement.release();
        }
    }
}
