/*
 * Maps BlockEntity objects to and from t_blocks rows through a RoomDatabase. Each write runs in
 * its own transaction, which is marked successful only after the statement returns, so a failure
 * ends it without committing. Each read builds a RoomSQLiteQuery, runs it with DBUtil.query and
 * frees both the cursor and the query in finally. The insert and delete statements are prepared
 * once in the constructor and reused on every call.
 */
package app.status;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.BlockEntity;

/**
 * Room-style DAO over t_blocks; _id is generated on insert.
 */
public final class BlockDaoImpl implements BlockDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<BlockEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteByUserQuery;

    public BlockDaoImpl(RoomDatabase database) {
        this.database = database;
        // bind fills placeholders 1 to 3 in the same order as the column list in createQuery,
        // which has no _id column.
        this.insertionAdapter = new EntityInsertionAdapter<BlockEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, BlockEntity block) {
                statement.bindLong(1, block.userId);
                statement.bindLong(2, block.blockId);
                // blockName may be null and is then stored as SQL NULL; the two numeric fields are
                // always bound as longs.
                if (block.blockName == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, block.blockName);
                }
            }

            @Override
            public String createQuery() {
                // If an insert collides with an existing unique key, OR REPLACE overwrites that
                // row instead of throwing.
                return "INSERT OR REPLACE INTO `t_blocks` (`user_id`,`block_id`,`block_name`) VALUES (?,?,?)";
            }
        };
        this.deleteByUserQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM t_blocks WHERE user_id = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * The block of the first matching user, or 0 when there is none.
     */
    @Override
    public long getFirstBlockId(Integer[] userIds) {
        // The IN list gets one placeholder per id, so three ids build "IN (?,?,?)", and the query
        // is acquired with the same argument count.
        StringBuilder builder = StringUtil.newStringBuilder();
        builder.append("SELECT block_id FROM t_blocks WHERE user_id IN (");
        StringUtil.appendPlaceholders(builder, userIds.length);
        builder.append(") LIMIT 1");
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(builder.toString(), userIds.length);
        int index = 1;
        for (Integer userId : userIds) {
            // A null id is bound as SQL NULL, which the IN test never matches, so it adds no rows.
            if (userId == null) {
                statement.bindNull(index);
            } else {
                statement.bindLong(index, userId);
            }
            index++;
        }
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // There is no ORDER BY, so when several users match, which row comes back first is
            // left to the database.
            return cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            // release returns the query to Room's shared pool, so it must not be used after this
            // point.
            statement.release();
        }
    }

    @Override
    public void insert(BlockEntity block) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(block);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void insertAll(BlockEntity... blocks) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // All the blocks go into one transaction, so either every row is written or, on
            // failure, none of them are.
            this.insertionAdapter.insert(blocks);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<BlockEntity> getBlocks(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM t_blocks WHERE user_id = ?", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<BlockEntity> blocks;
        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int blockIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "block_id");
            int blockNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "block_name");
            // getCount sizes the list to the number of rows returned; an unknown user gives an
            // empty list, never null.
            blocks = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // The constructor takes only the user id and block id; _id and the nullable name
                // are set on the entity afterwards.
                BlockEntity block = new BlockEntity(cursor.getInt(userIdIndex), cursor.getLong(blockIdIndex));
                block.id = cursor.getInt(idIndex);
                block.blockName = cursor.isNull(blockNameIndex) ? null : cursor.getString(blockNameIndex);
                blocks.add(block);
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return blocks;
    }

    @Override
    public void deleteByUser(int userId) {
        this.database.assertNotSuspendingTransaction();
        // The statement is acquired and bound before the transaction begins, and it is released in
        // finally only after the transaction ends.
        SupportSQLiteStatement statement = this.deleteByUserQuery.acquire();
        statement.bindLong(1, userId);
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByUserQuery.release(statement);
        }
    }
}
