/*
 * Reads and writes a user's t_review rows through a RoomDatabase. Every UPDATE and DELETE is
 * prepared once as a SharedSQLiteStatement and run through execute, which binds arguments by
 * position. Single-row reads build their query with userWordQuery, and those returning an int go
 * through queryInt. Every query is released in finally, so it goes back to the pool whether the
 * call succeeds or throws. The argument order passed to execute must match the placeholder order
 * in each SQL string, not the order of the public method's parameters.
 */
package app.status;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.ReviewEntity;

/**
 * Room-style DAO over t_review (one row per user and word); each write runs in its own
 * transaction.
 */
public final class ReviewDaoImpl implements ReviewDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<ReviewEntity> insertionAdapter;
    private final SharedSQLiteStatement deleteReviewQuery;
    private final SharedSQLiteStatement updateCycleIdQuery;
    private final SharedSQLiteStatement updateLevelDayQuery;
    private final SharedSQLiteStatement updateReviewStateQuery;
    private final SharedSQLiteStatement deleteByUserQuery;

    public ReviewDaoImpl(RoomDatabase database) {
        this.database = database;
        // bind fills the six placeholders in the column order of createQuery; wid is bound as a
        // string with no null branch, while the numeric fields are all bound as longs.
        this.insertionAdapter = new EntityInsertionAdapter<ReviewEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, ReviewEntity review) {
                statement.bindLong(1, review.userId);
                statement.bindString(2, review.wid);
                statement.bindLong(3, review.cycleId);
                statement.bindLong(4, review.ebLevel);
                statement.bindLong(5, review.nextLevelDay);
                statement.bindLong(6, review.lastReviewDay);
            }

            @Override
            public String createQuery() {
                // A word already under review is replaced with its new level and due day.
                return "INSERT OR REPLACE INTO `t_review` (`user_id`,`wid`,`cycle_id`,`eb_level`,`next_level_day`,`last_review_day`) VALUES (?,?,?,?,?,?)";
            }
        };
        // Each SharedSQLiteStatement is created once and then handed out by acquire and taken back
        // by release inside execute.
        this.deleteReviewQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM t_review WHERE user_id = ? AND wid = ?";
            }
        };
        this.updateCycleIdQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE t_review SET cycle_id = ? WHERE wid = ? AND user_id = ?";
            }
        };
        this.updateLevelDayQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE t_review SET eb_level = ?, next_level_day = ? WHERE wid = ? AND user_id = ?";
            }
        };
        this.updateReviewStateQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE t_review SET cycle_id = ?, next_level_day = ?, last_review_day = ?, eb_level = ? WHERE wid = ? AND user_id = ?";
            }
        };
        this.deleteByUserQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM t_review WHERE user_id = ?";
            }
        };
    }

    /**
     * No t_review column needs a type converter, so the list is empty.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Binds the values in order (String or Number) and runs the statement in a transaction.
     */
    private void execute(SharedSQLiteStatement query, Object... args) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = query.acquire();
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                // Placeholders are numbered from 1, so args[0] fills the first one.
                statement.bindNull(i + 1);
            } else if (args[i] instanceof String) {
                statement.bindString(i + 1, (String) args[i]);
            } else {
                // Every value that is neither null nor a String must be a Number and is widened to
                // long, so int and long arguments share one path; for example, cycleId 3 binds as
                // 3L. Any other type would fail the cast.
                statement.bindLong(i + 1, ((Number) args[i]).longValue());
            }
        }
        // The statement is bound before the transaction opens, and the transaction is marked
        // successful only after executeUpdateDelete returns, so a failing write rolls back.
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // release comes after endTransaction and sits in finally, so the shared statement is
            // returned even when the write throws.
            query.release(statement);
        }
    }

    /**
     * Binds the user id to the first placeholder and the word id to the second, so every SQL
     * string passed in must list user_id before wid. A null wid is bound as SQL NULL, and "wid =
     * NULL" matches no row.
     */
    private RoomSQLiteQuery userWordQuery(String sql, int userId, String wid) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(sql, 2);
        statement.bindLong(1, userId);
        if (wid == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, wid);
        }
        return statement;
    }

    /**
     * The first column of the first row as an int, 0 when there is no row.
     */
    private int queryInt(RoomSQLiteQuery statement) {
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // A missing row gives 0, so callers cannot tell a word with no row from one whose
            // stored value is 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            // The query that the caller built is released here, so each query passed in can be
            // used only once.
            statement.release();
        }
    }

    @Override
    public String findWid(int userId, String wid) {
        RoomSQLiteQuery statement = userWordQuery("SELECT wid FROM t_review WHERE user_id = ? AND wid = ?", userId, wid);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        try {
            // A non-null result means the user already has a t_review row for that word; a missing
            // row or a NULL column gives null.
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            statement.release();
        }
    }

    @Override
    public void deleteReview(int userId, String wid) {
        // The arguments follow the SQL, user_id first and then wid.
        execute(this.deleteReviewQuery, userId, wid);
    }

    @Override
    public int getEbLevel(int userId, String wid) {
        // A word with no row reads as level 0.
        return queryInt(userWordQuery("SELECT eb_level FROM t_review WHERE user_id = ? AND wid = ?", userId, wid));
    }

    @Override
    public void insert(ReviewEntity review) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(review);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void updateCycleId(int cycleId, String wid, int userId) {
        // The SQL puts wid before user_id, so the arguments are passed as cycleId, wid, userId.
        execute(this.updateCycleIdQuery, cycleId, wid, userId);
    }

    @Override
    public void updateLevelDay(int ebLevel, String wid, int userId, long nextLevelDay) {
        // The SQL sets eb_level and then next_level_day, so nextLevelDay is passed second even
        // though it is the method's last parameter; for example, updateLevelDay(2, "w1", 7, 100L)
        // binds 2, 100, "w1", 7.
        execute(this.updateLevelDayQuery, ebLevel, nextLevelDay, wid, userId);
    }

    @Override
    public void updateReviewState(int cycleId, long nextLevelDay, String wid, int userId, long lastReviewDay, int ebLevel) {
        // The arguments are reordered to match the SET list (cycle, next day, last day, level),
        // followed by wid and then user.
        execute(this.updateReviewStateQuery, cycleId, nextLevelDay, lastReviewDay, ebLevel, wid, userId);
    }

    @Override
    public List<ReviewEntity> getReviews(int userId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM t_review WHERE user_id = ?", 1);
        statement.bindLong(1, userId);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<ReviewEntity> reviews;
        try {
            int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_id");
            int widIndex = CursorUtil.getColumnIndexOrThrow(cursor, "wid");
            int cycleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cycle_id");
            int ebLevelIndex = CursorUtil.getColumnIndexOrThrow(cursor, "eb_level");
            int nextLevelDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "next_level_day");
            int lastReviewDayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_review_day");
            // getCount sizes the list in advance; a user with no rows gives an empty list.
            reviews = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                // Each column is read through the index looked up by its name, so the column order
                // of SELECT * does not matter.
                reviews.add(new ReviewEntity(cursor.getInt(userIdIndex), cursor.getString(widIndex), cursor.getInt(cycleIdIndex), cursor.getInt(ebLevelIndex), cursor.getLong(nextLevelDayIndex), cursor.getLong(lastReviewDayIndex)));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return reviews;
    }

    /**
     * The answer type last recorded for the word (cycle_id).
     */
    @Override
    public int getLastStatus(int userId, String wid) {
        // A word with no row reads as 0, the same as a stored cycle_id of 0.
        return queryInt(userWordQuery("SELECT cycle_id FROM t_review WHERE user_id = ? AND wid = ?", userId, wid));
    }

    /**
     * Words due by the given time, earliest due first, at most limit of them.
     */
    @Override
    public List<String> getReviewWords(int userId, long dueBefore, int limit) {
        // The <= test includes words due exactly at dueBefore, and ORDER BY next_level_day returns
        // the longest-overdue words first.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT wid FROM t_review WHERE user_id = ? AND next_level_day <= ? ORDER BY next_level_day LIMIT ?", 3);
        statement.bindLong(1, userId);
        statement.bindLong(2, dueBefore);
        // The limit is bound as a long; SQLite treats a negative LIMIT as no upper bound.
        statement.bindLong(3, limit);
        this.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.database, statement, false, null);
        List<String> wids;
        try {
            wids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                wids.add(cursor.isNull(0) ? null : cursor.getString(0));
            }
        } finally {
            cursor.close();
            statement.release();
        }
        return wids;
    }

    @Override
    public int countReviewWords(int userId, long dueBefore, int limit) {
        // The count runs over the limited subquery, so it never exceeds limit: with 50 due words
        // and a limit of 20 it returns 20, the same number of rows getReviewWords returns for
        // those arguments.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM (SELECT wid FROM t_review WHERE user_id = ? AND next_level_day <= ? LIMIT ?)", 3);
        statement.bindLong(1, userId);
        statement.bindLong(2, dueBefore);
        statement.bindLong(3, limit);
        return queryInt(statement);
    }

    @Override
    public void deleteByUser(int userId) {
        // Deletes all of the user's t_review rows in a single transaction.
        execute(this.deleteByUserQuery, userId);
    }
}
