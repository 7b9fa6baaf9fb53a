/*
 * A Room entity keyed on user and word together, so a user has at most one review row per wid.
 * Each field's column and JSON names match.
 */
package entity;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The review state of one word for one user (table t_review): the last answer type (cycle_id),
 * the review level in days (2, 4, 7, 15, 30, 99), the day it is due next and the day it was last
 * reviewed. The JSON names are the column names the cloud copy is read back with.
 */
@Entity(tableName = "t_review", primaryKeys = {"user_id", "wid"})
public class ReviewEntity {
    @ColumnInfo(name = "user_id")
    @JSONField(name = "user_id")
    public int userId;
    // @NonNull, because wid is part of the primary key.
    @NonNull
    @ColumnInfo(name = "wid")
    @JSONField(name = "wid")
    public String wid;
    @ColumnInfo(name = "cycle_id")
    @JSONField(name = "cycle_id")
    public int cycleId;
    @ColumnInfo(name = "eb_level")
    @JSONField(name = "eb_level")
    public int ebLevel;
    @ColumnInfo(name = "next_level_day")
    @JSONField(name = "next_level_day")
    public long nextLevelDay;
    @ColumnInfo(name = "last_review_day")
    @JSONField(name = "last_review_day")
    public long lastReviewDay;

    // Sets every column. As the only constructor, with parameter names matching the fields, it is
    // the one Room uses to build rows read from t_review.
    public ReviewEntity(int userId, @NonNull String wid, int cycleId, int ebLevel, long nextLevelDay, long lastReviewDay) {
        this.userId = userId;
        this.wid = wid;
        this.cycleId = cycleId;
        this.ebLevel = ebLevel;
        this.nextLevelDay = nextLevelDay;
        this.lastReviewDay = lastReviewDay;
    }
}
